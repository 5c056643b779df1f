/*
 * Builds a map from each file entry name in a jar to the MD5 digest of that entry's contents,
 * reading the entries one at a time through a ZipFile.
 */
package md5p;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.dallelia.glang.GMap;

public class CPSR
{
	public static GMap<String, ByteBuffer> scan(File jar) throws NoSuchAlgorithmException, IOException
	{
		GMap<String, ByteBuffer> hashes = new GMap<String, ByteBuffer>();
		ZipFile zipFile = new ZipFile(jar);
		Enumeration<? extends ZipEntry> entries = zipFile.entries();
		
		while(entries.hasMoreElements())
		{
			ZipEntry entry = entries.nextElement();
			
			// Directory entries and the fingerprint.dhs entry get no digest, so a jar that already
			// holds a fingerprint hashes the same as one without it.
			if(entry.isDirectory() || entry.getName().equals("fingerprint.dhs"))
			{
				continue;
			}
			
			// A new digest for each entry keeps one entry's bytes out of the next.
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			InputStream stream = zipFile.getInputStream(entry);
			byte[] buff = new byte[8192];
			int read = 0;
			
			while((read = stream.read(buff)) != -1)
			{
				md5.update(buff, 0, read);
			}
			
			stream.close();
			hashes.put(entry.getName(), ByteBuffer.wrap(md5.digest()));
		}
		
		zipFile.close();
		
		return hashes;
	}
}
