package com.bosch.calcomp.caldataanalyzer.filter.datasetfilter;

/**
 * Dataset filter selecting the datasets from WebFlow.
 */
public interface IWebFlowDatasetFilter extends IDatasetFilter {
}
