package com.bosch.calcomp.cdfparser.modeladapter;

import com.bosch.calcomp.cdfparser.exception.CdfParserException;

import java.util.List;

/**
 * Adapter for the category ASCII.
 */
public abstract class ICDFAsciiCategoryAdapter implements ICDFCategoryAdapter {

	/**
	 * @param values - the texts of the V or VT elements of SW-VALUES-PHYS; the first one is the value
	 * @throws CdfParserException - if the value cannot be set
	 */
	public abstract void setValues(List values) throws CdfParserException;

	/**
	 * @param shortName - SHORT-NAME of the SW-INSTANCE
	 * @throws CdfParserException - if the name cannot be set
	 */
	public abstract void setShortName(String shortName) throws CdfParserException;

	/**
	 * @param unit - UNIT-DISPLAY-NAME of the SW-VALUE-CONT
	 * @throws CdfParserException - if the unit cannot be set
	 */
	public abstract void setUnit(String unit) throws CdfParserException;
}
