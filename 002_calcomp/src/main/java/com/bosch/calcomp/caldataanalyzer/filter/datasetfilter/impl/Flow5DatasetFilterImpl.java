/*
 * Drops DatasetInfoVO entries that carry no positive getFlow5DatasetId and passes everything else.
 * A Flow5DatasetRecord always passes, a DatasetInfoVO needs a positive id, and records of any
 * other class pass too.
 */
package com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl;

import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.IFlow5DatasetFilter;
import com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord;
import com.bosch.calcomp.caldataanalyzer.vo.impl.DatasetInfoVO;
import com.bosch.calcomp.caldataanalyzer.vo.impl.Flow5DatasetRecord;
import com.bosch.calmodel.caldataphy.CalDataPhy;

/**
 * class Flow5DatasetFilterImpl implements a filter to filter the datasets from Flow5
 * 
 * 
 */
public class Flow5DatasetFilterImpl implements IFlow5DatasetFilter {

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean filter( final IDatasetRecord revision ) throws CalDataAnalyzerException {
        if ( revision instanceof Flow5DatasetRecord ) {
            return true;
        }
        if ( revision instanceof DatasetInfoVO ) {
            final DatasetInfoVO datasetInfoVO = ( DatasetInfoVO ) revision;
            // Zero and negative ids both exclude the record: for example, 0 or -1 gives false,
            // while 5 gives true.
            if ( datasetInfoVO.getFlow5DatasetId() > 0 ) {
                return true;
            } else {
                return false;
            }
        }
        // Records of other classes are outside this check and are kept.
        return true;
    }
    
    @Override
    public String toString() {
        return "Flow5DatasetFilter: Datasets only from Flow5";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean filter( final CalDataPhy calDataPhy ) throws CalDataAnalyzerException {
        // Physical data is not checked, so every value passes.
        return true;
    }
}
