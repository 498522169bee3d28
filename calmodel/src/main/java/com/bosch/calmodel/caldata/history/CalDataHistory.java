package com.bosch.calmodel.caldata.history;

import java.util.List;
import java.util.Map;

import com.bosch.calmodel.caldata.element.CommonAttributes;

/**
 * The history of a calibration data record (CDF SW-CS-HISTORY). The entry list is kept by
 * reference, so entries added to it later belong to the history.
 */
public class CalDataHistory extends CommonAttributes {

	/** the entries */
	private List<HistoryEntry> historyEntryList;
	/** all attributes of the element as read */
	private Map<String, String> attributes;

	public List<HistoryEntry> getHistoryEntryList() {
		return historyEntryList;
	}

	public void setHistoryEntryList(List<HistoryEntry> historyEntryList) {
		this.historyEntryList = historyEntryList;
	}

	public void setAttributes(Map<String, String> attributes) {
		this.attributes = attributes;
	}
}
