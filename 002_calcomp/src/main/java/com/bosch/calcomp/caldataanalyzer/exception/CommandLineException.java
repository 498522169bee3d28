package com.bosch.calcomp.caldataanalyzer.exception;

/**
 * Invalid command line arguments or API calls made in a wrong order.
 */
public class CommandLineException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message error text
	 */
	public CommandLineException(String message) {
		super(message);
	}
}
