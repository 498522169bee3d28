package com.bosch.calcomp.cdfparser.modeladapter;

import com.bosch.calcomp.cdfparser.exception.CdfParserException;

import java.util.List;

/**
 * Adapter for the category MAP. The first SW-AXIS-CONT is the X axis, the second the Y axis. Axis
 * categories and references are set before the axis values, the axis text flags after them.
 */
public interface ICDFMapCategoryAdapter extends ICDFCategoryAdapter {

	/**
	 * @param values - one java.util.ArrayList of value texts per VG of the SW-VALUE-CONT
	 * @throws CdfParserException - if the values cannot be set
	 */
	void setValues(List values) throws CdfParserException;

	/**
	 * @param values - value texts of the first SW-AXIS-CONT
	 * @throws CdfParserException - if the axis cannot be built
	 */
	void setXValues(List values) throws CdfParserException;

	/**
	 * @param values - value texts of the second SW-AXIS-CONT
	 * @throws CdfParserException - if the axis cannot be built
	 */
	void setYValues(List values) throws CdfParserException;

	/**
	 * @param shortName - SHORT-NAME of the SW-INSTANCE
	 * @throws CdfParserException - if the name cannot be set
	 */
	void setShortName(String shortName) throws CdfParserException;

	/**
	 * @return the short name
	 */
	String getShortName();

	/**
	 * @param unit - UNIT-DISPLAY-NAME of the SW-VALUE-CONT
	 * @throws CdfParserException - if the unit cannot be set
	 */
	void setUnit(String unit) throws CdfParserException;

	/**
	 * @param unit - UNIT-DISPLAY-NAME of the first SW-AXIS-CONT
	 */
	void setXAxisUnit(String unit);

	/**
	 * @param unit - UNIT-DISPLAY-NAME of the second SW-AXIS-CONT
	 */
	void setYAxisUnit(String unit);

	/**
	 * @param textFlag - true if the X axis values are texts (VT)
	 */
	void setXAxisTextFlag(boolean textFlag);

	/**
	 * @param textFlag - true if the Y axis values are texts (VT)
	 */
	void setYAxisTextFlag(boolean textFlag);

	/**
	 * @param arraySize - the two SW-ARRAYSIZE texts of the SW-VALUE-CONT
	 * @throws CdfParserException - if the sizes cannot be set
	 */
	void setArraySize(List arraySize) throws CdfParserException;

	/**
	 * @return the first SW-ARRAYSIZE entry
	 */
	int getNoOfXAxisPoints();

	/**
	 * @return the second SW-ARRAYSIZE entry
	 */
	int getNoOfYAxisPoints();

	/**
	 * @param category - CATEGORY of the first SW-AXIS-CONT
	 */
	void setXAxisCategory(String category);

	/**
	 * @return the X axis category
	 */
	String getXAxisCategory();

	/**
	 * @param category - CATEGORY of the second SW-AXIS-CONT
	 */
	void setYAxisCategory(String category);

	/**
	 * @return the Y axis category
	 */
	String getYAxisCategory();

	/**
	 * @param reference - SW-INSTANCE-REF of the first SW-AXIS-CONT
	 */
	void setXAxisReference(String reference);

	/**
	 * @return the X axis reference
	 */
	String getXAxisReference();

	/**
	 * @param reference - SW-INSTANCE-REF of the second SW-AXIS-CONT
	 */
	void setYAxisReference(String reference);

	/**
	 * @return the Y axis reference
	 */
	String getYAxisReference();
}
