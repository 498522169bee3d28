package com.bosch.calcomp.caldataanalyzer.vo;

import java.io.Serializable;

/**
 * 
 * <strong>Purpose:</strong>
 * Utility class to hold an array of valueIDs as transfer object
 *
 * 
 */
public class ValueIDCombinationVO implements Serializable{

	/**
	 * Fixed so serialized objects stay readable while the fields are unchanged.
	 */
	private static final long serialVersionUID = -2102119169277137882L;

	/**
	 * List of ids for all selected combinations of valueIDs mapped to 1 label.
	 */
	private  long[] valueIDs;

	/**
	 * a counter for several selected value IDs belong to 1 single LabelID. 
	 */
	private int count;

	/***
	 * constructor to create an object
	 */
	public ValueIDCombinationVO() {
		// A new combination counts as one selection until setCount changes it.
		this.count=1;
	}

	/**
	 * Method responsible to get list of value ids.
	 * @return an array of value ids.
	 */
	public long[] getValueIDs() {
		return valueIDs;
	}

	/**
	 * Method responsible to set value ids.
	 * @param valueIDs set ids.
	 */
	public void setValueIDs(long[] valueIDs) {
		// The array is stored as given, so later changes by the caller show here.
		this.valueIDs = valueIDs;
	}

	/**
	 * Method responsible to get count.
	 * @return count.
	 */
	public int getCount() {
		return count;
	}

	/**
	 * Method responsible to set count.
	 * @param count count.
	 */
	public void setCount(int count) {
		this.count = count;
	}
}
