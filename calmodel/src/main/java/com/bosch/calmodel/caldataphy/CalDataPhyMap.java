package com.bosch.calmodel.caldataphy;

import java.util.BitSet;

/**
 * A map (MAP): values over an X and a Y axis. The value matrix is indexed [y][x]: row i belongs
 * to Y axis point i, column j to X axis point j. Point counts and axis units are those of the
 * axes. Arrays are kept by reference.
 */
public class CalDataPhyMap extends CalDataPhy {

	private static final long serialVersionUID = 1L;

	/** the X axis, null until set */
	private CalDataAxis calDataAxisX;
	/** the Y axis, null until set */
	private CalDataAxis calDataAxisY;
	/** the values [y][x], null until set */
	private AtomicValuePhy[][] atomicValuePhy;

	public CalDataAxis getCalDataAxisX() {
		return calDataAxisX;
	}

	public void setCalDataAxisX(CalDataAxis calDataAxisX) {
		this.calDataAxisX = calDataAxisX;
	}

	public CalDataAxis getCalDataAxisY() {
		return calDataAxisY;
	}

	public void setCalDataAxisY(CalDataAxis calDataAxisY) {
		this.calDataAxisY = calDataAxisY;
	}

	/**
	 * @return the live value matrix [y][x], null until set
	 */
	public AtomicValuePhy[][] getAtomicValuePhy() {
		return atomicValuePhy;
	}

	public void setAtomicValuePhy(AtomicValuePhy[][] atomicValuePhy) {
		this.atomicValuePhy = atomicValuePhy;
	}

	/**
	 * @return the number of points of the X axis, 0 without an axis
	 */
	public int getNoOfXAxisPts() {
		return calDataAxisX == null ? 0 : calDataAxisX.getNoOfAxisPts();
	}

	/**
	 * @return the number of points of the Y axis, 0 without an axis
	 */
	public int getNoOfYAxisPts() {
		return calDataAxisY == null ? 0 : calDataAxisY.getNoOfAxisPts();
	}

	/**
	 * @return the unit of the X axis, null without an axis
	 */
	public String getXAxisUnit() {
		return calDataAxisX == null ? null : calDataAxisX.getUnit();
	}

	/**
	 * @return the unit of the Y axis, null without an axis
	 */
	public String getYAxisUnit() {
		return calDataAxisY == null ? null : calDataAxisY.getUnit();
	}

	@Override
	protected void compareValueLayout(CalDataPhy other, BitSet differences) {
		compareAxis(calDataAxisX, ((CalDataPhyMap) other).calDataAxisX, differences);
		compareAxis(calDataAxisY, ((CalDataPhyMap) other).calDataAxisY, differences);
	}
}
