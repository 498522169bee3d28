package com.bosch.calcomp.calutil.tools;

/**
 * Common constants of the calibration data tools.
 */
public class CalUtil {

	/** line terminator written after each line of a generated file */
	public static final String NEW_LINE = System.getProperty("line.separator");
}
