package com.bosch.calcomp.parser.dcm.exception;

/**
 * Thrown when a DCM input cannot be read or parsed, or holds data that does not fit the label it
 * belongs to.
 */
public class DCMParserException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Error code; 0 when none is given.
	 */
	private int errorCode;

	public DCMParserException(String message) {
		super(message);
	}

	public DCMParserException(Throwable cause) {
		super(cause);
	}

	public DCMParserException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public DCMParserException(int errorCode, Throwable cause) {
		super(cause);
		this.errorCode = errorCode;
	}

	public DCMParserException(int errorCode, String message, Throwable cause) {
		super(message, cause);
		this.errorCode = errorCode;
	}
}
