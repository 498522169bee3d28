package com.bosch.calcomp.exception;

/**
 * Base class of the unchecked calibration data exceptions. Each one carries a numeric error code;
 * the subclasses define their codes as negative constants.
 */
public class CalDataRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/** the error code */
	private final int errorCode;

	/**
	 * @param errorCode the error code
	 * @param cause the cause, its text becomes the message
	 */
	public CalDataRuntimeException(int errorCode, Throwable cause) {
		super(cause);
		this.errorCode = errorCode;
	}

	/**
	 * @param message the message
	 * @param errorCode the error code
	 * @param cause the cause
	 */
	public CalDataRuntimeException(String message, int errorCode, Throwable cause) {
		super(message, cause);
		this.errorCode = errorCode;
	}

	/**
	 * @param message the message
	 * @param errorCode the error code
	 */
	public CalDataRuntimeException(String message, int errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	/**
	 * @return the error code given on construction
	 */
	public int getErrorCode() {
		return errorCode;
	}
}
