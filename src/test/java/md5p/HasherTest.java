/*
 * Tests Hasher by building a small jar in a temporary folder, running Hasher.main on it and then
 * inspecting the jar. The first test expects two runs to leave only the jar in the folder and keep
 * its entries intact. It also expects a fingerprint.dhs entry that Hasher.read turns into one MD5
 * for each file entry. The second test expects a missing jar to create nothing.
 */
package md5p;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.dallelia.glang.GMap;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HasherTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	@Test
	public void fingerprintsEachFileIntoTheJar() throws Exception
	{
		File jar = new File(folder.getRoot(), "app.jar");
		ZipOutputStream zipOut = new ZipOutputStream(new FileOutputStream(jar));
		zipOut.putNextEntry(new ZipEntry("a.txt"));
		zipOut.write("alpha".getBytes("UTF-8"));
		// The directory entry is written with no data, and the later check for exactly two hashes
		// expects it not to be counted.
		zipOut.putNextEntry(new ZipEntry("dir/"));
		zipOut.putNextEntry(new ZipEntry("dir/b.txt"));
		zipOut.write("beta".getBytes("UTF-8"));
		zipOut.close();
		
		Hasher.main(new String[] { jar.getPath() });
		// A second run checks that a jar already carrying fingerprint.dhs still yields only the
		// two file hashes, not a third for the fingerprint itself.
		Hasher.main(new String[] { jar.getPath() });
		
		// No temporary or leftover files may remain beside the jar after both runs.
		assertEquals(Arrays.asList("app.jar"), Arrays.asList(folder.getRoot().list()));
		ZipFile zipFile = new ZipFile(jar);
		assertArrayEquals("alpha".getBytes("UTF-8"), bytes(zipFile.getInputStream(zipFile.getEntry("a.txt"))));
		assertArrayEquals("beta".getBytes("UTF-8"), bytes(zipFile.getInputStream(zipFile.getEntry("dir/b.txt"))));
		// The fingerprint entry is copied out to a plain file because Hasher.read takes a File.
		File fingerprint = folder.newFile("fingerprint.dhs");
		FileOutputStream fos = new FileOutputStream(fingerprint);
		fos.write(bytes(zipFile.getInputStream(zipFile.getEntry("fingerprint.dhs"))));
		fos.close();
		zipFile.close();
		
		GMap<String, ByteBuffer> hashes = Hasher.read(fingerprint);
		assertEquals(2, hashes.size());
		// The expected digests are computed over the same UTF-8 bytes written into the jar.
		// array() returns the whole backing array, so each stored ByteBuffer must wrap exactly the
		// 16 digest bytes.
		assertArrayEquals(MessageDigest.getInstance("MD5").digest("alpha".getBytes("UTF-8")), hashes.get("a.txt").array());
		assertArrayEquals(MessageDigest.getInstance("MD5").digest("beta".getBytes("UTF-8")), hashes.get("dir/b.txt").array());
	}
	
	@Test
	public void missingJarLeavesNothing()
	{
		Hasher.main(new String[] { new File(folder.getRoot(), "missing.jar").getPath() });
		
		assertEquals(0, folder.getRoot().list().length);
	}
	
	/**
	 * Reads the stream to its end in 8192-byte chunks into a byte array, then closes it.
	 */
	private static byte[] bytes(InputStream stream) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buff = new byte[8192];
		int read = 0;
		
		while((read = stream.read(buff)) != -1)
		{
			out.write(buff, 0, read);
		}
		
		stream.close();
		
		return out.toByteArray();
	}
}
