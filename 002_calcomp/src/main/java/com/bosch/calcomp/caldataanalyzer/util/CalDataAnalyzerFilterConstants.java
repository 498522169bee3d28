/*
 * Result codes for a filter check: 1 means match, 0 means no match, and -1 means the filter does
 * not apply.
 */
package com.bosch.calcomp.caldataanalyzer.util;

public class CalDataAnalyzerFilterConstants {
	
	public final static int FILTER_MATCH = 1;
	public final static int FILTER_NOT_MATCH = 0;
	public final static int FILTER_NOT_APPLICABLE = -1;
}
