/*
 * Stand-in for an oracle.sql.BLOB as the Oracle JDBC driver hands it out for a LOB read from the
 * server: here the content read from H2, held in memory.
 */
package com.bosch.calcomp.stubs.oracle;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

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
}
