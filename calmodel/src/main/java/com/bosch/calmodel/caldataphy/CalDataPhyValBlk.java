package com.bosch.calmodel.caldataphy;

import java.util.BitSet;

/**
 * A value block (VAL_BLK). The values are indexed [x][y][z]; a one-dimensional block of n values
 * is held as [1][1][n], a two-dimensional one as [1][ny][nx]. The dimensions are those of the
 * array. The array is kept by reference.
 */
public class CalDataPhyValBlk extends CalDataPhy {

	private static final long serialVersionUID = 1L;

	/** the values, null until set */
	private AtomicValuePhy[][][] atomicValuePhy;
	/** the total number of values */
	private int noOfValues;

	/**
	 * @return the live value array, null until set
	 */
	public AtomicValuePhy[][][] getAtomicValuePhy() {
		return atomicValuePhy;
	}

	public void setAtomicValuePhy(AtomicValuePhy[][][] atomicValuePhy) {
		this.atomicValuePhy = atomicValuePhy;
	}

	/**
	 * @param noOfValues the total number of values, the product of the dimensions
	 */
	public void setNoOfValues(int noOfValues) {
		this.noOfValues = noOfValues;
	}

	/**
	 * @return the outer dimension of the array, 0 without values
	 */
	public int getNoOfXAxisValues() {
		return atomicValuePhy == null ? 0 : atomicValuePhy.length;
	}

	/**
	 * @return the middle dimension of the array, 0 without values
	 */
	public int getNoOfYAxisValues() {
		return (atomicValuePhy == null || atomicValuePhy.length == 0) ? 0 : atomicValuePhy[0].length;
	}

	/**
	 * @return the inner dimension of the array, 0 without values
	 */
	public int getNoOfZAxisValues() {
		return getNoOfYAxisValues() == 0 ? 0 : atomicValuePhy[0][0].length;
	}

	@Override
	protected void compareValueLayout(CalDataPhy other, BitSet differences) {
		CalDataPhyValBlk otherBlock = (CalDataPhyValBlk) other;
		if (noOfValues != otherBlock.noOfValues || getNoOfXAxisValues() != otherBlock.getNoOfXAxisValues()
				|| getNoOfYAxisValues() != otherBlock.getNoOfYAxisValues()
				|| getNoOfZAxisValues() != otherBlock.getNoOfZAxisValues()) {
			differences.set(NUMBER_OF_VALUES_BIT);
		}
	}
}
