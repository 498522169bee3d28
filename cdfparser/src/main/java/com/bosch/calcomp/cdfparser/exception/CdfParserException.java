package com.bosch.calcomp.cdfparser.exception;

/**
 * Checked exception of the CDF parser and its model adapters. The error code tells the kind of
 * failure; the message or the cause tells the details.
 */
public class CdfParserException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * The file content could not be read as CDF, or a model could not be stored.
	 */
	public static final int PARSER_ERROR = 8001;
	/**
	 * The file is missing or cannot be read.
	 */
	public static final int IO_ERROR = 8002;
	/**
	 * The target model adapter factory could not be created.
	 */
	public static final int FACTORY_ERROR = 8003;

	private final int errorCode;

	/**
	 * @param errorCode - one of the codes of this class
	 * @param message - description of the failure
	 */
	public CdfParserException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	/**
	 * @param errorCode - one of the codes of this class
	 * @param cause - exception that caused the failure
	 */
	public CdfParserException(int errorCode, Throwable cause) {
		super(cause);
		this.errorCode = errorCode;
	}

	/**
	 * @param errorCode - one of the codes of this class
	 * @param message - description of the failure
	 * @param cause - exception that caused the failure
	 */
	public CdfParserException(int errorCode, String message, Throwable cause) {
		super(message, cause);
		this.errorCode = errorCode;
	}
}
