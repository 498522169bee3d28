/*
 * Holds one contiguous run of points in a calibration value: its x and optional y endpoint axis
 * values and indices, start and end values, point count, units and a SectionType. The explicit
 * constructor stores every field as given. The curve constructor reads the x endpoints, x unit and
 * values from a CalDataPhyCurve and leaves all y fields null or 0. Getters turn the stored
 * AtomicValuePhy fields into Double through getNullSafeDouble, so unset fields come back as null
 * rather than failing.
 */
package com.bosch.calcomp.shapeanalysis.VO;

import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;

/**
 * Representation of a section in a value.
 * 
 */
public class CalDataPhySection {

	/**
	 * The type of the section.
	 * 
	 */
	public enum SectionType {

		/** The section is a plateau. */
		Plateau,

		/** The section is steadily (monotonously) positive. */
		SteadilyPos,

		/** The section is steadily (monotonously) negative. */
		SteadilyNeg,

		FlatLineX,

		FlatLineY
	}

	private int xIdx1, xIdx2;

	private int yIdx1, yIdx2;

	private AtomicValuePhy x1;

	private AtomicValuePhy y1;

	private AtomicValuePhy x2;

	private AtomicValuePhy y2;

	private SectionType sectionType;

	private int numValues;

	private String xUnit;

	private String yUnit;

	/* Plateau: valueStart = valueEnd = plateau value */
	private AtomicValuePhy valueStart;

	private AtomicValuePhy valueEnd;

	public CalDataPhySection(AtomicValuePhy x1, AtomicValuePhy y1, AtomicValuePhy x2, AtomicValuePhy y2, AtomicValuePhy valueStart, AtomicValuePhy valueEnd, int numValues,
			SectionType sectionType, String xUnit, String yUnit, int xIdx1, int xIdx2, int yIdx1, int yIdx2) {
		this.xIdx1 = xIdx1;
		this.xIdx2 = xIdx2;
		this.yIdx1 = yIdx1;
		this.yIdx2 = yIdx2;
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		this.xUnit = xUnit;
		this.yUnit = yUnit;
		this.valueStart = valueStart;
		this.valueEnd = valueEnd;
		this.numValues = numValues;
		this.sectionType = sectionType;
	}

	/**
	 * The last point is at startValueIndex + numValuesInSection - 1, e.g. start 3 with 4 values
	 * gives x2 and valueEnd from index 6. xIdx1 and xIdx2 are stored as passed and are not derived
	 * from startValueIndex.
	 */
	public CalDataPhySection(CalDataPhyCurve curve, int startValueIndex, int numValuesInSection, SectionType sectionType, int xIdx1, int xIdx2) {
		this.x1 = curve.getCalDataAxisX().getValue(startValueIndex);
		this.x2 = curve.getCalDataAxisX().getValue(startValueIndex + numValuesInSection - 1);
		this.y1 = null;
		this.y2 = null;
		this.xIdx1 = xIdx1;
		this.xIdx2 = xIdx2;
		this.yIdx1 = 0;
		this.yIdx2 = 0;
		this.xUnit = curve.getXAxisUnit();
		this.yUnit = null;
		this.sectionType = sectionType;
		this.numValues = numValuesInSection;
		// For a plateau, valueEnd is the same object as valueStart, so both getters report the
		// first point's value even if later points differ slightly.
		if (this.sectionType == SectionType.Plateau) {
			this.valueStart = curve.getValue(startValueIndex);
			this.valueEnd = valueStart;
		} else {
			this.valueStart = curve.getValue(startValueIndex);
			this.valueEnd = curve.getValue(startValueIndex + numValuesInSection - 1);
		}
	}

	/**
	 * Curve-based sections leave y1, y2 and yUnit null, so getY1 and getY2 return null instead of
	 * throwing for them.
	 */
	private Double getNullSafeDouble(AtomicValuePhy value) {
		if (value == null)
			return null;
		else
			return value.getDValue();
	}

	public Double getX1() {
		return getNullSafeDouble(x1);
	}

	public Double getY1() {
		return getNullSafeDouble(y1);
	}

	public Double getX2() {
		return getNullSafeDouble(x2);
	}

	public Double getY2() {
		return getNullSafeDouble(y2);
	}

	public Double getValueStart() {
		return getNullSafeDouble(valueStart);
	}

	public Double getValueEnd() {
		return getNullSafeDouble(valueEnd);
	}

	public int getNumValues() {
		return numValues;
	}

	public SectionType getSectionType() {
		return sectionType;
	}

	public String getxUnit() {
		return xUnit;
	}

	public String getyUnit() {
		return yUnit;
	}

	public int getxIdx1() {
		return xIdx1;
	}

	public int getxIdx2() {
		return xIdx2;
	}

	public int getyIdx1() {
		return yIdx1;
	}

	public int getyIdx2() {
		return yIdx2;
	}

}
