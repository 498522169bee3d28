/*
 * Builds a CalDataSWCSFlags model from parsed CDF data. The constructor creates the target,
 * setAttributes copies attribute values onto it, and setFlagEntries collects the FlagEntry objects
 * of per-flag adapters into its list. The target sits in a static field, so all instances share
 * it, and getTargetClass returns what the most recently constructed adapter filled.
 */
package com.bosch.calcomp.cdftocaldata.modeladapter;

import com.bosch.calcomp.cdfparser.exception.CdfParserException;
import com.bosch.calcomp.cdfparser.modeladapter.CDFSWCSFlagsAdapter;
import com.bosch.calmodel.caldata.swflag.CalDataSWCSFlags;
import com.bosch.calmodel.caldata.swflag.FlagEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CDFCalDataSWCSFlagsAdapter implements CDFSWCSFlagsAdapter{
	private static CalDataSWCSFlags calDataSWCSFlags;

	static CDFCalDataSWCSFlagsAdapter calDataSWCSFlagsAdapter;

	public CDFCalDataSWCSFlagsAdapter() {
		// Replaces the shared target, so building a new adapter hides everything earlier adapters
		// set from getTargetClass callers.
		calDataSWCSFlags = new CalDataSWCSFlags();
	} 

	public void setAttributes(Map attributeMap) throws CdfParserException {
		// A null map leaves the target untouched. Otherwise the whole map is stored, and each
		// known key is also copied to its own field. Unrecognised keys stay only in the map.
		if (attributeMap != null) {
			calDataSWCSFlags.setAttributes(attributeMap);
			Iterator attrMapItr = attributeMap.keySet().iterator();
			while (attrMapItr.hasNext()) {
				String attributeName = (String) attrMapItr.next();
				String attributeValue = (String) attributeMap.get(attributeName);
				if ("VIEW".equals(attributeName)) {
					calDataSWCSFlags.setView(attributeValue);
				} else if ("S".equals(attributeName)) {
					calDataSWCSFlags.setSignature(attributeValue);
				} else if ("T".equals(attributeName)) {
					calDataSWCSFlags.setTimeStamp(attributeValue);
				} else if ("SI".equals(attributeName)) {
					calDataSWCSFlags.setSemantic(attributeValue);
				} else if ("GID".equals(attributeName)) {
					calDataSWCSFlags.setGID(attributeValue);
				} else if ("C".equals(attributeName)) {
					calDataSWCSFlags.setComments(attributeValue);
				} else if ("LC".equals(attributeName)) {
					calDataSWCSFlags.setLangcomment(attributeValue);
				} else if ("TI".equals(attributeName)) {
					calDataSWCSFlags.setTextid(attributeValue);
				} else if ("ID-CLASS".equals(attributeName)) {
					calDataSWCSFlags.setIdclass(attributeValue);
				} else if ("ID-REF".equals(attributeName)) {
					calDataSWCSFlags.setIdref(attributeValue);
				}
			}
		}
	}
	public static CalDataSWCSFlags getTargetClass() {
		return calDataSWCSFlags;
	}

	public void setFlagEntries(List flagEntryList) throws CdfParserException {
		List<FlagEntry> flagEntryClassList = new ArrayList<FlagEntry>();
		// Each element must be a CDFCalDataSWCSFlagAdapter or the cast fails; the new list keeps
		// input order and replaces any list set earlier.
		Iterator<CDFCalDataSWCSFlagAdapter> entryListIter = flagEntryList.iterator();
		while (entryListIter.hasNext()) {
			CDFCalDataSWCSFlagAdapter calDataSwCsFlagAdaptor = entryListIter.next();
			flagEntryClassList.add(calDataSwCsFlagAdaptor.getTargetClass());
		}
		calDataSWCSFlags.setSwcsflagList(flagEntryClassList);
	}

}
