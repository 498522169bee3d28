package com.bosch.calcomp.a2lparser.a2l;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The bytes of an A2L file as text, with the file checksum.
 * <p>
 * A byte order mark (UTF-8, UTF-16 or UTF-32) selects the encoding and is not part of the text
 * nor of the checksum. Without one the text is read as UTF-8 when it is valid UTF-8, else as
 * ISO-8859-1. The checksum is the upper-case hex MD5 of the bytes after the byte order mark, as
 * the A2L loader computes it.
 */
class A2LFileContent {

	private static final byte[][] BOMS = {
			{ (byte) 0xFF, (byte) 0xFE, 0x00, 0x00 },
			{ 0x00, 0x00, (byte) 0xFE, (byte) 0xFF },
			{ (byte) 0xEF, (byte) 0xBB, (byte) 0xBF },
			{ (byte) 0xFF, (byte) 0xFE },
			{ (byte) 0xFE, (byte) 0xFF } };
	private static final String[] BOM_CHARSETS = { "UTF-32LE", "UTF-32BE", "UTF-8", "UTF-16LE", "UTF-16BE" };

	private final String text;
	private final String charsetName;
	private final String checkSum;

	A2LFileContent(byte[] bytes) throws CharacterCodingException {
		int bomLength = 0;
		String charset = null;
		for (int i = 0; i < BOMS.length && charset == null; i++) {
			if (startsWith(bytes, BOMS[i])) {
				bomLength = BOMS[i].length;
				charset = BOM_CHARSETS[i];
			}
		}
		this.checkSum = md5(bytes, bomLength);
		String decoded;
		if (charset == null) {
			try {
				charset = "UTF-8";
				decoded = decode(bytes, bomLength, StandardCharsets.UTF_8);
			} catch (CharacterCodingException e) {
				charset = "ISO-8859-1";
				decoded = new String(bytes, StandardCharsets.ISO_8859_1);
			}
		} else {
			decoded = decode(bytes, bomLength, Charset.forName(charset));
		}
		this.charsetName = charset;
		this.text = decoded;
	}

	private static String decode(byte[] bytes, int offset, Charset charset) throws CharacterCodingException {
		return charset.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
				.onUnmappableCharacter(CodingErrorAction.REPORT)
				.decode(ByteBuffer.wrap(bytes, offset, bytes.length - offset)).toString();
	}

	String getText() {
		return this.text;
	}

	String getCharsetName() {
		return this.charsetName;
	}

	String getCheckSum() {
		return this.checkSum;
	}

	private static boolean startsWith(byte[] bytes, byte[] prefix) {
		if (bytes.length < prefix.length) {
			return false;
		}
		for (int i = 0; i < prefix.length; i++) {
			if (bytes[i] != prefix[i]) {
				return false;
			}
		}
		return true;
	}

	private static String md5(byte[] bytes, int offset) {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		digest.update(bytes, offset, bytes.length - offset);
		StringBuilder hex = new StringBuilder();
		for (byte b : digest.digest()) {
			hex.append(String.format("%02X", b & 0xFF));
		}
		return hex.toString();
	}
}
