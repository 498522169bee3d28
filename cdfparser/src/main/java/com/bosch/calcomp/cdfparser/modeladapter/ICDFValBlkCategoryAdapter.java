package com.bosch.calcomp.cdfparser.modeladapter;

import com.bosch.calcomp.cdfparser.exception.CdfParserException;

import java.util.List;

/**
 * Adapter for the category VAL_BLK.
 */
public abstract class ICDFValBlkCategoryAdapter implements ICDFCategoryAdapter {

	/**
	 * @param values - all value texts of SW-VALUES-PHYS in document order, value groups flattened
	 * @param xBlockSize - size of the outer dimension (1 for blocks of up to two dimensions)
	 * @param yBlockSize - first SW-ARRAYSIZE entry (the number of values of a 1-D block)
	 * @param zBlockSize - second SW-ARRAYSIZE entry, 0 for a 1-D block
	 * @throws CdfParserException - if the values cannot be set
	 */
	public abstract void setValues(List values, int xBlockSize, int yBlockSize, int zBlockSize)
			throws CdfParserException;

	/**
	 * @param shortName - SHORT-NAME of the SW-INSTANCE
	 * @throws CdfParserException - if the name cannot be set
	 */
	public abstract void setShortName(String shortName) throws CdfParserException;

	/**
	 * @param arraySize - number of values (product of the SW-ARRAYSIZE entries)
	 * @throws CdfParserException - if the size cannot be set
	 */
	public abstract void setArraySize(int arraySize) throws CdfParserException;

	/**
	 * @param unit - UNIT-DISPLAY-NAME of the SW-VALUE-CONT
	 * @throws CdfParserException - if the unit cannot be set
	 */
	public abstract void setUnit(String unit) throws CdfParserException;
}
