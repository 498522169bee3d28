/*
 * Declares the label filter contract: test one object or a revision's value ids, each answered by
 * an int result code.
 */
package com.bosch.calcomp.caldataanalyzer.filter.labelfilter;

import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.filter.IFilter;

import java.util.List;

public interface ILabelFilter extends IFilter {
	boolean MATCH = false;
	boolean NO_MATCH = true;

	public int filter(Object obj) throws CalDataAnalyzerException;
	public int filterValueIdsForARevision(List<Long> valueIds);	
}
