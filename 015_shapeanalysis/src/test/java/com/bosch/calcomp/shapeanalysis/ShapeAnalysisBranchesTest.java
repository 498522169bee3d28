/*
 * Pins single rules of the shape analysis on tiny curves and maps built by Shapes. The rules are
 * how switch ramp and value difference are clipped to a WindowRange, when a plateau yields a
 * window, what gradients repeated axis points and text curves give, when one outlying gradient is
 * marked, and how gradient statistics and units follow the X or Y axis. Each expected number is
 * worked out by hand from the input points, so each assertion records one computation.
 */
package com.bosch.calcomp.shapeanalysis;

import static com.bosch.calcomp.shapeanalysis.Shapes.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bosch.calcomp.shapeanalysis.VO.CalDataPhySection.SectionType;
import com.bosch.calcomp.shapeanalysis.VO.DatasetMarkerEntryVO;
import com.bosch.calcomp.shapeanalysis.VO.GradientSectionsVO;
import com.bosch.calcomp.shapeanalysis.VO.LabelAnalysisVO;
import com.bosch.calcomp.shapeanalysis.VO.LabelValueAnalysisVO;
import com.bosch.calcomp.shapeanalysis.VO.WindowAnalysisVO;
import com.bosch.calcomp.shapeanalysis.VO.WindowRange;
import com.bosch.calcomp.shapeanalysis.util.ShapeAnalysisUtil;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;

import org.junit.Test;

/**
 * Rules the shape analysis rests on.
 */
public class ShapeAnalysisBranchesTest {

	@Test
	public void rampAndValueDiffAreClippedToTheWindowRange() {
		LabelValueAnalysisVO step = new LabelValueAnalysisVO(1L, curve("STEP", d(0, 10, 20, 30, 40), d(0, 0, 5, 10, 10)));
		assertEquals(1.0, step.getSwitchRamp(new WindowRange(15.0, 30.0)), 0.0);
		// A window beyond the last axis point, 40, gives -1 instead of a ramp.
		assertEquals(-1.0, step.getSwitchRamp(new WindowRange(50.0, 60.0)), 0.0);

		LabelValueAnalysisVO rising = new LabelValueAnalysisVO(2L, curve("RISE", d(0, 10, 20), d(0, 10, 40)));
		// With no range the whole curve counts: a spread of 40 over a value range of 40 gives 1.0.
		// The cases below also divide the spread inside the window by the full range, for example
		// (25 - 5) / 40 = 0.5 and (4 - 2) / 40 = 0.05.
		assertEquals(1.0, rising.getValueDiff(null), 0.0);
		// in-window values 5 (interpolated at 5) and 25 (interpolated at 15) over the range 0..40
		assertEquals(0.5, rising.getValueDiff(new WindowRange(5.0, 15.0)), 0.0);
		// a window inside one segment: 2 and 4 at its borders
		assertEquals(0.05, rising.getValueDiff(new WindowRange(2.0, 4.0)), 0.0);
		// the peak 50 inside the window, 25 at both borders
		LabelValueAnalysisVO peak = new LabelValueAnalysisVO(4L, curve("PEAK", d(0, 10, 20), d(0, 50, 0)));
		assertEquals(0.5, peak.getValueDiff(new WindowRange(5.0, 15.0)), 0.0);
		LabelValueAnalysisVO flat = new LabelValueAnalysisVO(3L, curve("FLAT", d(0, 10, 20), d(3, 3, 3)));
		// A curve whose value range is zero gives 0.0 rather than NaN.
		assertEquals(0.0, flat.getValueDiff(new WindowRange(5.0, 15.0)), 0.0);
	}

	@Test
	public void aWindowNeedsTheDirectionToChangeAfterThePlateau() {
		// Up, plateau, up again: the direction never changes, so no window is found. Up, plateau,
		// down gives exactly one.
		CalDataPhy upAgain = curve("UP", d(0, 10, 20, 30), d(0, 5, 5, 10));
		assertEquals(0, new LabelValueAnalysisVO(1L, upAgain).numWindows());
		CalDataPhy down = curve("DOWN", d(0, 10, 20, 30), d(0, 5, 5, 0));
		assertEquals(1, new LabelValueAnalysisVO(2L, down).numWindows());

		// Without a value the analysis reports an error with the text "no value". A map is
		// reported as NOT_A_CURVE, because windows are only looked for on curves.
		WindowAnalysisVO none = new WindowAnalysisVO(null);
		assertTrue(none.hasError());
		assertEquals("no value", none.getErrorText());
		WindowAnalysisVO notCurve = new WindowAnalysisVO(map("M", d(0, 1), d(0, 1), d(1, 1), d(1, 1)));
		assertEquals(WindowAnalysisVO.ErrorState.NOT_A_CURVE, notCurve.getErrorState());
	}

	@Test
	public void equalAxisPointsAndTextCurvesAreHandled() {
		// 0/0 gives the raw value difference (0, a plateau), x/0 keeps the infinite gradient
		GradientSectionsVO doubled = ShapeAnalysisUtil.getGradients(curve("D", d(0, 10, 10, 20), d(1, 2, 2, 3)));
		assertArrayEquals(new Double[] { 0.1, 0.0, 0.1 }, doubled.getGradients()[0]);
		assertEquals(SectionType.Plateau, doubled.getSingleSections()[0][1]);
		// The X step 10 to 10 with a value step 1 to 2 gives +Infinity, and that section is
		// classed as rising.
		GradientSectionsVO jump = ShapeAnalysisUtil.getGradients(curve("J", d(0, 10, 10), d(1, 1, 2)));
		assertEquals(Double.POSITIVE_INFINITY, jump.getGradients()[0][1], 0.0);
		assertEquals(SectionType.SteadilyPos, jump.getSingleSections()[0][1]);

		// A text curve gives no sections and a null gradient row, so text values are never read as
		// numbers.
		CalDataPhyCurve text = curve("T", d(0, 10), d(0, 0));
		text.setText(true);
		GradientSectionsVO textShape = ShapeAnalysisUtil.getGradients(text);
		assertTrue(textShape.getSections().isEmpty());
		assertNull(textShape.getGradients()[0]);
	}

	@Test
	public void aGradientFarAboveTheRestIsMarked() {
		// There are 42 points 10 apart, with value 0 up to index 20 and 10 from index 21. Of the
		// 41 gradients one is 10 / 10 = 1, so the mean is 1/41 = 0.02439. The expected 0.15617 is
		// the square root of 41/40 × (1/41 − (1/41)²), the standard deviation with divisor n − 1.
		double[] axis = new double[42];
		double[] values = new double[42];
		for (int i = 0; i < axis.length; i++) {
			axis[i] = 10 * i;
			values[i] = i < 21 ? 0 : 10;
		}
		boolean marked = false;
		for (DatasetMarkerEntryVO marker : new LabelValueAnalysisVO(1L, curve("SPIKE", axis, values)).getShapeAnalysisFindings()) {
			// The marker is recognised only by an exact match of its comment text, so the number
			// format is part of what is tested.
			if (marker.getComment().equals("MaxGradient: 1.0")) {
				marked = true;
				assertTrue(marker.getLongComment(), marker.getLongComment().equals("Gradient: AVG = 0.02439 StdDev: 0.15617 Max: 1"));
			}
		}
		assertTrue(marked);
	}

	@Test
	public void statisticsAndUnitsFollowTheAxes() {
		// Along X the rows rise by 10 and 20 over a step of 10, so the gradients are 1 and 2 and
		// the max is 2. Along Y the columns rise by 5 and 15 over a step of 1, so the max is 15.
		// Index 0 selects X and 1 selects Y.
		CalDataPhy map = map("M", d(0, 10), d(0, 1), d(0, 10), d(5, 25));
		assertEquals(2.0, ShapeAnalysisUtil.getGradientStatistics(map, 0).getMax(), 0.0);
		assertEquals(15.0, ShapeAnalysisUtil.getGradientStatistics(map, 1).getMax(), 0.0);
		CalDataPhyValue value = new CalDataPhyValue();
		value.setType("VALUE");
		value.setAtomicValuePhy(new AtomicValuePhy(1.0));
		// A single value has no axis, so both kinds of statistics come back null.
		assertNull(ShapeAnalysisUtil.getGradientStatistics(value, 0));
		assertNull(ShapeAnalysisUtil.getValueStatistics(value));
		// The units are joined with '#' in the order X axis, Y axis, value.
		assertEquals("rpm#bar#Nm", new LabelValueAnalysisVO(1L, map).getXYZUnits());

		// The two curves have max gradients 1 and 3, so the mean of the max gradients under their
		// unit key "[Nm]/[rpm]" is 2.
		LabelAnalysisVO label = new LabelAnalysisVO("C");
		label.addValue(1L, curve("C", d(0, 10, 20), d(0, 10, 20)));
		label.addValue(2L, curve("C", d(0, 10, 20), d(0, 30, 60)));
		assertEquals(2.0, label.getMaxGradientStatistics().get("[Nm]/[rpm]").getMeanGradient(), 0.0);
		assertEquals(2, label.getValues().size());
		// Adding a map adds the unit key of its Y direction, "[Nm]/[bar]", beside the X one.
		label.addValue(3L, map);
		assertTrue(label.getGradientUnits().contains("[Nm]/[bar]"));
	}
}
