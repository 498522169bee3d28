package com.bosch.calcomp.caldataanalyzer.filter.datasetfilter;

/**
 * Dataset filter selecting the revisions from Villa.
 */
public interface IVillaDatasetFilter extends IDatasetFilter {
}
