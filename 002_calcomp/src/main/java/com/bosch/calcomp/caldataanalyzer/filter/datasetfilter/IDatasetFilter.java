package com.bosch.calcomp.caldataanalyzer.filter.datasetfilter;

import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.filter.IFilter;
import com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord;
import com.bosch.calmodel.caldataphy.CalDataPhy;

/**
 * Filter on datasets (Villa revisions, vCDM datasets, Flow5 and WebFlow datasets, files).
 */
public interface IDatasetFilter extends IFilter {

	/**
	 * @param revision the dataset
	 * @return true to keep the dataset
	 * @throws CalDataAnalyzerException on an unexpected error
	 */
	boolean filter(IDatasetRecord revision) throws CalDataAnalyzerException;

	/**
	 * @param calDataPhy a value
	 * @return true to keep the value
	 * @throws CalDataAnalyzerException on an unexpected error
	 */
	boolean filter(CalDataPhy calDataPhy) throws CalDataAnalyzerException;
}
