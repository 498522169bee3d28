package com.bosch.calcomp.cdftocaldata.modeladapter;

import com.bosch.calcomp.cdfparser.exception.CdfParserException;
import com.bosch.calcomp.cdfparser.modeladapter.CDFSWHistoryAdapter;
import com.bosch.calmodel.caldata.history.CalDataHistory;
import com.bosch.calmodel.caldata.history.HistoryEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Builds one CalDataHistory from the parser's history callbacks. The history is held statically,
 * so it is shared by all instances.
 */
public class CDFCalDataHistoryAdapter implements CDFSWHistoryAdapter {

	/**
	 * calDataHistory instance of type caldata.HISTORY class
	 */
	static private CalDataHistory calDataHistory;
	/**
	 * calDataHistoryAdapter is a static field of this class type.
	 */
	
	static CDFCalDataHistoryAdapter  calDataHistoryAdapter;
	/**
	 * Constructor that initializes the instance calDataHistory
	 */
	public CDFCalDataHistoryAdapter(){
		// Every construction replaces the shared history, so getTargetClass returns the one from
		// the most recently created adapter.
		calDataHistory = new CalDataHistory();
	}

	/**
	 * This method is to set the attributes of the history
	 * @param attributeMap- Map of type String
	 * @throws CdfParserException
	 */
	@Override
	public void setAttributes(Map attributeMap) throws CdfParserException {
		// A null map is ignored. Otherwise the full map is stored and each known key is also
		// copied to its own field. Values must be Strings, and unknown keys are ignored.
		if(attributeMap != null){
		calDataHistory.setAttributes(attributeMap);
		Iterator attrMapItr = attributeMap.keySet().iterator();
		
		while(attrMapItr.hasNext()){
		String attributeName = (String)attrMapItr.next();
		String attributeValue = (String)attributeMap.get(attributeName);
		if("VIEW".equals(attributeName)){
			calDataHistory.setView(attributeValue);
		}else if("S".equals(attributeName)){
			calDataHistory.setSignature(attributeValue);
		}else if("T".equals(attributeName)){
			calDataHistory.setTimeStamp(attributeValue);
		}else if("SI".equals(attributeName)){
			calDataHistory.setSemantic(attributeValue);
		}else if("GID".equals(attributeName)){
			calDataHistory.setGID(attributeValue);
		}else if("C".equals(attributeName)){
			calDataHistory.setComments(attributeValue);
		}else if("LC".equals(attributeName)){
			calDataHistory.setLangcomment(attributeValue);
		}else if("TI".equals(attributeName)){
			calDataHistory.setTextid(attributeValue);
		}else if("ID-CLASS".equals(attributeName)){
			calDataHistory.setIdclass(attributeValue);
		}else if("ID-REF".equals(attributeName)){
			calDataHistory.setIdref(attributeValue);
		}
		}
		}
		
	}

	/**
	 * This method is to set the HistoryEntries into a HistoryEntryList
	 * @param historyEntryList - List of type CDFCalDataHistoryEntryAdapter
	 * @throws CdfParserException
	 */
	@Override
	public void setHistoryEntries(List historyEntryList) throws CdfParserException {
			// Each element of the list must be a CDFCalDataHistoryEntryAdapter.
			List<HistoryEntry> historyEntryClassList = new ArrayList<HistoryEntry>();

			Iterator<CDFCalDataHistoryEntryAdapter> entryListIter = historyEntryList.iterator();
			while(entryListIter.hasNext()){
				CDFCalDataHistoryEntryAdapter histEntryAdapter = entryListIter.next();
				histEntryAdapter.getTargetClass();
				historyEntryClassList.add(histEntryAdapter.getTargetClass());
			}
			// Entries are stored in reverse order of the given list: adapters for entries A, B, C
			// yield C, B, A.
			Collections.reverse(historyEntryClassList);
			calDataHistory.setHistoryEntryList(historyEntryClassList);
	}
	
	/**
	 *  This method is to return the instance of caldata HISTORY
	 * @return CalDataHistory instance
	 */
	public static CalDataHistory getTargetClass(){
		return calDataHistory;
	}
}
