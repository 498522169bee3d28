/*
 * Computes slopes, value statistics and shape sections for curve and map calibration data,
 * handling only characteristic type 2 as a curve and 3 as a map; other types get empty results or
 * null. For a curve, each interval between neighbouring points is classed as rising, falling or
 * plateau, and runs of equal class are merged into sections. For a map, each cell between four
 * neighbouring points is classed from its four edge slopes, plateau cells are grown into
 * rectangles, and whole rows or columns that are flat but border change are added as flat lines.
 * The grids and sections come back in a GradientSectionsVO, and calculateWindowSections can then
 * scan such a section list for rise or fall, plateau, then different-type patterns. All methods
 * are static and share no state.
 */
package com.bosch.calcomp.shapeanalysis.util;

import com.bosch.calcomp.calutil.tools.A2LUtil;
import com.bosch.calcomp.shapeanalysis.VO.CalDataPhySection;
import com.bosch.calcomp.shapeanalysis.VO.CalDataPhySection.SectionType;
import com.bosch.calcomp.shapeanalysis.VO.GradientSectionsVO;
import com.bosch.calcomp.shapeanalysis.VO.WindowSection;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;

import java.util.List;
import java.util.Vector;

import org.apache.commons.math3.stat.descriptive.DescriptiveStatistics;

public class ShapeAnalysisUtil {

	/**
	 * Reduces a gradient to its sign (+1, -1 or 0), so the map code can weigh a cell's rising
	 * edges against its falling edges by simple addition.
	 */
	private static int getGradientInt(Double gradient) {
		int gradientInt;
		if (gradient > 0) {
			gradientInt = 1;
		} else if (gradient < 0) {
			gradientInt = -1;
		} else {
			gradientInt = 0;
		}
		return gradientInt;
	}

	/**
	 * Returns one slope per interval, so the result has one entry fewer than the axis points;
	 * values must be at least as long as axisPts. Example: axis 0, 2, 4 with values 1, 5, 5 gives
	 * slopes 2.0 and 0.0.
	 */
	private static Double[] getGradients(AtomicValuePhy[] axisPts, AtomicValuePhy[] values) {
		Double[] gradients = new Double[axisPts.length - 1];
		for (int i = 0; i < gradients.length; i++) {
			gradients[i] = (values[i + 1].getDValue() - values[i].getDValue())
					/ (axisPts[i + 1].getDValue() - axisPts[i].getDValue());
			// NaN arises here when both differences are zero (a repeated axis point with equal
			// values); the raw value difference then stands in, giving 0.0 so the interval counts
			// as a plateau. A zero axis step with a non-zero value step gives an infinite slope,
			// which is kept.
			if (gradients[i].isNaN()) {
				gradients[i] = values[i + 1].getDValue() - values[i].getDValue();
			}
		}
		return gradients;
	}

	/**
	 * Builds the slope grid, the per-interval or per-cell section types and the merged section
	 * list for one characteristic. Empty arrays and an empty list are the result when the type is
	 * neither curve nor map or when text content is found.
	 */
	public static GradientSectionsVO getGradients(final CalDataPhy value) {
		GradientSectionsVO result = null;

		Double[][] gradients = null;
		Double[][] xGradients = null;
		Double[][] yGradients = null;
		SectionType[][] singleSections = null;
		List<CalDataPhySection> sections = null;

		sections = new Vector<>();
		gradients = new Double[0][0];
		singleSections = new SectionType[0][0];

		switch (A2LUtil.getCharacteristicType(value.getType())) {

		// curve
		case 2:
			// For text data only the outer gradient array of length one is created, so
			// gradients[0] stays null while the section grid and list remain empty.
			CalDataPhyCurve curve = (CalDataPhyCurve) value;

			gradients = new Double[1][];

			// Check for text in output
			if (!curve.isText() && !curve.getCalDataAxisX().isText()) {

				AtomicValuePhy[] axisPts = curve.getCalDataAxisX().getAtomicValuePhy();
				AtomicValuePhy[] curveValues = curve.getAtomicValuePhy();

				gradients[0] = getGradients(axisPts, curveValues);

				// Establish section types
				singleSections = new SectionType[1][axisPts.length - 1];

				// One section type per interval, placed in a single-row grid so getValueSections
				// can read curves and maps through the same two-dimensional shape.
				for (int i = 0; i < curveValues.length - 1; i++) {
					singleSections[0][i] = getSectionType4Gradient(gradients[0][i]);
				}

				sections = getValueSections(curve, singleSections);
			}

			break;

		// map
		case 3:
			CalDataPhyMap map = (CalDataPhyMap) value;

			// No text in output
			if (!map.isText() && !map.getCalDataAxisX().isText() && !map.getCalDataAxisY().isText()) {

				AtomicValuePhy[] axisPtsX = map.getCalDataAxisX().getAtomicValuePhy();
				AtomicValuePhy[] axisPtsY = map.getCalDataAxisY().getAtomicValuePhy();

				AtomicValuePhy[][] mapValues = map.getAtomicValuePhy();

				AtomicValuePhy[] yValues = null;

				// xGradients is indexed [row][x interval] and yGradients [column][y interval]; the
				// cell grids are indexed [y cell][x cell] and have one entry fewer than the points
				// in each direction.
				xGradients = new Double[map.getNoOfYAxisPts()][map.getNoOfXAxisPts() - 1];
				yGradients = new Double[map.getNoOfXAxisPts()][map.getNoOfYAxisPts() - 1];

				gradients = new Double[map.getNoOfYAxisPts() - 1][map.getNoOfXAxisPts() - 1];

				singleSections = new SectionType[map.getNoOfYAxisPts() - 1][map.getNoOfXAxisPts() - 1];

				// x gradients for each row
				for (int y = 0; y < axisPtsY.length; y++) {
					xGradients[y] = getGradients(axisPtsX, mapValues[y]);
				}

				yValues = new AtomicValuePhy[axisPtsY.length];

				// y gradients for each column
				for (int x = 0; x < axisPtsX.length; x++) {
					for (int y = 0; y < yValues.length; y++) {
						yValues[y] = mapValues[y][x];
					}
					yGradients[x] = getGradients(axisPtsY, yValues);
				}

				// gradients for each area of 4 values
				for (int x = 0; x < axisPtsX.length - 1; x++) {
					for (int y = 0; y < axisPtsY.length - 1; y++) {
						// Precalculate all gradients
						Double sumGradient = xGradients[y][x] + xGradients[y + 1][x] + yGradients[x][y]
								+ yGradients[x + 1][y];

						// Precalculate gradient directions
						int sumGradientInt = getGradientInt(xGradients[y][x]) + getGradientInt(xGradients[y + 1][x])
								+ getGradientInt(yGradients[x][y]) + getGradientInt(yGradients[x + 1][y]);

						SectionType section;

						// Example: edge signs +1, +1, 0, -1 sum to 1 and give SteadilyPos. Signs
						// +1, -1, +1, -1 sum to 0 without all edges being 0.0, so the final branch
						// still marks the cell SteadilyPos.
						if (sumGradientInt > 0) {
							section = SectionType.SteadilyPos;
						} else if (sumGradientInt < 0) {
							section = SectionType.SteadilyNeg;
						} else if (sumGradientInt == 0 && xGradients[y][x] == 0.0 && xGradients[y + 1][x] == 0.0
								&& yGradients[x][y] == 0.0 && yGradients[x + 1][y] == 0.0) {
							section = SectionType.Plateau;
						} else {
							// Directions cancel out without being flat
							section = SectionType.SteadilyPos;
						}

						gradients[y][x] = sumGradient;
						singleSections[y][x] = section;
					}
				}

				sections = getValueSections(map, singleSections);

				Double sumGradient;

				// Y-Line check
				// Check gradient to adjacend sections
				for (int iY = 0; iY < axisPtsY.length; iY++) {
					sumGradient = 0.0;
					for (int iX = 0; iX < axisPtsX.length - 1; iX++) {
						sumGradient += Math.abs(xGradients[iY][iX]);
					}

					if (sumGradient == 0 && axisPtsY.length > 1) {
						// No gradient in direction X, check neigbours for existing gradient
						// Check above:
						if (iY < axisPtsY.length - 1) {
							sumGradient = 0.0;
							for (int iX = 0; iX < axisPtsX.length; iX++) {
								sumGradient += Math.abs(yGradients[iX][iY]);
							}
						} else {
							sumGradient = 1.0;
						}

						// Check below:
						Double sumGradient2;

						if (iY > 0) {
							sumGradient2 = 0.0;
							for (int iX = 0; iX < axisPtsX.length; iX++) {
								sumGradient2 += Math.abs(yGradients[iX][iY - 1]);
							}
						} else {
							sumGradient2 = 1.0;
						}

						// Example with three rows where row 0 is flat and row 1 differs from it:
						// the sum towards row 1 is non-zero and the missing row below counts as
						// 1.0, so row 0 is added.
						if (sumGradient != 0 && sumGradient2 != 0) {
							// Add the line

							CalDataPhySection calDataPhySection = new CalDataPhySection(axisPtsX[0], axisPtsY[iY],
									axisPtsX[axisPtsX.length - 1], axisPtsY[iY], mapValues[iY][0], mapValues[iY][0],
									axisPtsX.length, SectionType.FlatLineX, map.getXAxisUnit(), map.getYAxisUnit(), 0,
									axisPtsX.length - 1, iY, iY);

							sections.add(calDataPhySection);
						}
					}

				}

				// X-Line check
				// Check gradient to adjacent sections
				for (int iX = 0; iX < axisPtsX.length; iX++) {
					sumGradient = 0.0;
					for (int iY = 0; iY < axisPtsY.length - 1; iY++) {
						sumGradient += Math.abs(yGradients[iX][iY]);
					}

					if (sumGradient == 0 && axisPtsX.length > 1) {
						// No gradient in direction Y, check neigbours for existing gradient
						// Check right:
						if (iX < axisPtsX.length - 1) {
							sumGradient = 0.0;
							for (int iY = 0; iY < axisPtsY.length; iY++) {
								sumGradient += Math.abs(xGradients[iY][iX]);
							}
						} else {
							sumGradient = 1.0;
						}

						// Check left:
						Double sumGradient2;

						if (iX > 0) {
							sumGradient2 = 0.0;
							for (int iY = 0; iY < axisPtsY.length; iY++) {
								sumGradient2 += Math.abs(xGradients[iY][iX - 1]);
							}
						} else {
							sumGradient2 = 1.0;
						}

						if (sumGradient != 0 && sumGradient2 != 0) {
							// Add the line

							CalDataPhySection calDataPhySection = new CalDataPhySection(axisPtsX[iX], axisPtsY[0],
									axisPtsX[iX], axisPtsY[axisPtsY.length - 1], mapValues[0][iX], mapValues[0][iX],
									axisPtsY.length, SectionType.FlatLineY, map.getXAxisUnit(), map.getYAxisUnit(),
									iX, iX, 0, axisPtsY.length - 1);

							sections.add(calDataPhySection);
						}
					}
				}
			}
			break;
		}

		result = new GradientSectionsVO(gradients, singleSections, sections);
		return result;
	}

	/**
	 * Collects the absolute slope of every interval. Unlike the private getGradients there is no
	 * NaN fallback, so a repeated axis point with equal values adds NaN, and one with differing
	 * values adds infinity.
	 */
	public static DescriptiveStatistics getGradientStatistics(final CalDataAxis calDataAxis,
			final AtomicValuePhy[] calDataValues) {
		DescriptiveStatistics statistics = new DescriptiveStatistics();
		int numAxisPts = calDataAxis.getAtomicValuePhy().length;
		for (int i = 0; i < numAxisPts - 1; i++) {
			double axisDiff = calDataAxis.getAtomicValuePhy()[i + 1].getDValue()
					- calDataAxis.getAtomicValuePhy()[i].getDValue();
			double valueDiff = calDataValues[i + 1].getDValue() - calDataValues[i].getDValue();

			double gradient = valueDiff / axisDiff;
			statistics.addValue(Math.abs(gradient));
		}
		return statistics;
	}

	/**
	 * axisIndex 0 takes slopes along X within each row, and 1 takes slopes along Y within each
	 * column. Any other index returns an empty statistics object. The axis point count comes from
	 * calDataAxis, so it must match the matching dimension of calDataValues.
	 */
	public static DescriptiveStatistics getGradientStatistics(final CalDataAxis calDataAxis,
			final AtomicValuePhy[][] calDataValues, final int axisIndex) {
		DescriptiveStatistics statistics = new DescriptiveStatistics();
		int numAxisPtsX = calDataValues[0].length;
		int numAxisPtsY = calDataValues.length;

		switch (axisIndex) {
		// X-Achse
		case 0:
			// horizontal lines -> iterate the rows
			for (int i = 0; i < numAxisPtsY; i++) {
				for (int j = 0; j < calDataAxis.getNoOfAxisPts() - 1; j++) {
					double axisDiff = calDataAxis.getAtomicValuePhy()[j + 1].getDValue()
							- calDataAxis.getAtomicValuePhy()[j].getDValue();
					double valueDiff = calDataValues[i][j + 1].getDValue() - calDataValues[i][j].getDValue();

					double gradient = valueDiff / axisDiff;
					statistics.addValue(Math.abs(gradient));
				}
			}
			break;
		// Y-Achse
		case 1:
			for (int i = 0; i < numAxisPtsX; i++) {
				// The column is copied into a one-dimensional array so that Y slopes can be taken
				// in the same way as row slopes.
				AtomicValuePhy[] tempCalDataValues = new AtomicValuePhy[numAxisPtsY];
				for (int j = 0; j < calDataValues.length; j++) {
					tempCalDataValues[j] = calDataValues[j][i];
				}
				for (int j = 0; j < calDataAxis.getNoOfAxisPts() - 1; j++) {
					double axisDiff = calDataAxis.getAtomicValuePhy()[j + 1].getDValue()
							- calDataAxis.getAtomicValuePhy()[j].getDValue();
					double valueDiff = tempCalDataValues[j + 1].getDValue() - tempCalDataValues[j].getDValue();

					double gradient = valueDiff / axisDiff;
					statistics.addValue(Math.abs(gradient));
				}
			}
			break;
		}

		return statistics;
	}

	/**
	 * Returns null for types other than curve and map, and for a curve when axisIndex is not 0.
	 * For a map any non-zero axisIndex selects the Y axis.
	 */
	public static DescriptiveStatistics getGradientStatistics(final CalDataPhy value, final int axisIndex) {
		DescriptiveStatistics gradientStatistics = null;
		switch (A2LUtil.getCharacteristicType(value.getType())) {
		// curve
		case 2:
			if (axisIndex == 0) {
				CalDataPhyCurve curve = (CalDataPhyCurve) value;
				gradientStatistics = getGradientStatistics(curve.getCalDataAxisX(), curve.getAtomicValuePhy());
			}
			break;

		// map
		case 3:
			CalDataPhyMap map = (CalDataPhyMap) value;
			if (axisIndex == 0) {
				gradientStatistics = getGradientStatistics(map.getCalDataAxisX(), map.getAtomicValuePhy(), axisIndex);
			} else {
				gradientStatistics = getGradientStatistics(map.getCalDataAxisY(), map.getAtomicValuePhy(), axisIndex);
			}
			break;

		}

		return gradientStatistics;

	}

	/**
	 * NaN fails all three comparisons and yields null; getValueSections later treats a null type
	 * as SteadilyPos.
	 */
	private static SectionType getSectionType4Gradient(final Double gradient) {
		if (gradient == 0) {
			return SectionType.Plateau;
		} else if (gradient > 0) {
			return SectionType.SteadilyPos;
		} else if (gradient < 0) {
			return SectionType.SteadilyNeg;
		}
		return null;
	}

	/**
	 * For curves, runs of equal interval types become sections; for maps, only plateau cells are
	 * grouped into rectangles. Any other type yields an empty list.
	 */
	private static List<CalDataPhySection> getValueSections(final CalDataPhy value,
			final SectionType[][] singleSections) {
		List<CalDataPhySection> valueSections = new Vector<>();

		SectionType lastSectionType = null;
		SectionType currentSectionType;
		int numValuesInSection = 0;
		int startValueIndex = 0;

		switch (A2LUtil.getCharacteristicType(value.getType())) {
		// curve
		case 2:
			CalDataPhyCurve curve = (CalDataPhyCurve) value;

			for (int i = 0; i < singleSections[0].length; i++) {

				currentSectionType = singleSections[0][i];

				if (currentSectionType == null) {
					currentSectionType = SectionType.SteadilyPos;
				}

				if (lastSectionType == null) {
					lastSectionType = currentSectionType;
					// A section starting at interval i spans points i and i+1, hence two values;
					// each further interval of the same type adds one point.
					numValuesInSection = 2;
					startValueIndex = i;
				} else if (lastSectionType == currentSectionType) {
					// Extend the current section
					numValuesInSection++;
				} else {
					CalDataPhySection section = new CalDataPhySection(curve, startValueIndex, numValuesInSection,
							lastSectionType, startValueIndex, startValueIndex + numValuesInSection - 1);

					valueSections.add(section);

					lastSectionType = currentSectionType;

					// Reset section parameters
					numValuesInSection = 2;
					// The next section starts at the interval index, so neighbouring sections
					// share their boundary point. Example: types Pos, Pos, Neg give Pos over
					// points 0 to 2 (three values) and Neg over points 2 to 3.
					startValueIndex = i;
				}
			}

			// Add last section
			if (numValuesInSection > 0) {
				CalDataPhySection section = new CalDataPhySection(curve, startValueIndex, numValuesInSection,
						lastSectionType, startValueIndex, startValueIndex + numValuesInSection - 1);

				valueSections.add(section);
			}

			break;

		// map
		case 3:
			CalDataPhyMap map = (CalDataPhyMap) value;

			// Check Plateaus for connection to adjancent areas
			for (int y = 0; y < singleSections.length; y++) {
				for (int x = 0; x < singleSections[y].length; x++) {

					if (singleSections[y][x] == SectionType.Plateau) {

						// Check connected Plateaus first in X-direction
						int endXIndex = x + 1;
						boolean endOfSection = false;
						while (endXIndex < singleSections[y].length
								&& singleSections[y][endXIndex] == SectionType.Plateau) {
							endXIndex++;
						}
						// Check connected plateaus in Y-direction (maintaining the X part)
						int endYIndex = y + 1;
						while (endYIndex < singleSections.length) {
							for (int xIndex = x; xIndex < endXIndex; xIndex++) {
								if (singleSections[endYIndex][xIndex] != SectionType.Plateau) {
									endOfSection = true;
									break;
								}
							}
							if (endOfSection) {
								break;
							}
							endYIndex++;
						}
						// Section from x,y to endXIndex-1,endYIndex-1 must be Plateau
						numValuesInSection = (endXIndex - x + 1) * (endYIndex - y + 1);

						// Add the section
						CalDataPhySection section = new CalDataPhySection(map.getCalDataAxisX().getAtomicValuePhy()[x],
								map.getCalDataAxisY().getAtomicValuePhy()[y],
								map.getCalDataAxisX().getAtomicValuePhy()[endXIndex],
								map.getCalDataAxisY().getAtomicValuePhy()[endYIndex], map.getAtomicValuePhy()[y][x],
								map.getAtomicValuePhy()[y][x], numValuesInSection, SectionType.Plateau,
								map.getXAxisUnit(), map.getYAxisUnit(), x, endXIndex, y, endYIndex);

						// If is not yet covered in a section
						if (!inSections(section, valueSections)) {
							valueSections.add(section);
						}
					}
				}
			}

			break;

		}

		return valueSections;
	}

	/**
	 * Adds every curve value, or every map value row by row. Null is returned for any other type.
	 */
	public static DescriptiveStatistics getValueStatistics(final CalDataPhy value) {
		DescriptiveStatistics valueStatistics = null;

		switch (A2LUtil.getCharacteristicType(value.getType())) {

		// curve
		case 2:
			CalDataPhyCurve curve = (CalDataPhyCurve) value;
			valueStatistics = new DescriptiveStatistics();
			for (int i = 0; i < curve.getAtomicValuePhy().length; i++) {
				valueStatistics.addValue(curve.getAtomicValuePhy()[i].getDValue());
			}
			break;

		// map
		case 3:
			CalDataPhyMap map = (CalDataPhyMap) value;
			valueStatistics = new DescriptiveStatistics();

			for (int i = 0; i < map.getAtomicValuePhy().length; i++) {
				for (int j = 0; j < map.getAtomicValuePhy()[i].length; j++) {
					valueStatistics.addValue(map.getAtomicValuePhy()[i][j].getDValue());
				}
			}
			break;
		}
		return valueStatistics;
	}

	/**
	 * True when some listed section encloses the given one on all four bounds, with equal bounds
	 * counting as enclosed.
	 */
	private static boolean inSections(final CalDataPhySection section, final List<CalDataPhySection> valueSections) {
		boolean result = false;

		for (CalDataPhySection calDataPhySection : valueSections) {
			if (section.getX1() >= calDataPhySection.getX1() && section.getX2() <= calDataPhySection.getX2()
					&& section.getY1() >= calDataPhySection.getY1() && section.getY2() <= calDataPhySection.getY2()) {
				result = true;
				break;
			}
		}

		return result;
	}

	/**
	 * Uses exact == comparison, so NaN never matches and 0.0 matches -0.0.
	 */
	private static boolean hasValue(final double[] values, final double value) {
		for (double element : values) {
			if (element == value) {
				return true;
			}

		}
		return false;
	}

	/**
	 * Example: unitValue Nm and unitAxis rpm give [Nm]/[rpm].
	 */
	public static String getGradientUnit(final String unitAxis, final String unitValue) {
		String gradientUnit = "";
		gradientUnit = "[" + unitValue + "]/[" + unitAxis + "]";
		return gradientUnit;
	}

	/**
	 * Scans sections in list order, so the result depends on that order. For curves it follows the
	 * axis; for maps, plateaus come before flat lines.
	 */
	public static List<WindowSection> calculateWindowSections(final List<CalDataPhySection> valueSections) {
		List<WindowSection> windows = new Vector<>();

		int sectionNumber = -1;
		int plateauSectionNumber = -1;
		SectionType startSectionType = null;
		CalDataPhySection startSection = null;
		CalDataPhySection plateauSection = null;
		CalDataPhySection endSection = null;

		// A window is a rising or falling section, then one or more plateaus (the last one is
		// kept), then a section that differs from the start type. Pos, Plateau, Neg yields a
		// window, and Pos, Plateau, Pos does not. A rising or falling closing section becomes the
		// start of the next window.
		for (CalDataPhySection section : valueSections) {
			sectionNumber++;
			if (startSectionType == null && (section.getSectionType() == SectionType.SteadilyNeg
					|| section.getSectionType() == SectionType.SteadilyPos)) {
				startSectionType = section.getSectionType();
				startSection = section;
			} else if (startSectionType != null && (section.getSectionType() == SectionType.Plateau)) {
				plateauSectionNumber = sectionNumber;
				plateauSection = section;
			} else if (plateauSectionNumber > -1) {
				if (section.getSectionType() != startSectionType) {
					// End this window
					endSection = section;
					windows.add(new WindowSection(startSection, plateauSection, endSection));
					// Start new window
					startSectionType = (section.getSectionType() == SectionType.SteadilyNeg
							|| section.getSectionType() == SectionType.SteadilyPos) ? section.getSectionType() : null;
					startSection = section;
					plateauSectionNumber = -1;
				} else {
					// Same direction after the plateau, no window
					startSectionType = section.getSectionType();
					startSection = section;
					plateauSectionNumber = -1;
				}
			} else {
				startSectionType = (section.getSectionType() == SectionType.SteadilyNeg
						|| section.getSectionType() == SectionType.SteadilyPos) ? section.getSectionType() : null;
				startSection = section;
				plateauSectionNumber = -1;
			}
		}

		return windows;
	}
}
