/*
 * Checks LabelValueFilterImpl against a single value and a curve built by JunitUtil. Each filter
 * is named after a test label and bound to the analyzer's data holder. It is then configured
 * through its three-argument equals method before filter is called. A configured number that
 * matches the fixture gives 1, a nearby number that does not gives 0, and an Integer argument
 * gives -1.
 */
package com.bosch.calcomp.caldataanalyzer.junit.filter;

import com.bosch.calcomp.caldataanalyzer.CalDataAnalyzer;
import com.bosch.calcomp.caldataanalyzer.filter.labelfilter.impl.LabelValueFilterImpl;
import com.bosch.calcomp.caldataanalyzer.junit.JunitUtil;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;

import org.junit.Assert;
import org.junit.Test;

/**
 * The Class LabelValueFilterImplTest.
 * Filter results: 1 = match, 0 = filtered, -1 = not applicable.
 */
public class LabelValueFilterImplTest {

	/**
	 * Test match filter.
	 */
	@Test
	public final void testMatchFilter() {
		
		CalDataAnalyzer analyzer 			= new CalDataAnalyzer();
		LabelValueFilterImpl labelFilter 	= new LabelValueFilterImpl("TEST_LABEL_VALUE",analyzer.getDataHolder());
		// This equals is the filter's own three-argument configuration call, not Object.equals,
		// and its return value is ignored. The second and third arguments stay the same between
		// the matching and non-matching tests, so only the first number changes the outcome.
		labelFilter.equals(3.5, -3,false);
		CalDataPhyValue calDataPhyValue 	= JunitUtil.createCalDataPhyValue();
		int result 							= labelFilter.filter(calDataPhyValue);
		Assert.assertTrue("Label Value matches",1==result);
		
		labelFilter 						= new LabelValueFilterImpl("TEST_LABEL_CURVE",analyzer.getDataHolder());
		labelFilter.equals(1.86, -2,false);
		CalDataPhyCurve calDataPhyCurve  	= JunitUtil.createCalDataPhyCurve();
		// With the same other arguments, 1.86 matches the curve fixture, while 1.8 in the no-match
		// test gives 0.
		result 								= labelFilter.filter(calDataPhyCurve);
		Assert.assertTrue("Label Value of Curve matches",1==result);

	}
	
	/**
	 * Test no match filter.
	 */
	@Test
	public final void testNoMatchFilter() {
		
		CalDataAnalyzer analyzer 			= new CalDataAnalyzer();
		LabelValueFilterImpl labelFilter 	= new LabelValueFilterImpl("TEST_LABEL_VALUE",analyzer.getDataHolder());
		// 4.0 replaces the 3.5 that matched, with everything else unchanged, so the 0 comes from
		// the value comparison alone.
		labelFilter.equals(4.0, -3,false);
		CalDataPhyValue calDataPhyValue 	= JunitUtil.createCalDataPhyValue();
		int result 							= labelFilter.filter(calDataPhyValue);
		Assert.assertTrue("Label Value doesnt match",0 == result);
		
		labelFilter 						= new LabelValueFilterImpl("TEST_LABEL_CURVE",analyzer.getDataHolder());
		labelFilter.equals(1.8, -2, false);
		CalDataPhyCurve calDataPhyCurve  	= JunitUtil.createCalDataPhyCurve();
		result 								= labelFilter.filter(calDataPhyCurve);
		Assert.assertTrue("Label Value of Curve doesnt match",0 == result);

	}
	
	/**
	 * Test filter not applicable.
	 */
	@Test
	public final void testFilterNotApplicable() {
		
		CalDataAnalyzer analyzer			= new CalDataAnalyzer();
		LabelValueFilterImpl labelFilter 	= new LabelValueFilterImpl("TEST_LABEL_VALUE",analyzer.getDataHolder());
		labelFilter.equals(4.0, -3,false);

		// The filter is configured exactly as in the no-match test, so the -1 comes only from
		// passing an Integer instead of calibration data.
		int result 							= labelFilter.filter(new Integer(2));
		Assert.assertTrue("Label Value is not applicable",-1 == result);
		
		labelFilter 						= new LabelValueFilterImpl("TEST_LABEL_CURVE",analyzer.getDataHolder());
		labelFilter.equals(1.8, -2, false);

		result 								= labelFilter.filter(new Integer(2));
		Assert.assertTrue("Label Value is not applicable",-1 == result);

	}
}
