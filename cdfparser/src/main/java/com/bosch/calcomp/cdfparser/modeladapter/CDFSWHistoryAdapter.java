package com.bosch.calcomp.cdfparser.modeladapter;

import com.bosch.calcomp.cdfparser.exception.CdfParserException;

import java.util.List;
import java.util.Map;

/**
 * Adapter for the SW-CS-HISTORY of an instance.
 */
public interface CDFSWHistoryAdapter {

	/**
	 * @param attributeMap - attribute name to value of the SW-CS-HISTORY element
	 * @throws CdfParserException - if the attributes cannot be set
	 */
	void setAttributes(Map attributeMap) throws CdfParserException;

	/**
	 * @param historyEntryList - the filled entry adapters, one per CS-ENTRY in document order, as
	 *            created by the same factory
	 * @throws CdfParserException - if the entries cannot be set
	 */
	void setHistoryEntries(List historyEntryList) throws CdfParserException;
}
