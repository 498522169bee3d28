package com.bosch.calcomp.cdfparser.modeladapter;

import com.bosch.calcomp.cdfparser.exception.CdfParserException;

import java.util.List;
import java.util.Map;

/**
 * Adapter for one CS-ENTRY of a SW-CS-HISTORY. The parser sets the element values first, then the
 * special data and their attributes, then the attributes of the entry and its elements.
 */
public interface CDFSWHistoryEntryAdapter {

	/**
	 * @param attributeMap - element name (CS-ENTRY, STATE, DATE, ...) to a java.util.HashMap of
	 *            attribute name to value; only elements present in the entry are given
	 * @throws CdfParserException - if the attributes cannot be set
	 */
	void setAttributes(Map attributeMap) throws CdfParserException;

	/**
	 * @param attributeMapList - one java.util.HashMap of attribute name to value per SD element,
	 *            in the order of setSpecialData
	 * @throws CdfParserException - if the attributes cannot be set
	 */
	void setAttributesForSpecialData(List attributeMapList) throws CdfParserException;

	/**
	 * @param specialData - texts of the SD elements in document order
	 * @throws CdfParserException - if the special data cannot be set
	 */
	void setSpecialData(List specialData) throws CdfParserException;

	/**
	 * @param state - text of STATE
	 * @throws CdfParserException - if the value cannot be set
	 */
	void setState(String state) throws CdfParserException;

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

	/**
	 * @param csus - text of CSUS (user)
	 * @throws CdfParserException - if the value cannot be set
	 */
	void setCSUS(String csus) throws CdfParserException;

	/**
	 * @param cspr - text of CSPR (project)
	 * @throws CdfParserException - if the value cannot be set
	 */
	void setCSPR(String cspr) throws CdfParserException;

	/**
	 * @param cswp - text of CSWP (working project)
	 * @throws CdfParserException - if the value cannot be set
	 */
	void setCSWP(String cswp) throws CdfParserException;

	/**
	 * @param csto - text of CSTO (test object)
	 * @throws CdfParserException - if the value cannot be set
	 */
	void setCSTO(String csto) throws CdfParserException;

	/**
	 * @param cstv - text of CSTV (target variant)
	 * @throws CdfParserException - if the value cannot be set
	 */
	void setCSTV(String cstv) throws CdfParserException;

	/**
	 * @param cspi - text of CSPI (program identifier)
	 * @throws CdfParserException - if the value cannot be set
	 */
	void setCSPI(String cspi) throws CdfParserException;

	/**
	 * @param csdi - text of CSDI (data identifier)
	 * @throws CdfParserException - if the value cannot be set
	 */
	void setCSDI(String csdi) throws CdfParserException;
}
