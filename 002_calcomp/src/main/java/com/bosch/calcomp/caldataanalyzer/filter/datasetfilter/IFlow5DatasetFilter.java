package com.bosch.calcomp.caldataanalyzer.filter.datasetfilter;

/**
 * Dataset filter selecting the datasets from Flow5.
 */
public interface IFlow5DatasetFilter extends IDatasetFilter {
}
