package com.bosch.calcomp.hexparser.exception;

/**
 * Thrown when a HEX file cannot be read: a missing file, a malformed record or a wrong checksum.
 */
public class HexParserException extends Exception {

	private static final long serialVersionUID = 1L;

	public HexParserException(String message) {
		super(message);
	}

	public HexParserException(String message, Throwable cause) {
		super(message, cause);
	}

}
