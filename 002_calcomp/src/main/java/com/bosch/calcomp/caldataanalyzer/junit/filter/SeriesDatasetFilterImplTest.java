/*
 * Checks SeriesDatasetFilterImpl, built with true, on dataset records from JunitUtil. A Villa
 * record whose series flag is "Y" passes and one flagged "N" is rejected. An eASEE record also
 * passes, so the filter keeps records of a type it does not examine rather than dropping them.
 */
package com.bosch.calcomp.caldataanalyzer.junit.filter;

import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.IDatasetFilter;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl.SeriesDatasetFilterImpl;
import com.bosch.calcomp.caldataanalyzer.junit.JunitUtil;
import com.bosch.calcomp.caldataanalyzer.vo.impl.VillaRevisionRecord;

import org.junit.Assert;
import org.junit.Test;

/**
 * The Class SeriesDatasetFilterImplTest.
 */
public class SeriesDatasetFilterImplTest {

	/**
	 * Test filter match.
	 */
	@Test
	public final void testFilterMatch() {
		
		IDatasetFilter datasetFilter 			= new SeriesDatasetFilterImpl(true);
		VillaRevisionRecord villaRevisionRecord = JunitUtil.createVillaRevisionRecord();
		// The fixture's series flag is overwritten so the result depends only on this value.
		villaRevisionRecord.setSeriesDataSet("Y");
		Assert.assertTrue(datasetFilter.filter(villaRevisionRecord));
	}
	
	/**
	 * Test filter no match.
	 */
	@Test
	public final void testFilterNoMatch() {
		
		IDatasetFilter datasetFilter 			= new SeriesDatasetFilterImpl(true);
		VillaRevisionRecord villaRevisionRecord = JunitUtil.createVillaRevisionRecord();
		villaRevisionRecord.setSeriesDataSet("N");
		Assert.assertFalse(datasetFilter.filter(villaRevisionRecord));
	}
	
	/**
	 * Test filter not applicable.
	 */
	@Test
	public final void testFilterNotApplicable() {
		
		IDatasetFilter datasetFilter 			= new SeriesDatasetFilterImpl(true);
		// No flag is set on this record; the expected true shows it passes the filter untouched.
		Assert.assertTrue(datasetFilter.filter(JunitUtil.createEaseeRecord()));
	}
}
