package com.bosch.calcomp.cdfparser.modeladapter;

import com.bosch.calcomp.cdfparser.exception.CdfParserException;

/**
 * Common part of the adapters that build the model of one SW-INSTANCE category.
 */
public interface ICDFCategoryAdapter {

	/**
	 * Called last for an instance: stores the built model in the parser's model collection.
	 * @throws CdfParserException - if the model cannot be stored
	 */
	void setCdfData() throws CdfParserException;

	/**
	 * @return true if the values are texts (VT) rather than numbers (V)
	 */
	boolean isText();

	/**
	 * Called before the values are set.
	 * @param textFlag - true if the values are texts (VT)
	 */
	void setTextFlag(boolean textFlag);
}
