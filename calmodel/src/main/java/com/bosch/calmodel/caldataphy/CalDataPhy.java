package com.bosch.calmodel.caldataphy;

import java.io.Serializable;
import java.util.BitSet;
import java.util.Objects;

/**
 * Physical values of one characteristic (label). The subclasses hold the values of each kind of
 * characteristic; the type string names the kind as A2LUtil spells it ("VALUE", "CURVE", "MAP",
 * "VAL_BLK", "ASCII", "AXIS_PTS", "BOOLEAN").
 */
public abstract class CalDataPhy implements Serializable {

	private static final long serialVersionUID = 1L;

	/** equalsExt bit: the objects are of different classes */
	protected static final int INSTANCE_BIT = 0;
	/** equalsExt bit: the units differ */
	protected static final int UNIT_BIT = 1;
	/** equalsExt bit: the types differ */
	protected static final int TYPE_BIT = 2;
	/** equalsExt bit: the names differ */
	protected static final int NAME_BIT = 3;
	/** equalsExt bit: the text flags differ */
	protected static final int TEXT_BIT = 4;
	/** equalsExt bit: the numbers of values (dimensions) differ */
	protected static final int NUMBER_OF_VALUES_BIT = 5;
	/** equalsExt bit: the numbers of characters differ */
	protected static final int NUMBER_OF_CHARACTERS_BIT = 6;
	/** equalsExt bit: the axis types differ */
	protected static final int AXIS_TYPE_BIT = 11;
	/** equalsExt bit: the axis points references differ */
	protected static final int AXIS_PTS_REF_BIT = 12;

	/** the label name */
	private String name;
	/** the characteristic type keyword */
	private String type;
	/** the unit of the values */
	private String unit;
	/** true if the values are texts */
	private boolean text;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the characteristic type keyword, e.g. "CURVE"
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public boolean isText() {
		return text;
	}

	public void setText(boolean text) {
		this.text = text;
	}

	/**
	 * @return a short display form of the value: the value itself for single values, else the
	 *         type keyword
	 */
	public String getSimpleDisplayValue() {
		return type;
	}

	/**
	 * Compares the meta data of this object with another one. A set bit means that the attribute
	 * differs: 0 class, 1 unit, 2 type, 3 name, 4 text flag, 5 number of values, 6 number of
	 * characters, 11 axis type, 12 axis points reference. Bits 5 and up are only compared for
	 * objects of the same class.
	 *
	 * @param other the object to compare with
	 * @return the differences
	 */
	public BitSet equalsExt(CalDataPhy other) {
		BitSet differences = new BitSet();
		if (other == null) {
			differences.set(INSTANCE_BIT);
			return differences;
		}
		if (other.getClass() != getClass()) {
			differences.set(INSTANCE_BIT);
		}
		if (!Objects.equals(getUnit(), other.getUnit())) {
			differences.set(UNIT_BIT);
		}
		if (!Objects.equals(type, other.type)) {
			differences.set(TYPE_BIT);
		}
		if (!Objects.equals(name, other.name)) {
			differences.set(NAME_BIT);
		}
		if (isText() != other.isText()) {
			differences.set(TEXT_BIT);
		}
		if (other.getClass() == getClass()) {
			compareValueLayout(other, differences);
		}
		return differences;
	}

	/**
	 * Sets the equalsExt bits of the kind's own meta data (dimensions, axes). Nothing to compare
	 * for single values.
	 *
	 * @param other an object of the same class
	 * @param differences the bits to set
	 */
	protected void compareValueLayout(CalDataPhy other, BitSet differences) {
		// single values have no dimensions
	}

	/**
	 * Sets the equalsExt bits of two axes: point count, axis type and reference.
	 *
	 * @param axis an axis, may be null
	 * @param otherAxis the axis to compare with, may be null
	 * @param differences the bits to set
	 */
	protected static void compareAxis(CalDataAxis axis, CalDataAxis otherAxis, BitSet differences) {
		if (axis == null || otherAxis == null) {
			if (axis != otherAxis) {
				differences.set(NUMBER_OF_VALUES_BIT);
			}
			return;
		}
		if (axis.getNoOfAxisPts() != otherAxis.getNoOfAxisPts()) {
			differences.set(NUMBER_OF_VALUES_BIT);
		}
		if (axis.getAxisType() != otherAxis.getAxisType()) {
			differences.set(AXIS_TYPE_BIT);
		}
		if (!Objects.equals(axis.getAxisPtsRef(), otherAxis.getAxisPtsRef())) {
			differences.set(AXIS_PTS_REF_BIT);
		}
	}
}
