/*
 * Tests each statistics rule on its own by filling a DataHolder with only the maps that rule
 * reads: value id to file ids, value id to CalDataPhy, label to value ids, and an empty list of
 * labels of a different type. StatisticsUtil is driven directly for median, quartiles and peak.
 * StatisticsCalculatorBO covers min and max. CalDataCurveBO feeds CurveStatisticsCalculatorBO for
 * the per-point curve statistics.
 */
package com.bosch.calcomp.caldataanalyzer.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.bosch.calcomp.caldataanalyzer.bo.CalDataCurveBO;
import com.bosch.calcomp.caldataanalyzer.bo.CurveStatisticsCalculatorBO;
import com.bosch.calcomp.caldataanalyzer.bo.StatisticsCalculatorBO;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.model.DataHolder;
import com.bosch.calcomp.caldataanalyzer.vo.LabelInfoVO;
import com.bosch.calcomp.caldataanalyzer.vo.LabelValueInfoVO;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;

/**
 * The statistics rules the reports rest on: median and quartiles, the peak value over the
 * datasets, and the curve statistics over interpolated points.
 */
public class StatisticsRulesTest {

	@Test
	public void medianAndQuartilesSplitAtTheMedian() {
		StatisticsUtil util = new StatisticsUtil(new DataHolder());
		// With an even count the median is the mean of the two middle sorted values: 1, 2, 3, 4
		// gives (2 + 3) / 2 = 2.5.
		assertEquals(2.5, util.getMedian(new ArrayList<>(Arrays.asList(4.0, 1.0, 3.0, 2.0))), 0.0);

		// odd count: the median is in neither half
		util.calculateQuartileValues(new ArrayList<>(Arrays.asList(5.0, 1.0, 4.0, 2.0, 3.0)));
		// Sorted 1 to 5 splits into 1, 2 and 4, 5, giving quartiles 1.5 and 4.5.
		assertEquals(1.5, util.getLowerQuartile(), 0.0);
		assertEquals(4.5, util.getUpperQuartile(), 0.0);
		// even count: two halves; one value: both quartiles are the value
		util.calculateQuartileValues(new ArrayList<>(Arrays.asList(1.0, 2.0, 3.0, 4.0, 5.0, 6.0)));
		// 1 to 6 splits into 1, 2, 3 and 4, 5, 6, whose medians are 2 and 5.
		assertEquals(2.0, util.getLowerQuartile(), 0.0);
		assertEquals(5.0, util.getUpperQuartile(), 0.0);
		util.calculateQuartileValues(new ArrayList<>(Arrays.asList(7.0)));
		assertEquals(7.0, util.getLowerQuartile(), 0.0);
		assertEquals(7.0, util.getUpperQuartile(), 0.0);

		try {
			// An empty list has no median and must raise CalDataAnalyzerException.
			util.getMedian(new ArrayList<Double>());
			fail("median of no values");
		}
		catch (CalDataAnalyzerException e) {
			// expected
		}
	}

	@Test
	public void peakIsTheValueOfMostDatasetsAndTheLaterOneOnATie() {
		DataHolder holder = new DataHolder();
		Map<Long, List<Long>> fileIds = new HashMap<>();
		// Value ids 1, 2 and 3 appear in 2, 1 and 2 datasets, which makes 5 datasets in all.
		fileIds.put(1L, Arrays.asList(10L, 11L));
		fileIds.put(2L, Arrays.asList(12L));
		fileIds.put(3L, Arrays.asList(13L, 14L));
		holder.setAttribute(DataHolder.getFiltered_Value_Id_File_Ids_Map(), fileIds);
		holder.setAttribute(DataHolder.getAll_Label_Values_Map(), new HashMap<Long, CalDataPhy>());
		StatisticsUtil util = new StatisticsUtil(holder);
		LabelInfoVO label = new LabelInfoVO();
		// The three rules run per value id in turn. The tie between ids 1 and 3 goes to the later
		// one, 3, at 2 / 5 = 40%.
		for (long valueId = 1; valueId <= 3; valueId++) {
			util.findPeakValue(label, valueId);
			util.calculatePeakPercentage(label, valueId);
			util.calculateSumDataSets(label, valueId);
		}
		assertEquals(3L, label.getPeakValueId());
		assertEquals(40.0, label.getPeakValuePercentage(), 0.0);
		assertEquals(5, label.getSumDataSets());
	}

	@Test
	public void minAndMaxComeFromTheNumbersAfterALeadingText() {
		DataHolder holder = new DataHolder();
		holder.setAttribute(DataHolder.getLabel_List_Of_Diff_Type(), new ArrayList<String>());
		Map<Long, CalDataPhy> values = new HashMap<>();
		Map<Long, List<Long>> fileIds = new HashMap<>();
		// Value 1 is a text value; values 2 and 3 hold the numbers 5 and 7.
		String[] contents = { "off", "5", "7" };
		for (long id = 1; id <= 3; id++) {
			CalDataPhyValue value = new CalDataPhyValue();
			value.setText(id == 1);
			value.setAtomicValuePhy(new AtomicValuePhy(contents[(int) id - 1]));
			values.put(id, value);
			fileIds.put(id, Arrays.asList(id));
		}
		holder.setAttribute(DataHolder.getAll_Label_Values_Map(), values);
		holder.setAttribute(DataHolder.getFiltered_Value_Id_File_Ids_Map(), fileIds);
		LabelInfoVO label = new LabelInfoVO();
		label.setLabelName("V");
		// Min and max must be the very objects for 5 and 7 from the map, with the text value left
		// out.
		new StatisticsCalculatorBO(holder).populateStatisticsInfo(label, Arrays.asList(1L, 2L, 3L));
		assertSame(values.get(2L), label.getMinValue());
		assertSame(values.get(3L), label.getMaxValue());
	}

	@Test
	public void curvePointsAreInterpolatedInsideACurveOnly() {
		// P: x 0, 3 / w 0, 1; Q: x 0, 1, 6 / w 6, 0, 10
		CalDataPhyCurve p = curve(new double[] { 0, 3 }, new double[] { 0, 1 });
		CalDataPhyCurve q = curve(new double[] { 0, 1, 6 }, new double[] { 6, 0, 10 });
		DataHolder holder = new DataHolder();
		holder.setAttribute(DataHolder.getLabel_List_Of_Diff_Type(), new ArrayList<String>());
		// Label K has value ids 1 (P) and 2 (Q), each in a single dataset of its own.
		Map<String, List<Long>> valueIds = new HashMap<>();
		valueIds.put("K", Arrays.asList(1L, 2L));
		holder.setAttribute(DataHolder.getFiltered_Label_Value_Ids_Map(), valueIds);
		Map<Long, List<Long>> fileIds = new HashMap<>();
		fileIds.put(1L, Arrays.asList(1L));
		fileIds.put(2L, Arrays.asList(2L));
		holder.setAttribute(DataHolder.getFiltered_Value_Id_File_Ids_Map(), fileIds);
		Map<Long, CalDataPhy> values = new HashMap<>();
		values.put(1L, p);
		values.put(2L, q);
		holder.setAttribute(DataHolder.getAll_Label_Values_Map(), values);

		LabelInfoVO label = new LabelInfoVO();
		label.setLabelName("K");
		label.setValuesMap(new HashMap<Long, LabelValueInfoVO>());
		CalDataCurveBO curves = new CalDataCurveBO();
		for (long id = 1; id <= 2; id++) {
			LabelValueInfoVO value = new LabelValueInfoVO();
			value.setValueId(id);
			value.setCalDataPhy(values.get(id));
			label.getValuesMap().put(id, value);
			// Each curve of K is collected into the map that calculateStatistics reads afterwards.
			curves.populateCurveInterpolateVO(label, values.get(id));
		}
		// The merged x axis is 0, 1, 3, 6. At x = 3, Q lies between (1, 0) and (6, 10): 0 + 2 × 10
		// / 5 = 4. At the same point P gives 1.
		new CurveStatisticsCalculatorBO(holder, new CalDataAnalyzerUtil(holder))
				.calculateStatistics(curves.getLabelCurveTempVOMap());

		// x = 1: P gives 0.33 (two decimals); x = 3: Q gives 4; x = 6 lies beyond P: Q alone
		assertEquals("[0.0, 1.0, 3.0, 6.0]", text(((CalDataPhyCurve) label.getMinValue()).getCalDataAxisX().getAtomicValuePhy()));
		assertEquals("[0.0, 0.0, 1.0, 10.0]", text(((CalDataPhyCurve) label.getMinValue()).getAtomicValuePhy()));
		assertEquals("[6.0, 0.33, 4.0, 10.0]", text(((CalDataPhyCurve) label.getMaxValue()).getAtomicValuePhy()));
		// Averages point by point: at x = 0, (0 + 6) / 2 = 3; at x = 1, (0.33 + 0) / 2 = 0.165; at
		// x = 3, (1 + 4) / 2 = 2.5; at x = 6, Q alone gives 10.
		assertEquals("[3.0, 0.165, 2.5, 10.0]", text(((CalDataPhyCurve) label.getAvgValue()).getAtomicValuePhy()));
		// Each curve sits in one dataset, so the tie goes to the later id, 2.
		assertEquals(2L, label.getPeakValueId());
	}

	/**
	 * Builds a CURVE named K with a standard X axis of the given points and the given W values.
	 */
	private static CalDataPhyCurve curve(double[] x, double[] w) {
		CalDataAxis axis = new CalDataAxis();
		axis.setNoOfAxisPts(x.length);
		axis.setAtomicValuePhy(atoms(x));
		CalDataPhyCurve curve = new CalDataPhyCurve();
		curve.setName("K");
		curve.setType("CURVE");
		curve.setCalDataAxisX(axis);
		curve.setAtomicValuePhy(atoms(w));
		return curve;
	}

	private static AtomicValuePhy[] atoms(double[] values) {
		AtomicValuePhy[] atoms = new AtomicValuePhy[values.length];
		for (int i = 0; i < values.length; i++) {
			atoms[i] = new AtomicValuePhy(values[i]);
		}
		return atoms;
	}

	/**
	 * Reads the values back as doubles so that a whole array can be compared as one list string.
	 */
	private static String text(AtomicValuePhy[] atoms) {
		List<Double> values = new ArrayList<>();
		for (AtomicValuePhy atom : atoms) {
			values.add(atom.getDValue());
		}
		return values.toString();
	}
}
