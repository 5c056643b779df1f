/*
 * Builds a map of entry names to 16-byte values for the jar given as the first argument, saves it
 * to a fingerprint.dhs file beside the jar, reads that file back, embeds it in the jar, then
 * prints each value in hex. write must run before writeToJar, because writeToJar copies the
 * sibling fingerprint.dhs into the archive and then deletes it. The saved format is a big-endian
 * int count followed, per entry, by a writeUTF key and 16 raw bytes.
 */
package md5p;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.dallelia.glang.GMap;

public class Hasher
{
	public static void main(String[] args)
	{
		String path = args[0];
		File jar = new File(path);
		
		try
		{
			GMap<String, ByteBuffer> hashes = CPSR.scan(jar);
			Hasher.write(hashes, new File(jar.getParentFile(), "fingerprint.dhs"));
			Hasher.read(new File(jar.getParentFile(), "fingerprint.dhs"));
			Hasher.writeToJar(hashes, jar);
			
			for(String name : hashes.k())
			{
				StringBuilder sb = new StringBuilder();
				
				for(byte hashByte : hashes.get(name).array())
				{
					// Each byte prints as two uppercase hex digits, so a byte of -1 becomes FF and
					// a full 16-byte value becomes 32 characters.
					sb.append(String.format("%02X", hashByte));
				}
				
				System.out.println(name + " -> " + sb);
			}
			
			System.out.println("Processed " + hashes.size() + " files.");
		}

		catch(NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}

		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Parses the format that write produces: after the leading count, a one-letter key with its
	 * value takes 2 + 1 + 16 = 19 bytes.
	 */
	public static GMap<String, ByteBuffer> read(File file) throws IOException
	{
		GMap<String, ByteBuffer> hashes = new GMap<String, ByteBuffer>();
		FileInputStream fin = new FileInputStream(file);
		DataInputStream din = new DataInputStream(fin);
		int count = din.readInt();

		for(int i = 0; i < count; i++)
		{
			// A fresh array per entry keeps each wrapped ByteBuffer separate from the others.
			byte[] buf = new byte[16];
			String key = din.readUTF();
			din.read(buf, 0, 16);
			hashes.put(key, ByteBuffer.wrap(buf));
		}
		
		din.close();
		
		return hashes;
	}
	
	private static void write(GMap<String, ByteBuffer> hashes, File file) throws IOException
	{
		FileOutputStream fos = new FileOutputStream(file);
		DataOutputStream dos = new DataOutputStream(fos);
		dos.writeInt(hashes.size());
		
		for(String name : hashes.k())
		{
			byte[] data = hashes.get(name).array();
			dos.writeUTF(name);
			// Only the first 16 bytes of each value are written, and a backing array shorter than
			// 16 throws.
			dos.write(data, 0, 16);
		}
		
		dos.close();
	}
	
	/**
	 * Rebuilds the jar through a temp- prefixed copy and skips any existing fingerprint.dhs entry,
	 * because ZipOutputStream rejects a second entry with the same name.
	 */
	private static void writeToJar(GMap<String, ByteBuffer> hashes, File jar) throws IOException
	{
		ZipFile zipFile = new ZipFile(jar);
		FileOutputStream fos = new FileOutputStream(new File(jar.getParentFile(),"temp-" + jar.getName()));
		ZipOutputStream zipOut = new ZipOutputStream(fos);
		
		Enumeration<? extends ZipEntry> entries = zipFile.entries();
		
		while(entries.hasMoreElements())
		{
			ZipEntry entry = entries.nextElement();
			
			if(entry.getName().equals("fingerprint.dhs"))
			{
				continue;
			}
			
			InputStream stream = zipFile.getInputStream(entry);
			// Only the entry name is carried over, so copied entries take ZipOutputStream's
			// default settings.
			zipOut.putNextEntry(new ZipEntry(entry.getName()));
		    byte[] buff = new byte[8192];
		    int read = 0;
		    
		    while((read = stream.read(buff)) != -1)
		    {
		        zipOut.write(buff, 0, read);
		    }
		    
		    zipOut.closeEntry();
		}
		
		zipOut.putNextEntry(new ZipEntry("fingerprint.dhs"));
		FileInputStream fingerprintIn = new FileInputStream(new File(jar.getParentFile(),"fingerprint.dhs"));
        byte[] buff = new byte[8192];
        int read = 0;
        
        while((read = fingerprintIn.read(buff)) != -1)
        {
            zipOut.write(buff, 0, read);
        }
		
		fingerprintIn.close();
		zipOut.closeEntry();
		zipOut.close();
		zipFile.close();
		// The finished temp archive is copied byte for byte over the original jar, and then the
		// temp file and the sibling fingerprint.dhs are deleted.
		FileInputStream fin = new FileInputStream(new File(jar.getParentFile(),"temp-" + jar.getName()));
		FileOutputStream jarOut = new FileOutputStream(jar);
        buff = new byte[8192];
        read = 0;
        
        while((read = fin.read(buff)) != -1)
        {
            jarOut.write(buff, 0, read);
        }
        
        jarOut.close();
        fin.close();
        new File(jar.getParentFile(),"temp-" + jar.getName()).delete();
        new File(jar.getParentFile(),"fingerprint.dhs").delete();
	}
}
