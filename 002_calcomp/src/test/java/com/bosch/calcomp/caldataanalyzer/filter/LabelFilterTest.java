/*
 * Runs each label filter on the labels.a2l / labels.hex dataset in file mode and checks whether
 * the label's value survives the fetch. Most checks build a new FileModeRun, because a filter is
 * bound to that run's DataHolder and the run keeps its filter list. The gradient filter is also
 * called directly, on a hand-built holder that carries a label analysis of two curves. The range
 * filter is checked through the "value Diff" column of the Excel values report, read back with
 * Apache POI.
 */
package com.bosch.calcomp.caldataanalyzer.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.bosch.calcomp.adapter.logger.util.LoggerUtil;
import com.bosch.calcomp.caldataanalyzer.filter.labelfilter.impl.LabelFidFilterImpl;
import com.bosch.calcomp.caldataanalyzer.filter.labelfilter.impl.LabelGradientFilterImpl;
import com.bosch.calcomp.caldataanalyzer.filter.labelfilter.impl.LabelRangeFilterImpl;
import com.bosch.calcomp.caldataanalyzer.filter.labelfilter.impl.LabelUsageFilterImpl;
import com.bosch.calcomp.caldataanalyzer.filter.labelfilter.impl.LabelValueFilterImpl;
import com.bosch.calcomp.caldataanalyzer.model.DataHolder;
import com.bosch.calcomp.shapeanalysis.VO.LabelAnalysisVO;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;

/**
 * Label filters in file mode: a value that a filter rejects is missing from getLabelValuesMap().
 * Label values: see {@link FileModeRun}.
 */
public class LabelFilterTest {

	/**
	 * Position arguments: any one value, every value, or no position (for single values); a number
	 * of zero or more picks one index.
	 */
	private static final int ANY = LabelValueFilterImpl.AT_ANY_POSITION;
	private static final int ALL = LabelValueFilterImpl.AT_ALL_POSITION;
	private static final int NONE = LabelValueFilterImpl.POSITION_NOT_APPLICABLE;

	/**
	 * Gives each range test its own folder for the Excel report, removed after the test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * True when the label is still among the fetched values after one filter set up by condition.
	 */
	private static boolean kept(String label, Consumer<LabelValueFilterImpl> condition) throws Exception {
		FileModeRun run = new FileModeRun();
		LabelValueFilterImpl filter = new LabelValueFilterImpl(label, run.holder());
		condition.accept(filter);
		return run.fetch(filter).values().contains(label);
	}

	@Test
	public void relationalOperatorsOnAValue() throws Exception {
		assertTrue(kept("V_RAT", f -> f.greaterThan(100, ANY)));
		assertFalse(kept("V_RAT", f -> f.greaterThan(300, ANY)));
		// V_RAT is 200.5, so the bound 200.5 passes both inclusive operators while 200.6 and 200.4
		// fail them.
		assertTrue(kept("V_RAT", f -> f.greaterOrEqual(200.5, ANY)));
		assertFalse(kept("V_RAT", f -> f.greaterOrEqual(200.6, ANY)));
		assertTrue(kept("V_RAT", f -> f.lessThan(300, ANY)));
		assertFalse(kept("V_RAT", f -> f.lessThan(100, ANY)));
		assertTrue(kept("V_RAT", f -> f.lessOrEqual(200.5, ANY)));
		assertFalse(kept("V_RAT", f -> f.lessOrEqual(200.4, ANY)));
		assertTrue(kept("V_RAT", f -> f.equals(200.5, NONE, false)));
		// The true flag inverts equals, so the equal value is rejected.
		assertFalse(kept("V_RAT", f -> f.equals(200.5, NONE, true)));
		// 32768 = bit 15
		assertTrue(kept("DFC_DisblMsk.DFC_Foo_C", f -> f.logicalAnd(0x8000)));
		// Bit 0 is clear in 32768, so AND with 1 gives zero and the label is dropped.
		assertFalse(kept("DFC_DisblMsk.DFC_Foo_C", f -> f.logicalAnd(1)));
		// A text label is compared with a string.
		assertTrue(kept("V_TXT", f -> f.equals("ON", NONE, false)));
		assertFalse(kept("V_TXT", f -> f.equals("OFF", NONE, false)));
	}

	@Test
	public void positionsOnCurveValBlkAndMap() throws Exception {
		// C_CRV w = 0, 10, -20
		assertTrue(kept("C_CRV", f -> f.equals(10, ANY, false)));
		assertFalse(kept("C_CRV", f -> f.equals(10, ALL, false)));
		// Index 1 holds 10; the curve has only three points, so index 5 does not match.
		assertTrue(kept("C_CRV", f -> f.equals(10, 1, false)));
		assertFalse(kept("C_CRV", f -> f.equals(10, 5, false)));
		// inverted: no value / not every value equal to 10
		assertFalse(kept("C_CRV", f -> f.equals(10, ANY, true)));
		assertTrue(kept("C_CRV", f -> f.equals(10, ALL, true)));
		// all values the same / not the same
		assertFalse(kept("C_CRV", f -> f.equals(false)));
		assertTrue(kept("C_CRV", f -> f.equals(true)));
		// A single value counts as all the same, so "not the same" drops V_RAT.
		assertFalse(kept("V_RAT", f -> f.equals(true)));
		// S.DFC_Foo_X [5, 1, 5]
		assertTrue(kept("S.DFC_Foo_X", f -> f.equals(1, ANY, false)));
		assertFalse(kept("S.DFC_Foo_X", f -> f.equals(1, ANY, true)));
		// M_MAP rows [0, 2, 4], [1, 3, 5]
		assertTrue(kept("M_MAP", f -> f.equals(3, ANY, false)));
		assertFalse(kept("M_MAP", f -> f.equals(3, ANY, true)));
		// M_MAP holds a 0, so "> 0 at every position" fails.
		assertFalse(kept("M_MAP", f -> f.greaterThan(0, ALL)));
		// The filter ends with greaterThan(-1, ALL), which every M_MAP value from 0 to 5 meets,
		// and the label is kept.
		assertTrue(kept("M_MAP", f -> { f.equals("0", ALL, false); f.greaterThan(-1, ALL); }));
	}

	@Test
	public void fidSearchesTheValueText() throws Exception {
		FileModeRun run = new FileModeRun();
		// The value text of V_RAT (200.5) contains "200" but not "999".
		assertTrue(run.fetch(new LabelFidFilterImpl("V_RAT", "200", run.holder())).values().contains("V_RAT"));
		run = new FileModeRun();
		assertFalse(run.fetch(new LabelFidFilterImpl("V_RAT", "999", run.holder())).values().contains("V_RAT"));
	}

	@Test
	public void usageOfFileValuesIsNone() throws Exception {
		FileModeRun run = new FileModeRun();
		// File values have no usage, so the plain filter drops V_RAT and the one with the true
		// flag keeps it.
		assertFalse(run.fetch(new LabelUsageFilterImpl(LabelUsageFilterImpl.LABEL_USED_IN_VILLA, false,
				run.analyzer.getCalDataAnalyzerUtil())).values().contains("V_RAT"));
		run = new FileModeRun();
		assertTrue(run.fetch(new LabelUsageFilterImpl(LabelUsageFilterImpl.LABEL_USED_IN_VILLA, true,
				run.analyzer.getCalDataAnalyzerUtil())).values().contains("V_RAT"));
	}

	/**
	 * Two points at x = 0 and 10 with values 0 and w1, so the only gradient is w1 / 10: curve(10)
	 * has 1, curve(50) has 5.
	 */
	private static CalDataPhyCurve curve(double w1) {
		CalDataAxis x = new CalDataAxis();
		x.setAtomicValuePhy(new AtomicValuePhy[] { new AtomicValuePhy(0.0), new AtomicValuePhy(10.0) });
		x.setNoOfAxisPts(2);
		x.setUnit("rpm");
		CalDataPhyCurve curve = new CalDataPhyCurve();
		curve.setName("C");
		curve.setType("CURVE");
		curve.setUnit("Nm");
		curve.setCalDataAxisX(x);
		curve.setAtomicValuePhy(new AtomicValuePhy[] { new AtomicValuePhy(0.0), new AtomicValuePhy(w1) });
		return curve;
	}

	@Test
	public void gradientComparesWithTheMeanMaximumGradientOfTheLabel() throws Exception {
		// in file mode a label has one value, whose gradient is the mean itself
		FileModeRun run = new FileModeRun();
		// The gradient filter lets C_CRV stay in the file dataset's label value map.
		assertTrue(run.fetch(new LabelGradientFilterImpl("C_CRV", run.holder(), LoggerUtil.getLogger())).datasets()
				.get(0).getLabelValueIdMap().containsKey("C_CRV"));

		// as the dataset fetch calls it, with the analysis of two values of gradient 1 and 5
		DataHolder holder = new DataHolder();
		// The filter finds this analysis in the holder's label analysis map under the label name
		// "C".
		LabelAnalysisVO analysis = new LabelAnalysisVO("C");
		analysis.addValue(1L, curve(10));
		analysis.addValue(2L, curve(50));
		Map<String, LabelAnalysisVO> analysisMap = new HashMap<String, LabelAnalysisVO>();
		analysisMap.put("C", analysis);
		holder.setAttribute(DataHolder.getLabel_Analysis_Map(), analysisMap);
		LabelGradientFilterImpl filter = new LabelGradientFilterImpl("C", holder, LoggerUtil.getLogger());
		// The mean of the maximum gradients 1 and 5 is 3: curve(40), gradient 4, passes with 1;
		// curve(20), gradient 2, fails with 0.
		assertEquals(1, filter.filter(curve(40)));
		assertEquals(0, filter.filter(curve(20)));
		// no analysis of the label: no limit
		holder.setAttribute(DataHolder.getLabel_Analysis_Map(), new HashMap<String, LabelAnalysisVO>());
		// With no analysis for "C", the same curve(20) now passes.
		assertEquals(1, filter.filter(curve(20)));
	}

	/**
	 * Extended reports, output path and file name are set before the fetch; genExcelValues then
	 * writes R_values.xlsx, and the value in column 10 of the row whose column 2 is C_CRV is
	 * returned.
	 */
	private double valueDiffOfCurve(LabelRangeFilterImpl range, FileModeRun run) throws Exception {
		File out = tmp.newFolder();
		run.analyzer.setExtendedReports(true);
		run.analyzer.setOutputPath(out.getPath());
		run.analyzer.setOutputReportFileName("R");
		run.fetch(range).analyzer.genExcelValues();
		Sheet sheet = WorkbookFactory.create(new File(out, "R_values.xlsx")).getSheetAt(0);
		for (Row row : sheet) {
			if ("C_CRV".equals(row.getCell(2).toString())) {
				// column "value Diff"
				return row.getCell(10).getNumericCellValue();
			}
		}
		// Fails the test if the report has no C_CRV row.
		throw new AssertionError("no C_CRV row");
	}

	@Test
	public void rangeKeepsValuesAndSetsTheWindowOfTheReports() throws Exception {
		FileModeRun run = new FileModeRun();
		LabelRangeFilterImpl range = new LabelRangeFilterImpl("C_CRV", run.holder());
		// With no window, the whole range of the curve is used and the value diff is 1.0.
		assertEquals(1.0, valueDiffOfCurve(range, run), 1e-9);
		run = new FileModeRun();
		range = new LabelRangeFilterImpl("C_CRV", run.holder());
		// The window runs over x from 25 to 75.
		range.setStartWindowValue(25.0);
		range.setEndWindowValue(75.0);
		// w = 5 at 25, the peak 10 at 50 and -4.85 at 75, over the whole range 30
		assertEquals(0.5, valueDiffOfCurve(range, run), 0.005);
		// The range filter keeps the label value.
		assertTrue(run.values().contains("C_CRV"));
	}
}
