/*
 * Drops DatasetInfoVO entries that carry no non-zero getEaseeDstId and passes everything else. An
 * EaseeDstRecord always passes, a DatasetInfoVO passes only when that id is non-zero, and records
 * of any other class pass too.
 */
package com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl;

import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.IEaseeDatasetFilter;
import com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord;
import com.bosch.calcomp.caldataanalyzer.vo.impl.DatasetInfoVO;
import com.bosch.calcomp.caldataanalyzer.vo.impl.EaseeDstRecord;
import com.bosch.calmodel.caldataphy.CalDataPhy;

/**
 * class EaseeDatasetFilterImpl implements a filter to filter the datasets from eASEE.CDM
 * 
 * 
 */
public class EaseeDatasetFilterImpl implements IEaseeDatasetFilter {

	/**
	 * serialVersionUID long
	 */
	private static final long serialVersionUID = 4069923251410446932L;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean filter( final IDatasetRecord revision ) {
		if ( revision instanceof EaseeDstRecord ) {
			return true;
		}
		if ( revision instanceof DatasetInfoVO ) {
			final DatasetInfoVO datasetInfoVO = ( DatasetInfoVO ) revision;
			// Any non-zero id counts, negative ones included. Flow5DatasetFilterImpl instead
			// requires a positive id.
			if ( datasetInfoVO.getEaseeDstId() != 0 ) {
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
		return "EaseeDatasetFilter: Datasets only from eASEE.CDM";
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
