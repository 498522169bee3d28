/*
 * Checks LabelUsageFilterImpl's three outcomes, using a filter built from a usage value, a false
 * flag and the analyzer's utility. A matching case pairs each configured usage with the same
 * Integer. A non-matching case passes a different usage. A not-applicable case passes a
 * calibration value object instead of an Integer. Every test creates its own analyzer, so no state
 * carries over between tests.
 */
package com.bosch.calcomp.caldataanalyzer.junit.filter;

import com.bosch.calcomp.caldataanalyzer.CalDataAnalyzer;
import com.bosch.calcomp.caldataanalyzer.filter.labelfilter.ILabelFilter;
import com.bosch.calcomp.caldataanalyzer.filter.labelfilter.impl.LabelUsageFilterImpl;
import com.bosch.calcomp.caldataanalyzer.junit.JunitUtil;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;

import org.junit.Assert;
import org.junit.Test;

/**
 * The Class LabelUsageFilterImplTest.
 * Usage values: 1 = Villa, 2 = eASEE, 4 = Flow5.
 * Filter results: 1 = match, 0 = filtered, -1 = not applicable.
 */
public class LabelUsageFilterImplTest {

	
	/**
	 * Test match filter.
	 */
	@Test
	public final void testMatchFilter() {
		
		CalDataAnalyzer analyzer 			= new CalDataAnalyzer();
		// Configured for usage 1 and given usage 1, so the expected result is 1; the next two
		// cases repeat this for 2 and 4.
		ILabelFilter labelFilter 			= new LabelUsageFilterImpl(1,false,analyzer.getCalDataAnalyzerUtil());
		// The usage is passed as an Integer object because filter accepts objects and its result
		// depends on the argument's runtime type.
		Integer usageToFilter 				= new Integer(1);
		int result 							= labelFilter.filter(usageToFilter);
		Assert.assertTrue("Label Used only in Villa ",1 == result);
		
		labelFilter 						= new LabelUsageFilterImpl(2,false,analyzer.getCalDataAnalyzerUtil());
		usageToFilter 						= new Integer(2);
		result 								= labelFilter.filter(usageToFilter);
		Assert.assertTrue("Label Used only in eASEE ",1 == result);
		
		labelFilter 						= new LabelUsageFilterImpl(4,false ,analyzer.getCalDataAnalyzerUtil());
		usageToFilter 						= new Integer(4);
		result 								= labelFilter.filter(usageToFilter);
		Assert.assertTrue("Label Used only in Flow5 ",1 == result);
	}
	
	/**
	 * Test no match filter.
	 */
	@Test
	public final void testNoMatchFilter() {
		
		CalDataAnalyzer analyzer 			= new CalDataAnalyzer();
		// Configured for 1 but given 2. The next two cases give 1 to filters set to 2 and 4, and
		// each is expected to return 0.
		ILabelFilter labelFilter 			= new LabelUsageFilterImpl(1,false,analyzer.getCalDataAnalyzerUtil());
		Integer usageToFilter 				= new Integer(2);
		int result 							= labelFilter.filter(usageToFilter);
		Assert.assertTrue("Label Used only in Villa ",0 == result);
		
		labelFilter 						= new LabelUsageFilterImpl(2,false,analyzer.getCalDataAnalyzerUtil());
		usageToFilter 						= new Integer(1);
		result 								= labelFilter.filter(usageToFilter);
		Assert.assertTrue("Label Used only in Villa ",0 == result);
		
		labelFilter 						= new LabelUsageFilterImpl(4,false ,analyzer.getCalDataAnalyzerUtil());
		usageToFilter 						= new Integer(1);
		result 								= labelFilter.filter(usageToFilter);
		Assert.assertTrue("Label Used only in Villa ",0 == result);
	}
	
	
	/**
	 * Test filter not applicable.
	 */
	@Test
	public final void testFilterNotApplicable() {
		
		CalDataAnalyzer analyzer    	= new CalDataAnalyzer();
		CalDataPhyValue calDataPhyValue = JunitUtil.createCalDataPhyValue();
		ILabelFilter labelFilter 		= new LabelUsageFilterImpl(1,false,analyzer.getCalDataAnalyzerUtil());
		// The same CalDataPhyValue is given to filters for usages 1, 2 and 4. Each returns -1
		// rather than 0, so the non-Integer argument type decides the result regardless of the
		// configured usage.
		int result 						= labelFilter.filter(calDataPhyValue);
		Assert.assertTrue("Label Used only in Villa ",-1 == result);
		
		labelFilter 					= new LabelUsageFilterImpl(2,false,analyzer.getCalDataAnalyzerUtil());
		result 							= labelFilter.filter(calDataPhyValue);
		Assert.assertTrue("Label Used only in eASEE ",-1 == result);
		
		labelFilter 					= new LabelUsageFilterImpl(4,false,analyzer.getCalDataAnalyzerUtil());
		result 							= labelFilter.filter(calDataPhyValue);
		Assert.assertTrue("Label Used only in Flow5 ",-1 == result);
	}
}
