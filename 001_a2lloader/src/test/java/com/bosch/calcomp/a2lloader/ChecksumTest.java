/*
 * Writes the same A2L text once plain and once behind a UTF-8 byte order mark, then compares both
 * checksum methods and the character set detection on the two files.
 */
package com.bosch.calcomp.a2lloader;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Checksums and character set of A2L files with and without a UTF-8 byte order mark.
 */
public class ChecksumTest {

	@Rule
	public final TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void loaderChecksumSkipsTheByteOrderMarkAndChecksumLoaderDoesNot() throws Exception {
		// ISO-8859-1 maps each character to one byte, so the file bytes match the text exactly.
		final byte[] text = StandIns.a2l("checksum project").getBytes(StandardCharsets.ISO_8859_1);
		final File plain = dir.newFile("plain.a2l");
		Files.write(plain.toPath(), text);
		final File bom = dir.newFile("bom.a2l");
		final ByteArrayOutputStream bomText = new ByteArrayOutputStream();
		// EF BB BF is the UTF-8 byte order mark.
		bomText.write(new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF });
		bomText.write(text);
		Files.write(bom.toPath(), bomText.toByteArray());

		final String md5 = md5(text);
		assertEquals(md5, A2LLoader.createChecksum(plain.getPath()));
		// A2LLoader hashes the content after the mark, so both files give the plain digest;
		// ChecksumLoader hashes every byte, mark included.
		assertEquals(md5, A2LLoader.createChecksum(bom.getPath()));
		assertEquals(md5, ChecksumLoader.createChecksum(plain.getPath()));
		assertEquals(md5(bomText.toByteArray()), ChecksumLoader.createChecksum(bom.getPath()));
		assertEquals("ISO-8859-1", A2LLoader.detectCharacterSet(plain.getPath()));
		assertEquals("UTF-8", A2LLoader.detectCharacterSet(bom.getPath()));
	}

	/**
	 * BigInteger with signum 1 reads the digest as positive, and %032X pads it to 32 uppercase hex
	 * digits, so a digest starting with 0x0A keeps its leading zero.
	 */
	private static String md5(final byte[] bytes) throws Exception {
		return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
	}
}
