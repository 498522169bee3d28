package com.bosch.calcomp.caldataanalyzer.exception;

/**
 * Error while connecting to, reading from or disconnecting from the database. Codes in use: -6111
 * SQL error, -6115 error on closing the connection.
 */
public class CalDataAnalyzerDbConnectException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Code of the error, 0 if none was given.
	 */
	private final int errorCode;

	/**
	 * @param message error text
	 */
	public CalDataAnalyzerDbConnectException(String message) {
		super(message);
		this.errorCode = 0;
	}

	/**
	 * @param errorCode code of the error
	 * @param message error text
	 */
	public CalDataAnalyzerDbConnectException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	/**
	 * @param cause the exception that caused this one, its text becomes the message
	 */
	public CalDataAnalyzerDbConnectException(Throwable cause) {
		super(cause);
		this.errorCode = 0;
	}
}
