package com.bosch.calcomp.cdfparser.modeladapter;

import com.bosch.calcomp.cdfparser.exception.CdfParserException;

import java.util.List;

/**
 * Adapter for axis point instances (categories COM_AXIS, RES_AXIS, CURVE_AXIS). The axis category
 * is set before the values.
 */
public abstract class ICDFAxisPtsCategoryAdapter implements ICDFCategoryAdapter {

	/**
	 * @param values - the axis point texts
	 * @throws CdfParserException - if the values cannot be set
	 */
	public abstract void setValues(List values) throws CdfParserException;

	/**
	 * @param shortName - SHORT-NAME of the SW-INSTANCE
	 * @throws CdfParserException - if the name cannot be set
	 */
	public abstract void setShortName(String shortName) throws CdfParserException;

	/**
	 * @param unit - UNIT-DISPLAY-NAME of the axis points
	 * @throws CdfParserException - if the unit cannot be set
	 */
	public abstract void setUnit(String unit) throws CdfParserException;

	/**
	 * @param axisPtsRef - SW-INSTANCE-REF of the SW-AXIS-CONT
	 * @throws CdfParserException - if the reference cannot be set
	 */
	public abstract void setAxisPtsRef(String axisPtsRef) throws CdfParserException;

	/**
	 * @param axisCategory - axis category text, e.g. COM_AXIS
	 * @throws CdfParserException - if the category cannot be set
	 */
	public abstract void setAxisCategory(String axisCategory) throws CdfParserException;

	/**
	 * @return the short name
	 */
	public abstract String getShortName();

	/**
	 * @return the axis point texts
	 */
	public abstract List getValues();

	/**
	 * @return the unit
	 */
	public abstract String getUnit();

	/**
	 * @return the axis points reference
	 */
	public abstract String getAxisPtsRef();

	/**
	 * @return the axis category text
	 */
	public abstract String getAxisCategory();
}
