/*
 * Checked exception from CATDataParser that pairs its message with a numeric failure code.
 */
package com.bosch.calcomp.catdataparser.parser;

public class CATParserException extends Exception {
	
	private static final long serialVersionUID = 1L;
	private final int errorCode;
	public static final int PARSER_ERROR = 8001;
	/**
	 * Raised when the CAT file cannot be opened.
	 */
	public static final int IO_ERROR = 8002;
	
	public CATParserException(int parserError, String string) {
		super(string);
		this.errorCode = parserError;
	}

}
