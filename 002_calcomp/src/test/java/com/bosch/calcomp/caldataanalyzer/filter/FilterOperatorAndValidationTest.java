/*
 * Checks the cluster filters, whose AND / OR / NOT trees combine label-exist or label-value
 * filters and judge the one file dataset as a whole, then the checks on filters. setFilterList
 * throws CalDataAnalyzerException for conflicting or repeated series and variant-group filters. It
 * drops other filters it finds invalid without an error and sorts the rest into the dataset and
 * label filter lists of the DataHolder. A relational filter on a text label is dropped only after
 * the label values are fetched.
 */
package com.bosch.calcomp.caldataanalyzer.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import com.bosch.calcomp.caldataanalyzer.CalDataAnalyzer;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl.ClusterLabelExistDatasetFilterImpl;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl.DatasetAttributeFilterImpl;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl.LabelExistDatasetFilterImpl;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl.SeriesDatasetFilterImpl;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl.VarGrpDatasetFilter;
import com.bosch.calcomp.caldataanalyzer.filter.labelfilter.impl.ClusterLabelValueFilterImpl;
import com.bosch.calcomp.caldataanalyzer.filter.labelfilter.impl.LabelUsageFilterImpl;
import com.bosch.calcomp.caldataanalyzer.filter.labelfilter.impl.LabelValueFilterImpl;
import com.bosch.calcomp.caldataanalyzer.model.DataHolder;
import com.bosch.calcomp.caldataanalyzer.model.OperatorAndDataModel;
import com.bosch.calcomp.caldataanalyzer.model.OperatorNotDataModel;
import com.bosch.calcomp.caldataanalyzer.model.OperatorOrDataModel;

/**
 * The AND / OR / NOT models inside the cluster filters (file mode), and the checks that
 * setFilterList and the label value fetch make on the filters.
 */
public class FilterOperatorAndValidationTest {

	/**
	 * Plain existence filter on one label, with the inverting flag off.
	 */
	private static LabelExistDatasetFilterImpl exist(String label) {
		return new LabelExistDatasetFilterImpl(label, false);
	}

	@Test
	public void clusterLabelExist() throws Exception {
		// V_RAT is present and X_MISSING is absent, so both AND branches hold and the dataset is
		// kept.
		assertEquals(1, new FileModeRun().fetch(new ClusterLabelExistDatasetFilterImpl(
				new OperatorAndDataModel(exist("V_RAT"), new OperatorNotDataModel(exist("X_MISSING"))))).datasets().size());
		// X_MISSING is absent and C_CRV is present, so both OR branches are false and the dataset
		// is dropped.
		assertEquals(0, new FileModeRun().fetch(new ClusterLabelExistDatasetFilterImpl(
				new OperatorOrDataModel(exist("X_MISSING"), new OperatorNotDataModel(exist("C_CRV"))))).datasets().size());
	}

	/**
	 * Both value filters use the same run's holder; the tree is NOT(V_RAT > 300) AND right, or
	 * (V_RAT > 300) OR right, where right is "C_CRV has a 10 somewhere" or its negation.
	 */
	private static int clusterValueDatasets(boolean and, boolean notOnCurve) throws Exception {
		FileModeRun run = new FileModeRun();
		LabelValueFilterImpl value = new LabelValueFilterImpl("V_RAT", run.holder());
		value.greaterThan(300, LabelValueFilterImpl.AT_ANY_POSITION);
		LabelValueFilterImpl curve = new LabelValueFilterImpl("C_CRV", run.holder());
		curve.equals(10, LabelValueFilterImpl.AT_ANY_POSITION, false);
		Object right = notOnCurve ? new OperatorNotDataModel(curve) : curve;
		Object tree = and ? new OperatorAndDataModel(new OperatorNotDataModel(value), right)
				: new OperatorOrDataModel(value, right);
		return run.fetch(new ClusterLabelValueFilterImpl(tree)).datasets().size();
	}

	@Test
	public void clusterLabelValue() throws Exception {
		// V_RAT > 300 is false, C_CRV has a 10
		assertEquals(1, clusterValueDatasets(false, false));
		// OR: false OR true gives 1, false OR NOT true gives 0.
		assertEquals(0, clusterValueDatasets(false, true));
		assertEquals(1, clusterValueDatasets(true, false));
		// AND: NOT false AND true gives 1, NOT false AND NOT true gives 0.
		assertEquals(0, clusterValueDatasets(true, true));
	}

	/**
	 * Passes only if setFilterList throws CalDataAnalyzerException with exactly this message; the
	 * AssertionError of fail is not a CalDataAnalyzerException, so it is not caught here.
	 */
	private static void assertRejected(String message, IFilter... filters) {
		try {
			new CalDataAnalyzer().setFilterList(Arrays.asList(filters));
			fail("no error " + message);
		} catch (CalDataAnalyzerException e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void seriesAndVariantGroupFiltersConflict() {
		String together = "SeriesDatasetFilter and VarGrpDatasetFilter must not be applied together for analysis.";
		// The conflict is reported whichever of the two filters comes first.
		assertRejected(together, new SeriesDatasetFilterImpl(true), new VarGrpDatasetFilter());
		assertRejected(together, new VarGrpDatasetFilter(), new SeriesDatasetFilterImpl(false));
		assertRejected("Multiple SeriesDatasetFilter is not allowed", new SeriesDatasetFilterImpl(true),
				new SeriesDatasetFilterImpl(false));
		assertRejected("Multiple VarGrpDatasetFilter is not allowed", new VarGrpDatasetFilter(), new VarGrpDatasetFilter());
	}

	@Test
	public void invalidFiltersAreDropped() {
		// The label list is set before the filters, which are checked against the analyzer's
		// labels and holder.
		CalDataAnalyzer analyzer = new CalDataAnalyzer();
		analyzer.setLabelList(Arrays.asList("V_RAT", "C_CRV"));
		DataHolder holder = analyzer.getDataHolder();
		LabelExistDatasetFilterImpl exist = exist("V_RAT");
		DatasetAttributeFilterImpl attribute = new DatasetAttributeFilterImpl(8, "F01*", false);
		LabelValueFilterImpl value = new LabelValueFilterImpl("V_RAT", holder);
		value.greaterThan(1, LabelValueFilterImpl.AT_ANY_POSITION);
		LabelValueFilterImpl unlisted = new LabelValueFilterImpl("X", holder);
		unlisted.greaterThan(1, LabelValueFilterImpl.AT_ANY_POSITION);
		LabelValueFilterImpl badPosition = new LabelValueFilterImpl("V_RAT", holder);
		badPosition.equals(1, -4, false);
		LabelUsageFilterImpl usage = new LabelUsageFilterImpl(1, false, analyzer.getCalDataAnalyzerUtil());
		// the only filter on its attribute, after a duplicate on another one
		DatasetAttributeFilterImpl later = new DatasetAttributeFilterImpl(1, "P1", false);

		// Expected: of the dataset filters only exist, attribute and later stay; exist on X and on
		// a blank label, the list form with 3, the second filter on attribute 8, the blank pattern
		// and attribute 99 are dropped. Of the label filters, the one on X, position -4 and usage
		// 4 are dropped.
		analyzer.setFilterList(Arrays.asList(exist, exist("X"), exist(" "),
				new LabelExistDatasetFilterImpl(Collections.singletonList("V_RAT"), 3, false), attribute,
				new DatasetAttributeFilterImpl(8, "F02*", false), new DatasetAttributeFilterImpl(3, " ", false),
				new DatasetAttributeFilterImpl(99, "A", false), later, value, unlisted, badPosition, usage,
				new LabelUsageFilterImpl(4, false, analyzer.getCalDataAnalyzerUtil())));

		// The kept filters keep the order they had in the input list.
		assertEquals(Arrays.asList(exist, attribute, later), holder.getAttribute(DataHolder.getDataset_Filters_List()));
		assertEquals(Arrays.asList(value, usage), holder.getAttribute(DataHolder.getLabel_Filters_List()));
	}

	@Test
	public void relationalOperatorOnATextLabelIsDroppedAfterTheFetch() throws Exception {
		FileModeRun run = new FileModeRun();
		LabelValueFilterImpl onText = new LabelValueFilterImpl("V_TXT", run.holder());
		// V_TXT holds the text "ON", so a greater-than test cannot apply to it.
		onText.greaterThan(0, LabelValueFilterImpl.POSITION_NOT_APPLICABLE);
		run.fetch(onText);
		// The filter is not applied: the text value stays in the map, and the filter is gone from
		// the label filter list after the fetch.
		assertTrue(run.values().contains("V_TXT"));
		assertFalse(((List<?>) run.holder().getAttribute(DataHolder.getLabel_Filters_List())).contains(onText));
	}
}
