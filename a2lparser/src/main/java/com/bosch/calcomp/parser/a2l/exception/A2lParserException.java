package com.bosch.calcomp.parser.a2l.exception;

/**
 * An A2L file could not be read or parsed.
 */
public class A2lParserException extends Exception {

	private static final long serialVersionUID = 1L;

	public A2lParserException(String message) {
		super(message);
	}

	public A2lParserException(String message, Throwable cause) {
		super(message, cause);
	}
}
