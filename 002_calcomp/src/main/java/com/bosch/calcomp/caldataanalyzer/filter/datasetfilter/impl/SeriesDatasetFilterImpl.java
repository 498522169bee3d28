/*
 * Accepts or rejects dataset records by comparing each record's series-dataset flag with a "Y" or
 * "N" value fixed at construction from a boolean. The record filter checks five record types,
 * Villa, Easee, Flow5, WebFlow and DatasetInfoVO, by reading each one's getSeriesDataSet text and
 * comparing it ignoring case. Records of any other type, a null record and a null flag are all
 * accepted. The CalDataPhy overload accepts every label, so this filter works only at dataset
 * level.
 */
package com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl;

import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.IDatasetFilter;
import com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord;
import com.bosch.calcomp.caldataanalyzer.vo.impl.DatasetInfoVO;
import com.bosch.calcomp.caldataanalyzer.vo.impl.EaseeDstRecord;
import com.bosch.calcomp.caldataanalyzer.vo.impl.Flow5DatasetRecord;
import com.bosch.calcomp.caldataanalyzer.vo.impl.VillaRevisionRecord;
import com.bosch.calcomp.caldataanalyzer.vo.impl.WebFlowDatasetRecord;
import com.bosch.calmodel.caldataphy.CalDataPhy;

public class SeriesDatasetFilterImpl implements IDatasetFilter {

	private static final long serialVersionUID = 2972062161453282802L;
	/** Expected value of the SeriesDataset flag ("Y" or "N") */
	private String seriesDataSet;

	private final String strSeriesDatasetTrue = "Y";
	private final String strSeriesDatasetFalse = "N";

	/**
	 * Maps true to "Y" and false to "N", so seriesDataSet is never null after construction and
	 * toString can compare it without a null check.
	 */
	public SeriesDatasetFilterImpl(boolean isSeriesDataSet) {

		if (isSeriesDataSet) {
			this.seriesDataSet = strSeriesDatasetTrue;
		} else {
			this.seriesDataSet = strSeriesDatasetFalse;
		}
	}
	
	public boolean filter(IDatasetRecord revision) {
		
		if (revision instanceof VillaRevisionRecord) {
			VillaRevisionRecord revRecord = (VillaRevisionRecord) revision;
			String seriesDatasetFrmDb = revRecord.getSeriesDataSet();
			if (seriesDatasetFrmDb != null) {
				// For example, with a filter built from true, a flag of "y" matches "Y" and is
				// accepted, while "N" is rejected.
				return (seriesDatasetFrmDb.equalsIgnoreCase(this.seriesDataSet));
			}
		} else if (revision instanceof EaseeDstRecord) {
			EaseeDstRecord easeeDstRecord = (EaseeDstRecord) revision;
			String seriesDatasetFrmDb = easeeDstRecord.getSeriesDataSet();
			if (seriesDatasetFrmDb != null)
				return (seriesDatasetFrmDb.equalsIgnoreCase(this.seriesDataSet));
		}else if (revision instanceof Flow5DatasetRecord) {
			Flow5DatasetRecord flow5DatasetRecord = (Flow5DatasetRecord) revision;
			String seriesDatasetFrmDb = flow5DatasetRecord.getSeriesDataSet();
			if (seriesDatasetFrmDb != null)
				return (seriesDatasetFrmDb.equalsIgnoreCase(this.seriesDataSet));
		} else if (revision instanceof WebFlowDatasetRecord) {
			WebFlowDatasetRecord webFlowDatasetRecord = (WebFlowDatasetRecord) revision;
			String seriesDatasetFrmDb = webFlowDatasetRecord.getSeriesDataSet();
			if (seriesDatasetFrmDb != null)
				return (seriesDatasetFrmDb.equalsIgnoreCase(this.seriesDataSet));
		}
		else if (revision instanceof DatasetInfoVO) {
			DatasetInfoVO datasetInfoVO = (DatasetInfoVO) revision;
			String seriesDatasetFrmDb = datasetInfoVO.getSeriesDataSet();
			if (seriesDatasetFrmDb != null)
				return (seriesDatasetFrmDb.equalsIgnoreCase(this.seriesDataSet));
			
		}
		
		// Reached for a null revision (every instanceof test fails), for an unhandled record type,
		// or when the record's flag is null; all of these are accepted rather than rejected.
		return true;
	}


	public String toString() {

		String strSeries = "";

		// Because the constructor only ever stores "Y" or "N", one of these two branches always
		// matches.
		if (this.seriesDataSet.equalsIgnoreCase("Y")) {

			strSeries = "Yes";
		} else if (this.seriesDataSet.equalsIgnoreCase("N")) {

			strSeries = "No";
		}

		return "SeriesDatasetFilter: SeriesDataSets in Villa, vCDM, Flow5 and WebFlow: "
				+ strSeries;
	}

	/**
	 * No label-level check is made here.
	 */
	public boolean filter(CalDataPhy calDataPhy)
			throws CalDataAnalyzerException {
		return true;
	}
}
