/*
 * Tests the dataset filters in two ways. Filters that judge label values run a full file-mode
 * fetch through FileModeRun and count the single file dataset that survives. Attribute, series and
 * variant-group filters are judged on one prepared record through checkFilterMatchForRevision,
 * with no fetch at all. Most file-mode checks build a new FileModeRun, because a run keeps its
 * filter list and value filters must be bound to that run's DataHolder.
 */
package com.bosch.calcomp.caldataanalyzer.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import com.bosch.calcomp.caldataanalyzer.CalDataAnalyzer;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl.DInhMatrixDatasetFilterImpl;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl.DInhMatrixDatasetFilterImpl.DInhMatrixDatasetInfo;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl.DInhMatrixDatasetFilterImpl.DInhMatrixLabelInfo;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl.DatasetAttributeFilterImpl;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl.LabelExistDatasetFilterImpl;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl.LabelValueExistDatasetFilterImpl;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl.SeriesDatasetFilterImpl;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl.VarGrpDatasetFilter;
import com.bosch.calcomp.caldataanalyzer.filter.labelfilter.impl.LabelValueFilterImpl;
import com.bosch.calcomp.caldataanalyzer.junit.JunitUtil;
import com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord;
import com.bosch.calcomp.caldataanalyzer.vo.impl.VillaRevisionRecord;

/**
 * Dataset filters. Those that judge the values of a dataset run in file mode; the attribute,
 * series and variant group filters judge database records only (a file dataset passes them) and
 * are run through checkFilterMatchForRevision, as the database DAOs call it.
 */
public class DatasetFilterTest {

	/**
	 * Fetches with this filter alone and counts what is left; labels.a2l and labels.hex give a
	 * single dataset, so the answer is 0 or 1.
	 */
	private static int fileDatasets(IFilter filter) throws Exception {
		return new FileModeRun().fetch(filter).datasets().size();
	}

	@Test
	public void labelExistSelectsTheFileDatasetOnlyWithTheLabel() throws Exception {
		assertEquals(1, fileDatasets(new LabelExistDatasetFilterImpl("V_RAT", false)));
		assertEquals(0, fileDatasets(new LabelExistDatasetFilterImpl("X_MISSING", false)));
		// The true flag inverts the test, so the absence of X_MISSING now keeps the dataset.
		assertEquals(1, fileDatasets(new LabelExistDatasetFilterImpl("X_MISSING", true)));
		// Only V_RAT of this list is in the file; the integer argument decides the outcome: 1
		// rejects the dataset, 2 keeps it.
		assertEquals(0, fileDatasets(new LabelExistDatasetFilterImpl(Arrays.asList("V_RAT", "X_MISSING"), 1, false)));
		assertEquals(1, fileDatasets(new LabelExistDatasetFilterImpl(Arrays.asList("V_RAT", "X_MISSING"), 2, false)));
	}

	@Test
	public void labelValueExistJudgesTheValueInTheFileDataset() throws Exception {
		FileModeRun run = new FileModeRun();
		// The value filter reads values through the holder of the run that will fetch, so it must
		// be built from that same run.
		LabelValueFilterImpl above100 = new LabelValueFilterImpl("V_RAT", run.holder());
		above100.greaterThan(100, LabelValueFilterImpl.AT_ANY_POSITION);
		assertEquals(1, run.fetch(new LabelValueExistDatasetFilterImpl("V_RAT", above100, false)).datasets().size());

		// A new run, so the second filter is bound to a new holder and does not join the first
		// filter's list.
		run = new FileModeRun();
		LabelValueFilterImpl above300 = new LabelValueFilterImpl("V_RAT", run.holder());
		above300.greaterThan(300, LabelValueFilterImpl.AT_ANY_POSITION);
		assertEquals(0, run.fetch(new LabelValueExistDatasetFilterImpl("V_RAT", above300, false)).datasets().size());
	}

	@Test
	public void dInhMatrixPairsSourceAndDependentPositions() throws Exception {
		FileModeRun run = new FileModeRun();
		// S.DFC_Foo_X is [5, 1, 5] and D.DFC_Foo_X is [7, 8, 9]; the source list holds 5.0 and the
		// dependent list 7.0.
		DInhMatrixDatasetFilterImpl filter = new DInhMatrixDatasetFilterImpl("S.", "D.",
				Collections.singletonList("5.0"), Collections.singletonList("7.0"), false, run.holder());
		IDatasetRecord dataset = run.fetch(filter).datasets().get(0);
		DInhMatrixDatasetInfo info = filter.getDatasetRecords().get(dataset);
		assertEquals(1, info.getNumDfc());
		assertEquals(1, info.getNumDfcDisabled());
		DInhMatrixLabelInfo label = info.getLabelResult("S.DFC_Foo_X");
		// Source positions 0 and 2 hold 5, so they are listed; the dependent text shows
		// D.DFC_Foo_X at those same positions (7 and 9) and skips position 1.
		assertEquals(" [0] 5.0 [2] 5.0", label.getSrcLabelText());
		assertEquals(" [0] 7.0 [2] 9.0", label.getDepLabelText());

		run = new FileModeRun();
		// No source position holds 3, so the dataset is rejected.
		assertEquals(0, run.fetch(new DInhMatrixDatasetFilterImpl("S.", "D.", Collections.singletonList("3.0"),
				Collections.singletonList("7.0"), false, run.holder())).datasets().size());
	}

	/**
	 * Judges one record the way the database DAOs do: the filter list is set on a new analyzer and
	 * checkFilterMatchForRevision answers for that record alone.
	 */
	private static boolean matches(IFilter filter, IDatasetRecord record) {
		CalDataAnalyzer analyzer = new CalDataAnalyzer();
		analyzer.setFilterList(Collections.singletonList(filter));
		return analyzer.getCalDataAnalyzerUtil().checkFilterMatchForRevision(record);
	}

	@Test
	public void datasetAttributeMatchesWildcardsOfItsRecordFamily() {
		assertTrue(matches(new DatasetAttributeFilterImpl(71, "003-3*", false), JunitUtil.createEaseeRecord()));
		assertFalse(matches(new DatasetAttributeFilterImpl(71, "003-4*", false), JunitUtil.createEaseeRecord()));
		// version name (71) is no Villa attribute: a Villa revision is not judged
		assertTrue(matches(new DatasetAttributeFilterImpl(71, "003-4*", false), JunitUtil.createVillaRevisionRecord()));
		// SW TTNR "1234"
		assertTrue(matches(new DatasetAttributeFilterImpl(8, new String[] { "F02?", "12*" }, false),
				JunitUtil.createVillaRevisionRecord()));
		// The true flag inverts the wildcard match, so "1234" matching "12*" now rejects the
		// record.
		assertFalse(matches(new DatasetAttributeFilterImpl(8, new String[] { "F02?", "12*" }, true),
				JunitUtil.createVillaRevisionRecord()));
	}

	@Test
	public void seriesAndVariantGroupFilters() {
		VillaRevisionRecord revision = JunitUtil.createVillaRevisionRecord();
		// "y" marks the revision as a series dataset: the filter with true keeps it, the one with
		// false rejects it.
		revision.setSeriesDataSet("y");
		assertTrue(matches(new SeriesDatasetFilterImpl(true), revision));
		assertFalse(matches(new SeriesDatasetFilterImpl(false), revision));

		// variant group position 1, SW TTNR "1234"
		assertTrue(matches(new VarGrpDatasetFilter(), revision));
		// Once the SW TTNR is no longer "1234", the variant group filter stops matching.
		revision.setSwTTNR("TEST1");
		assertFalse(matches(new VarGrpDatasetFilter(), revision));
	}
}
