/*
 * Holds the shape analysis of one calibration value and its ID. The constructor runs every
 * ShapeAnalysisUtil computation once: gradient statistics along axes 0 and 1, value statistics,
 * the gradient grid with its sections, and the window sections built from those sections. It also
 * counts plateau sections by their start value. All fields are assigned only in the constructor,
 * and the later queries read them together with the value's own axes and points. isFlat and
 * isSwitch classify the value by section count and section type, and getSwitchRamp, getMaxGrad and
 * getValueDiff turn sections or curve points into shares of axis or value ranges.
 * getShapeAnalysisFindings combines these results into DatasetMarkerEntryVO markers for curves and
 * maps.
 */
package com.bosch.calcomp.shapeanalysis.VO;

import com.bosch.calcomp.calutil.tools.A2LUtil;
import com.bosch.calcomp.shapeanalysis.VO.CalDataPhySection.SectionType;
import com.bosch.calcomp.shapeanalysis.util.ShapeAnalysisUtil;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.commons.math3.stat.descriptive.DescriptiveStatistics;

public class LabelValueAnalysisVO {
	
	private final CalDataPhy						value;
	private final Long								valueID;
	
	/**
	 * Statistics over the gradients along axis 0; the curve findings and the map X findings test
	 * their maximum against mean plus five standard deviations.
	 */
	private final DescriptiveStatistics valueGradientStatisticsX;
	/**
	 * The same gradient statistics along axis 1, used only by the map findings.
	 */
	private final DescriptiveStatistics	valueGradientStatisticsY;

	private final DescriptiveStatistics	valueStatistics;
	private final Double[][]			gradients;
	
	/** connected VALUE is analyzed */
	private final List<CalDataPhySection>   valueSections;
	
	/**
	 * Maps each plateau start value to the number of plateau sections that have it; filled once in
	 * the constructor.
	 */
	private Map<Double, Integer> 		plateauValues = null;
	
	/** for switches */
	private final List<WindowSection>     windowSections;
	
	/**
	 * The order of steps matters: windowSections is computed from valueSections, and the plateau
	 * count loops over getValueSections(), so valueSections must already be assigned.
	 */
	public LabelValueAnalysisVO(Long valueID, CalDataPhy value)
	{
		this.value = value;
		this.valueID = valueID;
		
		valueGradientStatisticsX = 	ShapeAnalysisUtil.getGradientStatistics(value, 0);
		valueGradientStatisticsY = 	ShapeAnalysisUtil.getGradientStatistics(value, 1);
		valueStatistics = 			ShapeAnalysisUtil.getValueStatistics(value);
		GradientSectionsVO gradientSections = 	ShapeAnalysisUtil.getGradients(value);
		gradients = 				gradientSections.getGradients();
		valueSections = 			gradientSections.getSections();
		windowSections =        ShapeAnalysisUtil.calculateWindowSections(valueSections); 
		// Example: plateaus starting at 5.0, 5.0 and 2.0 give {5.0=2, 2.0=1}. The keys are Double,
		// so matching uses Double.equals: values must be bit-identical, and 0.0 and -0.0 count as
		// separate plateau values.
		plateauValues = new HashMap<Double, Integer>();
		for( CalDataPhySection section : getValueSections() ) {
			if( section.getSectionType() == SectionType.Plateau ) {
				if( plateauValues.containsKey(section.getValueStart()) ) {
					Integer numPlateaus = plateauValues.get(section.getValueStart());
					plateauValues.put(section.getValueStart(), new Integer(numPlateaus.intValue() + 1));
				}
				else {
					plateauValues.put(section.getValueStart(), new Integer(1));
				}
			}
		}
	}
	
	public DescriptiveStatistics getValueGradientStatisticsX() {
		return valueGradientStatisticsX;
	}
	
	public DescriptiveStatistics getValueStatistics() {
		return valueStatistics;
	}

	public DescriptiveStatistics getValueGradientStatisticsY() {
		return valueGradientStatisticsY;
	}
	
	public List<CalDataPhySection> getValueSections() {
		return valueSections;
	}
	
	public int numWindows() {
		return windowSections.size();
	}
	
	/**
	 * Counts plateau sections, including plateaus that share the same value; numPlateauValues
	 * counts distinct values instead.
	 */
	public int numPlateaus() {
		int numPlateaus = 0;
		for( CalDataPhySection section : getValueSections() ) {
			if( section.getSectionType() == SectionType.Plateau ) {
				numPlateaus++;
			}
		}
		return numPlateaus;
	}
	
	/* gibt den Anzahl der unterschiedlichen Plateauwerte an */
	public int numPlateauValues() {
		// Plateaus at 5.0, 5.0 and 2.0 give 2 here but 3 from numPlateaus.
		return plateauValues.size();
	}
	
	public Set<Double> getPlateauValues() {
		// Returns the map's live key view rather than a copy, so removing an element through it
		// also removes that entry from plateauValues.
		return plateauValues.keySet();
	}
	
	public String getCalDataPhyName() {
		return value.getName();
	}
	
	public CalDataPhy getCalDataPhy() {
		return value;
	}
	
	public Long getValueID() {
		return valueID;
	}
	
	public boolean isFlat(double flatValue) {
		// The first section's start value is compared with == against flatValue, so only an exact
		// double match counts.
		if(isFlat() && this.valueSections.get(0).getValueStart() == flatValue)
			return true;
		else
			return false;
	}

	/**
	 * Steigung innerhalb des Schaltbereichs für Switches
	 * -1 : Schaltbereich liegt außerhalb des Fensterbereichs
	 * 0 : kein Switch
	 * positiv : Steigung
	 * @param windowRange Fensterbereich, oder null für den gesamten Achsenbereich
	 * @return Anteil der Rampe, auf drei Nachkommastellen gerundet
	 */
	public Double getSwitchRamp(WindowRange windowRange) {
		// rampPart stays 0.0 unless isSwitch holds, which gives the documented 0 for values that
		// are not switches.
		double rampPart = 0.0;
		int sectionCount = 0;
		Double xStart = 0.0, xEnd = 0.0, rampStart = 0.0, rampEnd = -1.0, rampStartEff = 0.0, rampEndEff = 0.0;
		DecimalFormat f = new DecimalFormat( "#0.000" );

		if (isSwitch()) {
			for (Iterator iterator = valueSections.iterator(); iterator.hasNext();) {
				CalDataPhySection section = (CalDataPhySection) iterator.next();
				// The first section supplies xStart and a provisional xEnd, which covers a switch
				// made of one section; for longer lists the last section then overrides xEnd.
				if (++sectionCount == 1) {
					xStart = section.getX1();
					xEnd = section.getX2();
				}
				else if (sectionCount == valueSections.size())
					xEnd = section.getX2();
				
				// isSwitch allows exactly one non-plateau section (plateaus plus one equals the
				// section count), so at most one steady section sets rampStart and rampEnd.
				switch (section.getSectionType()) {
					case SteadilyPos:
					case SteadilyNeg:
						rampStart = section.getX1();
						rampEnd = section.getX2();
						if (windowRange == null) {
							rampPart = section.getX2() - section.getX1();
						} else {
							rampPart = Math.max(windowRange.getEndValue(), section.getX2())
									- Math.max(windowRange.getStartValue(), section.getX1());
						}
						break;
					default:
						break;
				}
			}
			if (windowRange == null) {
				// Example: plateau 0–10, ramp 10–12, plateau 12–20 gives (12-10)/(20-0) = 0.1.
				rampPart = (rampEnd - rampStart) / (xEnd - xStart);
			} else {
				// Inclusive overlap test between the window and the ramp; a window that ends
				// before the ramp starts or starts after it ends yields -1.
				if ((windowRange.getEndValue().compareTo(rampStart) >= 0) && (windowRange.getStartValue().compareTo(rampEnd) <= 0)) {
					if (rampStart.compareTo(windowRange.getStartValue()) < 0)
						rampStartEff = windowRange.getStartValue();
					else
						rampStartEff = rampStart;

					if (rampEnd.compareTo(windowRange.getEndValue()) > 0)
						rampEndEff = windowRange.getEndValue();
					else
						rampEndEff = rampEnd;

					// The ramp is clipped to the window and divided by the window width. Example:
					// ramp 10–12 in window 8–14 gives 2/6, which rounds to 0.333.
					rampPart = (rampEndEff - rampStartEff) / (windowRange.getEndValue() - windowRange.getStartValue());
				} else
					rampPart = -1.0;
			}
		}
		// DecimalFormat uses the default locale and may write a decimal comma, so the comma is
		// replaced before Double.valueOf parses the rounded text.
		return Double.valueOf(f.format(rampPart).replace(',', '.'));
	}
	
	//---------------------------------------------------------------------------------
	
	/**
	 * Gibt die maximale Steigung als Deltawert innerhalb des Arbeitsbereichs (Arbeitsachse) zurück
	 */
	public double getMaxGrad() {
		// Non-curve values return 0.0, and so do curves without SteadilyPos or SteadilyNeg
		// sections.
		double maxGrad = 0.0;
		
		if (value instanceof CalDataPhyCurve) {
			CalDataPhyCurve curve = (CalDataPhyCurve) value;
			double minXValue = curve.getMinXAxisValue().getDValue(); // Arbeitsachse
			double maxXValue = curve.getMaxXAxisValue().getDValue();
			double minValue = curve.getAtomicValuePhy()[0].getDValue();
			double maxValue = curve.getAtomicValuePhy()[0].getDValue();

			//Die Berechnung erfolgt unabhängig von der Arbeitsachse
			for (int i = 0; i < curve.getNoOfXAxisPts(); i++) {
				// Value minimum and maximum are taken over all points. The X span comes from the
				// axis minimum and maximum, so both shares refer to the full ranges.
				minValue = Math.min(minValue, curve.getAtomicValuePhy()[i].getDValue());
				maxValue = Math.max(maxValue, curve.getAtomicValuePhy()[i].getDValue());
			}
			
			for (CalDataPhySection valueSection : valueSections) {
				switch (valueSection.getSectionType()) {
					case SteadilyPos:
					case SteadilyNeg:
						// Each steady section's slope is measured in shares of the full ranges.
						// Example: axis 0–100, values 0–50, section x 10–20 rising 0 to 25 gives
						// xPct 0.1, yPct 0.5 and gradient 5.
						double xPct = (valueSection.getX2() - valueSection.getX1()) / (maxXValue - minXValue);
						double yPct = (valueSection.getValueEnd() - valueSection.getValueStart()) / (maxValue - minValue);
						maxGrad = Math.max(maxGrad, Math.abs(yPct / xPct));
						break;
					default:
						break;
				}
			}			
		}				
		return maxGrad;
	}

	
	public boolean isSwitch() {
		// A switch is a value that is not flat and has plateau count plus one sections, with at
		// most two plateaus: (2 plateaus, 3 sections), (1, 2) or (0, 1).
		boolean isSwitch = false;
		
		if (!isFlat()) {
			if(numPlateaus() == 2 && this.valueSections.size() == 3)
				isSwitch = true;
			else if (numPlateaus() == 1 && this.valueSections.size() == 2)
				isSwitch = true;
			else if (numPlateaus() == 0 && this.valueSections.size() == 1)
				isSwitch = true;
		}
		else
			isSwitch = false;
			
		return isSwitch;
	}
	
	public boolean isFlat() {
		// A single plateau section counts as flat for every value type; maps get the extra checks
		// below.
		boolean isFlat = this.valueSections.size() == 1 && this.valueSections.get(0).getSectionType() == SectionType.Plateau;
		if (value instanceof CalDataPhyMap) {
			CalDataPhyMap map = (CalDataPhyMap) value;
			// Sections other than exactly one plateau only count as flat for maps that have no
			// sections at all and a single point along one axis, where all values along the other
			// axis must be equal.
			if (!isFlat || this.valueSections.size() != 1) {
				if (this.valueSections.size() == 0) {
					// With one X axis point the values [i][0] are compared with [0][0] across all
					// Y axis points; any difference ends the scan as not flat.
					if (map.getCalDataAxisX().getNoOfAxisPts() == 1) {
						isFlat = true;
						for (int i = 0; i < map.getCalDataAxisY().getNoOfAxisPts(); i++) {
							if (map.getAtomicValuePhy()[i][0].getDValue() != map.getAtomicValuePhy()[0][0].getDValue()) {
								isFlat = false;
								break;
							}
						}
					} else if (map.getCalDataAxisY().getNoOfAxisPts() == 1) {
						// With one Y axis point the whole first row must repeat its first value.
						AtomicValuePhy[] values = map.getAtomicValuePhy()[0];
						isFlat = true;
						for (AtomicValuePhy physValue : values) {
							if (physValue.getDValue() != values[0].getDValue()) {
								isFlat = false;
								break;
							}
						}
					} else
						isFlat = false;
				} else
					isFlat = false;
			} else {
				// A map's single plateau is only flat when its X and Y bounds match both axes'
				// minimum and maximum exactly, so it covers the whole map.
				CalDataPhySection plateau = this.valueSections.get(0);
				if ((plateau).getX1() == map.getCalDataAxisX().getMinAxisValue().getDValue() && (plateau).getX2() == map
						.getCalDataAxisX().getMaxAxisValue().getDValue() && (plateau).getY1() == map.getCalDataAxisY().getMinAxisValue().getDValue()
							&& (plateau).getY2() == map.getCalDataAxisY().getMaxAxisValue().getDValue())
							isFlat = true;
				else
					isFlat = false;
			}
		}
		return isFlat;
	}
	
	/**
	 * Gibt an egal auf welcher Achse ob das Label ausserhalb der Excluded Values liegt
	 */
	public boolean isFlatEx(double[] exValues) {
		
		// True only for a flat value whose plateau value matches none of exValues by exact ==; an
		// empty array leaves any flat value true.
		if (!isFlat())
			return false;
		else {
			for (double exValue : exValues)
				if (this.valueSections.get(0).getValueStart() == exValue)
					return false;
			return true;
		}
	}
	
		
	//---------------------------------------------------------------------------------
	
	/** gibt die Liste der WindowSections zurück, die für einen Switch berechnet wurden */
	public List<WindowSection> getWindowSections() {
		return windowSections;
	}

	public String getXYZUnits() {
		String result = "";
		// Case 2 is treated as a curve and case 3 as a map, as the casts show; their units are
		// joined with '#' in X, Y, value order, and any other type gives the value's own unit
		// only.
		switch( A2LUtil.getCharacteristicType(getCalDataPhy().getType()) ) {
			case 2: {
				CalDataPhyCurve curve = (CalDataPhyCurve)getCalDataPhy();
				result = curve.getXAxisUnit()+'#'+curve.getUnit();
				break;
			}
				
			case 3: {
				CalDataPhyMap map = (CalDataPhyMap) getCalDataPhy();
				result = map.getXAxisUnit()+'#'+map.getYAxisUnit()+'#'+map.getUnit();
				break;
			}
				
			default:
				result = getCalDataPhy().getUnit();
		}
		return result;
	}
	
	/**
	 * Returns null for anything but a map, so callers must check for null before unboxing.
	 */
	public Double getPlateauShare() {
		int numPlateauValues = 0;
		if(getCalDataPhy() instanceof CalDataPhyMap) {
			CalDataPhyMap map = (CalDataPhyMap) getCalDataPhy();
			// Counts how many plateau sections cover each grid cell, indexed by the sections' x
			// and y index ranges, both inclusive.
			int[][] plateauValueGrid = new int[map.getNoOfXAxisPts()][map.getNoOfYAxisPts()];
			int numMapValues = map.getNoOfXAxisPts()*map.getNoOfYAxisPts();
			int numMultiPlateauValues = 0;
			for (CalDataPhySection mapSection : getValueSections()) {
				if( mapSection.getSectionType() == SectionType.Plateau ) {
					numPlateauValues += mapSection.getNumValues();
					
					// Every visit to a cell already covered adds one to numMultiPlateauValues, so
					// a cell covered k times is subtracted k-1 times and counted once overall,
					// provided getNumValues equals the cells in the section's index ranges.
					for (int x = mapSection.getxIdx1(); x <= mapSection.getxIdx2(); x++) {
						for (int y = mapSection.getyIdx1(); y <= mapSection.getyIdx2(); y++) {
							plateauValueGrid[x][y]++;
							if (plateauValueGrid[x][y] > 1)
								numMultiPlateauValues++;
						}
					}
				}
			}
			// Example: two 4-cell plateaus overlapping in one cell of a 5x5 map give (8-1)/25 =
			// 0.28.
			return (double)(numPlateauValues-numMultiPlateauValues)/(double)numMapValues;
		}
		else
			return null;
	}
	
	public List<DatasetMarkerEntryVO> getShapeAnalysisFindings() {
		List<DatasetMarkerEntryVO> markerList = new Vector<DatasetMarkerEntryVO>();
		// Only types 2 and 3 produce markers; every other type returns an empty list.
		switch( A2LUtil.getCharacteristicType(this.value.getType()) ) {
			case 2:
				CalDataPhyCurve curve = (CalDataPhyCurve)this.value;
				int numPlateaus = numPlateaus();
				int numWindows = numWindows();
				int numSections = getValueSections().size();
				// Exactly two plateaus give one marker per plateau section with its X span and
				// value.
				if (numPlateaus == 2) {
					for( CalDataPhySection section : getValueSections() ) {
						if( section.getSectionType() == SectionType.Plateau ) {
							DatasetMarkerEntryVO datasetMarkerEntry = new DatasetMarkerEntryVO();
							datasetMarkerEntry.setLabel(curve.getName());
							datasetMarkerEntry.setComment("Plateaus: "+numPlateaus);
							datasetMarkerEntry.setLongComment("Start: "+formatDouble(section.getX1())+" End: "+formatDouble(section.getX2())+" Value: "+formatDouble(section.getValueStart()));
							markerList.add(datasetMarkerEntry);
						}
					}
				}
				// A plateau with an edge is two sections, one of them a plateau, where the other
				// section has fewer than 4 values; each of the two sections then gets a marker.
				if ((numSections == 2) && (numPlateaus == 1) && 
						((getValueSections().get(0).getSectionType() == SectionType.Plateau) && (getValueSections().get(1).getNumValues() < 4) 
						|| ((getValueSections().get(1).getSectionType() == SectionType.Plateau) && (getValueSections().get(0).getNumValues() < 4)))) {
					for( CalDataPhySection section : getValueSections() ) {
						DatasetMarkerEntryVO datasetMarkerEntry = new DatasetMarkerEntryVO();
						datasetMarkerEntry.setLabel(curve.getName());
						datasetMarkerEntry.setComment("Plateau with edge: "+numPlateaus);
						if( section.getSectionType() == SectionType.Plateau ) {
							datasetMarkerEntry.setLongComment("Start: "+formatDouble(section.getX1())+" End: "+formatDouble(section.getX2())+" Value: "+formatDouble(section.getValueStart()));
						} else {
							datasetMarkerEntry.setLongComment("Start: "+formatDouble(section.getX1())+" End: "+formatDouble(section.getX2())+" Value: "+formatDouble(section.getValueStart())+" to "+formatDouble(section.getValueEnd()));
						}
						markerList.add(datasetMarkerEntry);
					}
				}
				// All windows share a single marker; its comment gives the window count.
				if( numWindows > 0 ) {
					DatasetMarkerEntryVO datasetMarkerEntry = new DatasetMarkerEntryVO();
					datasetMarkerEntry.setLabel(curve.getName());
					datasetMarkerEntry.setComment("Windows: "+numWindows);
					for( WindowSection window : getWindowSections() ) {
						datasetMarkerEntry.setLongComment("Start: "+formatDouble(window.getPlateauSection().getX1())+" End: "+formatDouble(window.getPlateauSection().getX2())+" Value: "+formatDouble(window.getPlateauSection().getValueStart()));
					}
					markerList.add(datasetMarkerEntry);
				}
				DescriptiveStatistics gradientStatistics = getValueGradientStatisticsX();
				// Marks an outlying gradient peak. Example: mean 1.0 and standard deviation 0.5
				// put the threshold at 3.5.
				if( gradientStatistics.getMax() > gradientStatistics.getMean()+5.0*gradientStatistics.getStandardDeviation() ) {
					DatasetMarkerEntryVO datasetMarkerEntry = new DatasetMarkerEntryVO();
					datasetMarkerEntry.setLabel(curve.getName());
					datasetMarkerEntry.setComment("MaxGradient: "+gradientStatistics.getMax());
					datasetMarkerEntry.setLongComment("Gradient: AVG = "+formatDouble(Double.valueOf(gradientStatistics.getMean()))+" StdDev: "+formatDouble(Double.valueOf(gradientStatistics.getStandardDeviation()))+" Max: "+formatDouble(Double.valueOf(gradientStatistics.getMax())));
					markerList.add(datasetMarkerEntry);
				}
				break;

			case 3: {
				CalDataPhyMap map = (CalDataPhyMap)this.value;
				// Plateau markers need exactly two distinct plateau values, or more than two that
				// cover over 80 % of the map; getPlateauShare is not null here because this case
				// handles maps.
				if (numPlateauValues() == 2 || (numPlateauValues() > 2 && getPlateauShare() > 0.8)) {
					for( CalDataPhySection section : getValueSections() ) {
						if( section.getSectionType() == SectionType.Plateau ) {
							DatasetMarkerEntryVO datasetMarkerEntry = new DatasetMarkerEntryVO();
							datasetMarkerEntry.setLabel(map.getName());
							datasetMarkerEntry.setComment("has "+numPlateauValues()+" Plateauvalues and PlateauShare of "+String.format("%.2f", getPlateauShare()));
							datasetMarkerEntry.setLongComment("Start X/Y: "+formatDouble(section.getX1())+"/"+formatDouble(section.getY1())+" End X/Y: "+formatDouble(section.getX2())+"/"+formatDouble(section.getY2())+" Value: "+formatDouble(section.getValueStart()));
							markerList.add(datasetMarkerEntry);
						}
					}
				}
				DescriptiveStatistics valueStatistics = getValueStatistics();
				for (Double plateauValue : getPlateauValues()) {
					// A plateau value is abnormal outside mean ± 1.5 standard deviations of all
					// map values. Example: mean 10 and deviation 2 flag values below 7 or above
					// 13.
					if (plateauValue > valueStatistics.getMean()+1.5*valueStatistics.getStandardDeviation()
							|| plateauValue < valueStatistics.getMean()-1.5*valueStatistics.getStandardDeviation()) {
						DatasetMarkerEntryVO datasetMarkerEntry = new DatasetMarkerEntryVO();
						datasetMarkerEntry.setLabel(map.getName());
						datasetMarkerEntry.setComment("has abnormal Plateauvalue");
						datasetMarkerEntry.setLongComment("Mean: "+formatDouble(Double.valueOf(valueStatistics.getMean()))+" StdDev: "+formatDouble(Double.valueOf(valueStatistics.getStandardDeviation()))+" Value: "+formatDouble(plateauValue));
						markerList.add(datasetMarkerEntry);
					}
				}
				// gradientStatistics is declared among the case 2 statements, and its scope covers
				// the whole switch block; case 3 assigns it before reading it, as definite
				// assignment requires.
				gradientStatistics = getValueGradientStatisticsX();
				if( gradientStatistics.getMax() > gradientStatistics.getMean()+5.0*gradientStatistics.getStandardDeviation() ) {
					DatasetMarkerEntryVO datasetMarkerEntry = new DatasetMarkerEntryVO();
					datasetMarkerEntry.setLabel(map.getName());
					datasetMarkerEntry.setComment("MaxGradient X: "+gradientStatistics.getMax());
					datasetMarkerEntry.setLongComment("Gradient: AVG = "+formatDouble(Double.valueOf(gradientStatistics.getMean()))+" StdDev: "+formatDouble(Double.valueOf(gradientStatistics.getStandardDeviation()))+" Max: "+formatDouble(Double.valueOf(gradientStatistics.getMax())));
					markerList.add(datasetMarkerEntry);
				}
				gradientStatistics = getValueGradientStatisticsY();
				if( gradientStatistics.getMax() > gradientStatistics.getMean()+5.0*gradientStatistics.getStandardDeviation() ) {
					DatasetMarkerEntryVO datasetMarkerEntry = new DatasetMarkerEntryVO();
					datasetMarkerEntry.setLabel(map.getName());
					datasetMarkerEntry.setComment("MaxGradient Y: "+gradientStatistics.getMax());
					datasetMarkerEntry.setLongComment("Gradient: AVG = "+formatDouble(Double.valueOf(gradientStatistics.getMean()))+" StdDev: "+formatDouble(Double.valueOf(gradientStatistics.getStandardDeviation()))+" Max: "+formatDouble(Double.valueOf(gradientStatistics.getMax())));
					markerList.add(datasetMarkerEntry);
				}
				// Flat lines are only reported when they lie on the first or last point of the
				// other axis, compared with exact ==.
				for( CalDataPhySection section : getValueSections() ) {
					if( section.getSectionType() == SectionType.FlatLineX ) {
						if( (section.getY1() == map.getCalDataAxisY().getAtomicValuePhy()[0].getDValue())
							|| (section.getY1() == map.getCalDataAxisY().getAtomicValuePhy()[map.getNoOfYAxisPts()-1].getDValue()) ) {
							DatasetMarkerEntryVO datasetMarkerEntry = new DatasetMarkerEntryVO();
							datasetMarkerEntry.setLabel(map.getName());
							datasetMarkerEntry.setComment("FlatLineX: "+map.getCalDataAxisY().getAtomicValuePhy()[0].getDValue());
							datasetMarkerEntry.setLongComment("Y-Position: "+formatDouble(section.getY1())+" Value: "+formatDouble(section.getValueStart()));
							markerList.add(datasetMarkerEntry);
						}
					} else if( section.getSectionType() == SectionType.FlatLineY ) {
						if( (section.getX1() == map.getCalDataAxisX().getAtomicValuePhy()[0].getDValue())
							|| (section.getX1() == map.getCalDataAxisX().getAtomicValuePhy()[map.getNoOfXAxisPts()-1].getDValue()) ) {
							DatasetMarkerEntryVO datasetMarkerEntry = new DatasetMarkerEntryVO();
							datasetMarkerEntry.setLabel(map.getName());
							datasetMarkerEntry.setComment("FlatLineY: "+map.getCalDataAxisX().getAtomicValuePhy()[0].getDValue());
							datasetMarkerEntry.setLongComment("X-Position: "+formatDouble(section.getX1())+" Value: "+formatDouble(section.getValueStart()));
							markerList.add(datasetMarkerEntry);
						}
					}
				}
				
				break;
			}
		}
		return markerList;
	}
	
	private static String formatDouble(final Double value) {
		// Null prints as "IS_NULL". Negative numbers keep up to two decimals and others up to
		// five, so -1.23456 prints "-1.23" and 1.234567 prints "1.23457". The separator follows
		// the default locale.
		String result = null;
		if( value == null ) {
			result = "IS_NULL";
		}
		else {
			if( value < 0.0 ) {
				result = new DecimalFormat("#.##").format(value);
			}
			else {
				result = new DecimalFormat("#.#####").format(value);
			}
		}
		return result;
	}

	/**
	 * Max Range Wertebereich im Windowbereich
	 * @param windowRange
	 * @return value repräsentiert in Prozent, 1 im AusgangsFall 
	 */
	public Double getValueDiff(WindowRange windowRange) {
		double valueDiff = 0.0;
		double minYValue, maxYValue;
		DecimalFormat f = new DecimalFormat("#0.00");

		// Without a window the whole value range counts, so the share is 1.0.
		if (windowRange == null)
			return 1.0;
		else {
			double xRangeMin = windowRange.getStartValue();
			double xRangeMax = windowRange.getEndValue();

			// Flat values and non-curve values keep valueDiff at 0.0.
			if (!isFlat()) {
				if (value instanceof CalDataPhyCurve) {
					CalDataPhyCurve curve = (CalDataPhyCurve) value;
					double minXValue = curve.getMinXAxisValue().getDValue(); // Arbeitsachse
					double maxXValue = curve.getMaxXAxisValue().getDValue();
					minYValue = curve.getAtomicValuePhy()[0].getDValue();
					maxYValue = curve.getAtomicValuePhy()[0].getDValue();

					//Die Berechnung erfolgt unabhängig von der Arbeitsachse
					double minYValueRange = Double.NEGATIVE_INFINITY, maxYValueRange = Double.NEGATIVE_INFINITY;
					double xValueCurrent, xValueNext = 0.0, yValueCurrent = 0.0, yValueNext = 0.0, yValue;
					boolean firstValInRangeFound = false;
					for (int i = 0; i < curve.getNoOfXAxisPts(); i++) { // i Index für die Achse
						// Overall minimum and maximum are updated before the window checks, so
						// points outside the window still widen the denominator.
						minYValue = Math.min(minYValue, curve.getAtomicValuePhy()[i].getDValue());
						maxYValue = Math.max(maxYValue, curve.getAtomicValuePhy()[i].getDValue());

						//Innerhalb des Bereichs
						xValueCurrent = curve.getCalDataAxisX().getAtomicValuePhy()[i].getDValue();
						// Points beyond the window's upper end are skipped; their segments cannot
						// add values inside the window.
						if (xValueCurrent > xRangeMax)
							continue; //außerhalb des Bereichs, Min/Max über die gesamte Kurve wird weiter bestimmt

						// The last axis point has no following segment and adds its own value.
						if (i == curve.getNoOfXAxisPts() - 1) {
							yValue = curve.getAtomicValuePhy()[i].getDValue();
						} else {
							xValueNext = curve.getCalDataAxisX().getAtomicValuePhy()[i + 1].getDValue();
							// A segment whose next point is at or before the window start lies
							// wholly before the window and adds nothing.
							if (xValueNext > xRangeMin && xValueCurrent <= xRangeMax)
								;
							else
								continue; //Nächster Indexwert gekleiner gleich Min-Wert --> Start liegt weiter vorne

							yValueCurrent = curve.getAtomicValuePhy()[i].getDValue();
							yValueNext = curve.getAtomicValuePhy()[i + 1].getDValue();
							// A segment that straddles the lower window border contributes the linearly
							// interpolated value at that border instead of its own point value; the
							// upper border is added below.
							if (xValueCurrent < xRangeMin && xValueNext > xRangeMin) {
								yValue = yValueCurrent + ((yValueNext - yValueCurrent) / (xValueNext - xValueCurrent))
										* (xRangeMin - xValueCurrent);
							} else {
								yValue = curve.getAtomicValuePhy()[i].getDValue();
							}
						}

						// The first in-window value sets both bounds, replacing the
						// negative-infinity start values.
						if (!firstValInRangeFound) {
							firstValInRangeFound = true;
							minYValueRange = yValue;
							maxYValueRange = yValue;

						} else {
							minYValueRange = Math.min(minYValueRange, yValue);
							maxYValueRange = Math.max(maxYValueRange, yValue);

						}
						// A segment that straddles the upper window border also contributes the
						// interpolated value at that border.
						if (i < curve.getNoOfXAxisPts() - 1 && xValueCurrent < xRangeMax && xValueNext > xRangeMax) {
							yValue = yValueCurrent + ((yValueNext - yValueCurrent) / (xValueNext - xValueCurrent))
									* (xRangeMax - xValueCurrent);
							minYValueRange = Math.min(minYValueRange, yValue);
							maxYValueRange = Math.max(maxYValueRange, yValue);
						}

					}
					// NaN arises when no axis point lies in the window (both range bounds stay at
					// negative infinity) or when both ranges are zero, and -1.0 reports that case.
					// Example: axis 0/10/20, values 0/10/40, window 5–15 gives in-window values 5,
					// 10 and 25, so (25-5)/(40-0) = 0.5.
					valueDiff = (maxYValueRange - minYValueRange) / (maxYValue - minYValue);
					if (Double.isNaN(valueDiff))
						valueDiff = -1.0;
				}
			}

			// The share is rounded to two decimals, and a locale comma is replaced before parsing.
			return Double.valueOf(f.format(valueDiff).replace(',', '.'));
		}
	}
	
	
}
