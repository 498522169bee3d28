/*
 * Runs the whole shape analysis on flat, step and windowed curves and on maps, and checks each
 * stage. The stages are sections and gradients from getGradients, windows from
 * calculateWindowSections, the flags and counts of LabelValueAnalysisVO, and the markers it
 * reports. The helpers turn sections and markers into compact strings so that a whole result is
 * compared in one assertion. They also build bare sections of chosen types so that window
 * detection can be tested on its own.
 */
package com.bosch.calcomp.shapeanalysis;

import static com.bosch.calcomp.shapeanalysis.Shapes.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bosch.calcomp.shapeanalysis.VO.CalDataPhySection;
import com.bosch.calcomp.shapeanalysis.VO.CalDataPhySection.SectionType;
import com.bosch.calcomp.shapeanalysis.VO.DatasetMarkerEntryVO;
import com.bosch.calcomp.shapeanalysis.VO.GradientSectionsVO;
import com.bosch.calcomp.shapeanalysis.VO.LabelValueAnalysisVO;
import com.bosch.calcomp.shapeanalysis.VO.WindowAnalysisVO;
import com.bosch.calcomp.shapeanalysis.VO.WindowRange;
import com.bosch.calcomp.shapeanalysis.VO.WindowSection;
import com.bosch.calcomp.shapeanalysis.util.ShapeAnalysisUtil;
import com.bosch.calmodel.caldataphy.CalDataPhy;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The shape analysis job: sections, gradients, windows and markers of curves and maps.
 */
public class ShapeAnalysisJobTest {

	/**
	 * Five points 10 apart, shared as the X axis of the flat and step curves.
	 */
	private static final double[] X = d(0, 10, 20, 30, 40);

	/**
	 * Writes each section as "Type x1-x2:start-end;" in list order, so section order and merging
	 * are checked along with the values.
	 */
	private static String describe(List<CalDataPhySection> sections) {
		StringBuilder text = new StringBuilder();
		for (CalDataPhySection s : sections) {
			text.append(s.getSectionType()).append(' ').append(s.getX1()).append('-').append(s.getX2()).append(':')
					.append(s.getValueStart()).append('-').append(s.getValueEnd()).append(';');
		}
		return text.toString();
	}

	private static List<String> markers(CalDataPhy value) {
		List<String> markers = new ArrayList<String>();
		// Every value is analysed under id 1, and each marker becomes "label | comment |
		// longComment".
		for (DatasetMarkerEntryVO marker : new LabelValueAnalysisVO(1L, value).getShapeAnalysisFindings()) {
			markers.add(marker.getLabel() + " | " + marker.getComment() + " | " + marker.getLongComment());
		}
		return markers;
	}

	private static List<CalDataPhySection> sections(SectionType... types) {
		List<CalDataPhySection> sections = new ArrayList<CalDataPhySection>();
		for (SectionType type : types) {
			// Only the type is set and every other field is null or zero; this works because the
			// first test relies on window detection looking at section types alone.
			sections.add(new CalDataPhySection(null, null, null, null, null, null, 0, type, null, null, 0, 0, 0, 0));
		}
		return sections;
	}

	/** A window starts with a rising or falling section, never with a plateau or flat line. */
	@Test
	public void windowsStartOnlyWithRisingOrFallingSections() {
		// Plateaus and flat lines alone never open a window. A rise followed by plateau, flat
		// line, plateau and a fall makes one window, because flat lines between plateaus do not
		// break it.
		assertEquals(0, ShapeAnalysisUtil.calculateWindowSections(
				sections(SectionType.Plateau, SectionType.Plateau, SectionType.FlatLineX)).size());
		assertEquals(1, ShapeAnalysisUtil.calculateWindowSections(sections(SectionType.SteadilyPos, SectionType.Plateau,
				SectionType.FlatLineX, SectionType.Plateau, SectionType.SteadilyNeg)).size());
	}

	@Test
	public void flatAndStepCurvesAndMapsGetTheirSectionsGradientsWindowsAndMarkers() {
		CalDataPhy flat = curve("FLAT", X, d(3, 3, 3, 3, 3));
		CalDataPhy step = curve("STEP", X, d(0, 0, 5, 10, 10));

		GradientSectionsVO flatShape = ShapeAnalysisUtil.getGradients(flat);
		// Four segments with no change give four zero gradients, which merge into one plateau over
		// the whole axis.
		assertArrayEquals(new Double[] { 0.0, 0.0, 0.0, 0.0 }, flatShape.getGradients()[0]);
		assertEquals("Plateau 0.0-40.0:3.0-3.0;", describe(flatShape.getSections()));
		GradientSectionsVO stepShape = ShapeAnalysisUtil.getGradients(step);
		// The gradients are 0/10, 5/10, 5/10 and 0/10. The two equal rising segments merge into
		// one section from 10 to 30.
		assertArrayEquals(new Double[] { 0.0, 0.5, 0.5, 0.0 }, stepShape.getGradients()[0]);
		assertEquals("Plateau 0.0-10.0:0.0-0.0;SteadilyPos 10.0-30.0:0.0-10.0;Plateau 30.0-40.0:10.0-10.0;",
				describe(stepShape.getSections()));

		LabelValueAnalysisVO flatAnalysis = new LabelValueAnalysisVO(1L, flat);
		LabelValueAnalysisVO stepAnalysis = new LabelValueAnalysisVO(2L, step);
		assertTrue(flatAnalysis.isFlat());
		assertFalse(flatAnalysis.isSwitch());
		assertFalse(stepAnalysis.isFlat());
		assertTrue(stepAnalysis.isSwitch());
		// The step has a plateau at each end, and nothing in the curve falls.
		assertEquals(2, stepAnalysis.numPlateaus());
		assertEquals(0.0, flatAnalysis.getSwitchRamp(null), 0.0);
		assertEquals(0.5, stepAnalysis.getSwitchRamp(null), 0.0);
		assertEquals(0.5, stepAnalysis.getValueGradientStatisticsX().getMax(), 0.0);
		// The step rises and never falls again, so it has no window.
		assertEquals(0, stepAnalysis.numWindows());

		// up, plateau, down: one window around the plateau 10..30
		CalDataPhy window = curve("WIN", d(0, 10, 20, 30, 40, 50), d(0, 5, 5, 5, 0, 0));
		List<WindowSection> windows = ShapeAnalysisUtil.calculateWindowSections(ShapeAnalysisUtil.getGradients(window).getSections());
		assertEquals(1, windows.size());
		assertEquals(10.0, windows.get(0).getPlateauSection().getX1(), 0.0);
		assertEquals(30.0, windows.get(0).getPlateauSection().getX2(), 0.0);
		assertEquals(1, new WindowAnalysisVO(window).numWindows());
		// With the extra limits 0.0, 25.0, 0.0 and 0.0 the same curve yields no window.
		assertEquals(0, new WindowAnalysisVO(window, 0.0, 25.0, 0.0, 0.0).numWindows());

		// A flat curve reports no markers at all, even though it counts as flat.
		assertEquals(new ArrayList<String>(), markers(flat));
		// There is one marker per plateau: the comment holds the plateau count and the long
		// comment holds start, end and value, printed without decimals.
		assertEquals(List.of("STEP | Plateaus: 2 | Start: 0 End: 10 Value: 0", "STEP | Plateaus: 2 | Start: 30 End: 40 Value: 10"),
				markers(step));
		// The window marker comes after both plateau markers and repeats the bounds of the plateau
		// it surrounds.
		assertEquals(List.of("WIN | Plateaus: 2 | Start: 10 End: 30 Value: 5", "WIN | Plateaus: 2 | Start: 40 End: 50 Value: 0",
				"WIN | Windows: 1 | Start: 10 End: 30 Value: 5"), markers(window));

		// maps: all values equal is one plateau over the whole map; a step in Y leaves a flat line
		CalDataPhy flatMap = map("FLATMAP", d(0, 10), d(0, 1), d(3, 3), d(3, 3));
		LabelValueAnalysisVO flatMapAnalysis = new LabelValueAnalysisVO(3L, flatMap);
		assertTrue(flatMapAnalysis.isFlat());
		assertEquals(1.0, flatMapAnalysis.getPlateauShare(), 0.0);
		// The rows are y = 0, 1 and 2, holding 0, 0, 0 / 0, 0, 0 / 5, 5, 5.
		CalDataPhy stepMap = map("STEPMAP", d(0, 10, 20), d(0, 1, 2), d(0, 0, 0), d(0, 0, 0), d(5, 5, 5));
		GradientSectionsVO stepMapShape = ShapeAnalysisUtil.getGradients(stepMap);
		assertEquals(SectionType.Plateau, stepMapShape.getSingleSections()[0][0]);
		assertEquals(SectionType.SteadilyPos, stepMapShape.getSingleSections()[1][0]);
		assertEquals(2, stepMapShape.getSections().size());
		// The second section is the constant row at Y point 2, reported as a flat line along X.
		CalDataPhySection flatLine = stepMapShape.getSections().get(1);
		assertEquals(SectionType.FlatLineX, flatLine.getSectionType());
		assertEquals(2.0, flatLine.getY1(), 0.0);
		LabelValueAnalysisVO stepMapAnalysis = new LabelValueAnalysisVO(4L, stepMap);
		assertFalse(stepMapAnalysis.isFlat());
		// The expected plateau share is 6 of the map's 9 values.
		assertEquals(6.0 / 9.0, stepMapAnalysis.getPlateauShare(), 1e-12);
		List<DatasetMarkerEntryVO> mapMarkers = stepMapAnalysis.getShapeAnalysisFindings();
		assertEquals(1, mapMarkers.size());
		// The only marker is that flat line, described by its Y point and its value.
		assertEquals("Y-Position: 2 Value: 5", mapMarkers.get(0).getLongComment());
	}
}
