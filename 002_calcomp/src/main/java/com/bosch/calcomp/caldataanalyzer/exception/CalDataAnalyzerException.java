package com.bosch.calcomp.caldataanalyzer.exception;

/**
 * Unchecked error of the CalDataAnalyzer. Codes in use: -6200 unsupported label type, -6202
 * invalid filter position, -6203 output file or folder, -6204 to -6206 invalid filter
 * combination, -6998 statistics, -6999 unexpected error.
 */
public class CalDataAnalyzerException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Code of the error, 0 if none was given.
	 */
	private final int errorCode;

	/**
	 * @param message error text
	 */
	public CalDataAnalyzerException(String message) {
		super(message);
		this.errorCode = 0;
	}

	/**
	 * @param errorCode code of the error
	 * @param message error text
	 */
	public CalDataAnalyzerException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	/**
	 * @param message error text
	 * @param errorCode code of the error
	 * @param cause the exception that caused this one
	 */
	public CalDataAnalyzerException(String message, int errorCode, Throwable cause) {
		super(message, cause);
		this.errorCode = errorCode;
	}
}
