package com.bosch.calmodel.caldataphy;

import java.util.BitSet;

/**
 * A curve (CURVE): values over one X axis, value i belongs to axis point i.
 * Point count and axis unit are those of the X axis. Arrays are kept by reference.
 */
public class CalDataPhyCurve extends CalDataPhy {

	private static final long serialVersionUID = 1L;

	/** the X axis, null until set */
	private CalDataAxis calDataAxisX;
	/** the values, null until set */
	private AtomicValuePhy[] atomicValuePhy;

	public CalDataAxis getCalDataAxisX() {
		return calDataAxisX;
	}

	public void setCalDataAxisX(CalDataAxis calDataAxisX) {
		this.calDataAxisX = calDataAxisX;
	}

	/**
	 * @return the live array of values, null until set
	 */
	public AtomicValuePhy[] getAtomicValuePhy() {
		return atomicValuePhy;
	}

	public void setAtomicValuePhy(AtomicValuePhy[] atomicValuePhy) {
		this.atomicValuePhy = atomicValuePhy;
	}

	/**
	 * @param index the X index
	 * @return the value at the X index
	 */
	public AtomicValuePhy getValue(int index) {
		return atomicValuePhy[index];
	}

	/**
	 * @return the number of points of the X axis, 0 without an axis
	 */
	public int getNoOfXAxisPts() {
		return calDataAxisX == null ? 0 : calDataAxisX.getNoOfAxisPts();
	}

	/**
	 * @return the unit of the X axis, null without an axis
	 */
	public String getXAxisUnit() {
		return calDataAxisX == null ? null : calDataAxisX.getUnit();
	}

	/**
	 * @return the smallest X axis point
	 */
	public AtomicValuePhy getMinXAxisValue() {
		return calDataAxisX.getMinAxisValue();
	}

	/**
	 * @return the largest X axis point
	 */
	public AtomicValuePhy getMaxXAxisValue() {
		return calDataAxisX.getMaxAxisValue();
	}

	@Override
	protected void compareValueLayout(CalDataPhy other, BitSet differences) {
		compareAxis(calDataAxisX, ((CalDataPhyCurve) other).calDataAxisX, differences);
	}
}
