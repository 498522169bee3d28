package com.bosch.calcomp.cdfparser.modeladapter;

import com.bosch.calcomp.cdfparser.exception.CdfParserException;

/**
 * Adapter for one SW-INSTANCE. The parser calls setShortName first and
 * setCalDataPhyToCalData last, after the category adapter has stored its model.
 */
public interface CDFSWInstanceAdapter {

	/**
	 * @param shortName - SHORT-NAME of the SW-INSTANCE
	 * @throws CdfParserException - if the name cannot be set
	 */
	void setShortName(String shortName) throws CdfParserException;

	/**
	 * @return the short name
	 * @throws CdfParserException - if the name cannot be read
	 */
	String getShortName() throws CdfParserException;

	/**
	 * @param longName - LONG-NAME of the SW-INSTANCE
	 * @throws CdfParserException - if the name cannot be set
	 */
	void setLongName(String longName) throws CdfParserException;

	/**
	 * @return the long name
	 * @throws CdfParserException - if the name cannot be read
	 */
	String getLongName() throws CdfParserException;

	/**
	 * @param categoryAdapter - adapter created for the CATEGORY of the SW-INSTANCE
	 * @throws CdfParserException - if the adapter cannot be taken
	 */
	void setCategory(ICDFCategoryAdapter categoryAdapter) throws CdfParserException;

	/**
	 * @param functionName - SW-FEATURE-REF of the SW-INSTANCE
	 * @throws CdfParserException - if the name cannot be set
	 */
	void setFunctionName(String functionName) throws CdfParserException;

	/**
	 * Called right after the history adapter of this instance has been filled, and only if the
	 * instance has a SW-CS-HISTORY.
	 * @param swHistoryAdapter - the filled history adapter
	 * @throws CdfParserException - if the history cannot be taken
	 */
	void setHistory(CDFSWHistoryAdapter swHistoryAdapter) throws CdfParserException;

	/**
	 * Called right after the flags adapter of this instance has been filled, and only if the
	 * instance has SW-CS-FLAGS.
	 * @param swcsFlagsAdapter - the filled flags adapter
	 * @throws CdfParserException - if the flags cannot be taken
	 */
	void setSWCSFlags(CDFSWCSFlagsAdapter swcsFlagsAdapter) throws CdfParserException;

	/**
	 * Called last for the instance.
	 * @throws CdfParserException - if the model cannot be stored
	 */
	void setCalDataPhyToCalData() throws CdfParserException;
}
