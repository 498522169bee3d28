package com.bosch.calcomp.cdfparser.modeladapter;

import com.bosch.calcomp.cdfparser.exception.CdfParserException;

import java.util.List;
import java.util.Map;

/**
 * Adapter for the SW-CS-FLAGS of an instance.
 */
public interface CDFSWCSFlagsAdapter {

	/**
	 * @param attributeMap - attribute name to value of the SW-CS-FLAGS element
	 * @throws CdfParserException - if the attributes cannot be set
	 */
	void setAttributes(Map attributeMap) throws CdfParserException;

	/**
	 * @param flagEntryList - the filled flag adapters, one per SW-CS-FLAG in document order, as
	 *            created by the same factory
	 * @throws CdfParserException - if the flags cannot be set
	 */
	void setFlagEntries(List flagEntryList) throws CdfParserException;
}
