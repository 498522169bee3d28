package com.bosch.calcomp.caldataanalyzer.filter.datasetfilter;

/**
 * Dataset filter on one attribute of the dataset.
 */
public interface IDatasetAttributeFilter extends IDatasetFilter {
}
