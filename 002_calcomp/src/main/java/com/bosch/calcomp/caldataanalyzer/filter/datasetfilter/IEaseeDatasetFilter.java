package com.bosch.calcomp.caldataanalyzer.filter.datasetfilter;

/**
 * Dataset filter selecting the datasets from eASEE.vCDM.
 */
public interface IEaseeDatasetFilter extends IDatasetFilter {
}
