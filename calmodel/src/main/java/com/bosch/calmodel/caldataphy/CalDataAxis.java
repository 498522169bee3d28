package com.bosch.calmodel.caldataphy;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

/**
 * An axis of a curve, a map or an axis points characteristic.
 * The array of axis points is kept by reference: the array passed to the setter is the one the
 * getter returns, and callers fill it in place.
 */
public class CalDataAxis implements Serializable {

	private static final long serialVersionUID = 1L;

	/** the axis points, null until set */
	private AtomicValuePhy[] atomicValuePhy;
	/** the number of axis points */
	private int noOfAxisPts;
	/** the axis type code of A2LUtil (STD_AXIS 1 .. RES_AXIS 5); 0 while unknown */
	private byte axisType;
	/** the name of the referenced AXIS_PTS */
	private String axisPtsRef;
	/** the unit */
	private String unit;
	/** true if the axis points are texts */
	private boolean text;

	public void setAtomicValuePhy(AtomicValuePhy[] atomicValuePhy) {
		this.atomicValuePhy = atomicValuePhy;
	}

	/**
	 * @return the live array of axis points, null until set
	 */
	public AtomicValuePhy[] getAtomicValuePhy() {
		return atomicValuePhy;
	}

	/**
	 * @param index the index of the axis point
	 * @return the axis point at the index
	 */
	public AtomicValuePhy getValue(int index) {
		return atomicValuePhy[index];
	}

	public void setNoOfAxisPts(int noOfAxisPts) {
		this.noOfAxisPts = noOfAxisPts;
	}

	public int getNoOfAxisPts() {
		return noOfAxisPts;
	}

	public void setAxisType(byte axisType) {
		this.axisType = axisType;
	}

	/**
	 * @return the axis type code, 0 if not set
	 */
	public byte getAxisType() {
		return axisType;
	}

	public void setAxisPtsRef(String axisPtsRef) {
		this.axisPtsRef = axisPtsRef;
	}

	public String getAxisPtsRef() {
		return axisPtsRef;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getUnit() {
		return unit;
	}

	public void setText(boolean text) {
		this.text = text;
	}

	public boolean isText() {
		return text;
	}

	/**
	 * @return the axis point with the smallest value, null if there is none
	 */
	public AtomicValuePhy getMinAxisValue() {
		AtomicValuePhy min = null;
		if (atomicValuePhy != null) {
			for (AtomicValuePhy value : atomicValuePhy) {
				if (value != null && (min == null || value.getDValue() < min.getDValue())) {
					min = value;
				}
			}
		}
		return min;
	}

	/**
	 * @return the axis point with the largest value, null if there is none
	 */
	public AtomicValuePhy getMaxAxisValue() {
		AtomicValuePhy max = null;
		if (atomicValuePhy != null) {
			for (AtomicValuePhy value : atomicValuePhy) {
				if (value != null && (max == null || value.getDValue() > max.getDValue())) {
					max = value;
				}
			}
		}
		return max;
	}

	/**
	 * Checks that the axis points strictly increase, as A2L demands of an axis. A text axis, and
	 * an axis without points, counts as monotone.
	 *
	 * @return false if a point is not greater than the one before it
	 */
	public boolean isMonotone() {
		if (text || atomicValuePhy == null) {
			return true;
		}
		AtomicValuePhy previous = null;
		for (AtomicValuePhy value : atomicValuePhy) {
			if (value == null) {
				continue;
			}
			if (previous != null && !(value.getDValue() > previous.getDValue())) {
				return false;
			}
			previous = value;
		}
		return true;
	}

	/**
	 * Two axes are equal when their points, point count, type, reference, unit and text flag are.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof CalDataAxis)) {
			return false;
		}
		CalDataAxis other = (CalDataAxis) obj;
		return noOfAxisPts == other.noOfAxisPts && axisType == other.axisType && text == other.text
				&& Objects.equals(axisPtsRef, other.axisPtsRef) && Objects.equals(unit, other.unit)
				&& Arrays.equals(atomicValuePhy, other.atomicValuePhy);
	}

	@Override
	public int hashCode() {
		return Objects.hash(noOfAxisPts, axisType, text, axisPtsRef, unit) * 31 + Arrays.hashCode(atomicValuePhy);
	}
}
