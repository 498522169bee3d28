package com.bosch.calcomp.cdfparser.modeladapter;

import com.bosch.calcomp.cdfparser.exception.CdfParserException;

import java.util.Map;

/**
 * Adapter for one SW-CS-FLAG. The parser sets the element values first, then the attributes.
 */
public interface CDFSWCSFlagAdapter {

	/**
	 * @param attributeMap - "SW-CS-FLAG" to a java.util.HashMap of attribute name to value
	 * @throws CdfParserException - if the attributes cannot be set
	 */
	void setAttributes(Map attributeMap) throws CdfParserException;

	/**
	 * @param category - text of CATEGORY
	 * @throws CdfParserException - if the value cannot be set
	 */
	void setCategory(String category) throws CdfParserException;

	/**
	 * @param flag - text of FLAG
	 * @throws CdfParserException - if the value cannot be set
	 */
	void setFlag(String flag) throws CdfParserException;

	/**
	 * @param date - text of DATE
	 * @throws CdfParserException - if the value cannot be set
	 */
	void setDate(String date) throws CdfParserException;

	/**
	 * @param remark - text of REMARK
	 * @throws CdfParserException - if the value cannot be set
	 */
	void setRemark(String remark) throws CdfParserException;
}
