/*
 * Stand-in for an oracle.sql.BLOB as the Oracle JDBC driver hands it out for a LOB read from the
 * server: here the content read from H2, held in memory.
 */
package com.bosch.calcomp.stubs.oracle;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Arrays;

import oracle.sql.BLOB;

/**
 * An oracle.sql.BLOB whose content is a byte array.
 */
final class StandInBlob extends BLOB {

	private final byte[] content;

	/**
	 * @param content the bytes of the BLOB
	 */
	StandInBlob(byte[] content) {
		this.content = content;
	}

	@Override
	public InputStream getBinaryStream() {
		return new ByteArrayInputStream(content);
	}

	@Override
	public long length() {
		return content.length;
	}

	@Override
	public byte[] getBytes(long pos, int length) {
		final int from = (int) pos - 1;
		return Arrays.copyOfRange(content, from, Math.min(from + length, content.length));
	}
}
