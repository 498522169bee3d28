package com.bosch.calcomp.cdfparser.modeladapter;

import com.bosch.calcomp.cdfparser.exception.CdfParserException;

import java.util.List;

/**
 * Adapter for the category CURVE. Axis category and reference are set before the axis values,
 * the axis text flag after them.
 */
public abstract class ICDFCurveCategoryAdapter implements ICDFCategoryAdapter {

	/**
	 * @param values - value texts of the SW-VALUE-CONT
	 * @throws CdfParserException - if the values cannot be set
	 */
	public abstract void setValues(List values) throws CdfParserException;

	/**
	 * @param values - value texts of the SW-AXIS-CONT
	 * @throws CdfParserException - if the axis cannot be built
	 */
	public abstract void setXValues(List values) throws CdfParserException;

	/**
	 * @param shortName - SHORT-NAME of the SW-INSTANCE
	 * @throws CdfParserException - if the name cannot be set
	 */
	public abstract void setShortName(String shortName) throws CdfParserException;

	/**
	 * @return the short name
	 */
	public abstract String getShortName();

	/**
	 * @param unit - UNIT-DISPLAY-NAME of the SW-VALUE-CONT
	 * @throws CdfParserException - if the unit cannot be set
	 */
	public abstract void setUnit(String unit) throws CdfParserException;

	/**
	 * @param unit - UNIT-DISPLAY-NAME of the SW-AXIS-CONT
	 * @throws CdfParserException - if the unit cannot be set
	 */
	public abstract void setXAxisUnit(String unit) throws CdfParserException;

	/**
	 * @param axisCategory - CATEGORY of the SW-AXIS-CONT, e.g. STD_AXIS
	 */
	public abstract void setXAxisCategory(String axisCategory);

	/**
	 * @return the axis category
	 */
	public abstract String getXAxisCategory();

	/**
	 * @param reference - SW-INSTANCE-REF of the SW-AXIS-CONT
	 */
	public abstract void setXAxisReference(String reference);

	/**
	 * @return the axis reference
	 */
	public abstract String getAxisReference();

	/**
	 * @param textFlag - true if the axis values are texts (VT)
	 */
	public abstract void setXAxisTextFlag(boolean textFlag);
}
