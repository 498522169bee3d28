package com.bosch.calcomp.calutil.tools;

/**
 * Thrown by A2LUtil when a keyword text or byte code has no entry in the lookup it is passed to.
 * It is unchecked, so the lookups declare no throws clause.
 */
public class CalFileReaderException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message names the lookup and, for some lookups, the rejected value
	 */
	public CalFileReaderException(String message) {
		super(message);
	}
}
