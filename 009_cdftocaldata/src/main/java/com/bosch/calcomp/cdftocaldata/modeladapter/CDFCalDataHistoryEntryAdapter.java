package com.bosch.calcomp.cdftocaldata.modeladapter;

import com.bosch.calcomp.cdfparser.exception.CdfParserException;
import com.bosch.calcomp.cdfparser.modeladapter.CDFSWHistoryEntryAdapter;
import com.bosch.calmodel.caldata.element.DataElement;
import com.bosch.calmodel.caldata.history.HistoryEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class is to set the attributes of history entries
 *
 */
public class CDFCalDataHistoryEntryAdapter implements CDFSWHistoryEntryAdapter {

	/**
	 * Target filled by all setters and returned by getTargetClass, one per adapter instance.
	 */
	private HistoryEntry historyEntry;
	/**
	 * Scratch reference reassigned by each setter. It ends up pointing at the element created
	 * last.
	 */
	private DataElement dataElement;
	
	/**
	 * Constructor which initializes the instance historyEntry
	 */
	public CDFCalDataHistoryEntryAdapter(){
		if(historyEntry == null){
		historyEntry = new HistoryEntry();
		dataElement = new DataElement();
		}
	}
	
	/**
	 * This method is used to set the attributes for entry elements
	 * @param attributeMapForEntryElements -Map of type String that consists of information 
	 * of the attributetype and value for an entry element
	 * @throws CdfParserException
	 */
	@Override
	public void setAttributes(Map attributeMapForEntryElements)
	throws CdfParserException {

		// Keys are element names such as CS-ENTRY or STATE. Each value must be a HashMap of
		// attribute name to String value, or a cast fails. A null map or null inner map throws
		// NullPointerException, and unknown element names are ignored.
		Iterator iter = attributeMapForEntryElements.keySet().iterator();
		
		
		while(iter.hasNext()){
			String entryElement = (String) iter.next();

			Map attrMap = (HashMap)attributeMapForEntryElements.get(entryElement);

			Iterator attrItr = attrMap.keySet().iterator();

			while(attrItr.hasNext()){
				String attributeName = (String) attrItr.next();
				String attributeValue = (String) attrMap.get(attributeName);
				
				if("CS-ENTRY".equals(entryElement)){
					setAttributesForEntry(attributeName,attributeValue);
				}else if("STATE".equals(entryElement)){
					// Attributes go onto the element the entry already holds, so setState, setCSWP
					// and the other value setters must run first. A later call to such a setter
					// replaces the element and drops these attributes.
					DataElement dataEle = historyEntry.getState();
					setAttributesForEntryElements(dataEle,attributeName,attributeValue);
				}else if("CSWP".equals(entryElement)){
					DataElement dataEle = historyEntry.getContext();
					setAttributesForEntryElements(dataEle,attributeName,attributeValue);
				}else if("CSPR".equals(entryElement)){
					DataElement dataEle = historyEntry.getProject();
					setAttributesForEntryElements(dataEle,attributeName,attributeValue);
				}else if("CSTV".equals(entryElement)){
					DataElement dataEle = historyEntry.getTargetVariant();
					setAttributesForEntryElements(dataEle,attributeName,attributeValue);
				}else if("CSTO".equals(entryElement)){
					DataElement dataEle = historyEntry.getTestObject();
					setAttributesForEntryElements(dataEle,attributeName,attributeValue);
				}else if("CSPI".equals(entryElement)){
					DataElement dataEle = historyEntry.getProgramIdentifier();
					setAttributesForEntryElements(dataEle,attributeName,attributeValue);
				}else if("CSDI".equals(entryElement)){
					DataElement dataEle = historyEntry.getDataIdentifier();
					setAttributesForEntryElements(dataEle,attributeName,attributeValue);
				}else if("CSUS".equals(entryElement)){
					DataElement dataEle = historyEntry.getPerformedBy();
					setAttributesForEntryElements(dataEle,attributeName,attributeValue);
				}else if("REMARK".equals(entryElement)){
					DataElement dataEle = historyEntry.getRemark();
					setAttributesForEntryElements(dataEle,attributeName,attributeValue);
				}else if("DATE".equals(entryElement)){
					DataElement dataEle = historyEntry.getDate();
					setAttributesForEntryElements(dataEle,attributeName,attributeValue);
				}
			}
		}
	}

	/**
	 * This method is used to set the attributes for special data info
	 * @param attributeMapList - List of attribute maps, one per special data element
	 * @throws CdfParserException
	 */
	@Override
	public void setAttributesForSpecialData(List attributeMapList) throws CdfParserException {
		
		// A null or empty list leaves the special data unchanged.
		if(attributeMapList != null && !attributeMapList.isEmpty()){
		for(int attrMapIndex = 0; attrMapIndex < attributeMapList.size() ;attrMapIndex++){
			Map attrMap = (HashMap)attributeMapList.get(attrMapIndex);
			// The map at index i is applied to the special data element at index i, so
			// setSpecialData must run first.
			parametersToSetAttributesForEntryElements(attrMapIndex,attrMap);
		}
		}
	}

	/**
	 * Applies the attributes of the given map to the special data element at the same index
	 */
	private void parametersToSetAttributesForEntryElements(
			int attrMapIndex , Map attrMap) {

		// Maps beyond the number of special data elements have no effect. With three maps and two
		// elements, the third map is ignored.
		Iterator attrMapItr = attrMap.keySet().iterator();
		
		
		while(attrMapItr.hasNext()){
			String attributeName = (String) attrMapItr.next();
			String attributeValue = (String) attrMap.get(attributeName);
			List specialDataEleList = historyEntry.getSpecialData();
			if(specialDataEleList != null && !specialDataEleList.isEmpty()){
			for(int dataEleIndex = 0; dataEleIndex < specialDataEleList.size(); dataEleIndex ++){
				if(attrMapIndex == dataEleIndex){
				DataElement dataEle = (DataElement) specialDataEleList.get(dataEleIndex);
				setAttributesForEntryElements(dataEle,attributeName,attributeValue);
				}
			}
		}
	}
	
	}

	/**
	 * Unknown attribute names are ignored. A null element only fails when a known name arrives.
	 */
	private void setAttributesForEntryElements(DataElement dataEle,
			String attributeName, String attributeValue) {

		if("VIEW".equals(attributeName)){
			dataEle.setView(attributeValue);
		}else if("S".equals(attributeName)){
			dataEle.setSignature(attributeValue);
		}else if("T".equals(attributeName)){
			dataEle.setTimeStamp(attributeValue);
		}else if("SI".equals(attributeName)){
			dataEle.setSemantic(attributeValue);
		}else if("GID".equals(attributeName)){
			dataEle.setGID(attributeValue);
		}else if("C".equals(attributeName)){
			dataEle.setComments(attributeValue);
		}else if("LC".equals(attributeName)){
			dataEle.setLangcomment(attributeValue);
		}else if("TI".equals(attributeName)){
			dataEle.setTextid(attributeValue);
		}else if("ID-CLASS".equals(attributeName)){
			dataEle.setIdclass(attributeValue);
		}else if("ID-REF".equals(attributeName)){
			dataEle.setIdref(attributeValue);
		}
	}

	
	/**
	 * Same attribute names as setAttributesForEntryElements, written onto the entry itself for the
	 * CS-ENTRY element.
	 */
	private void setAttributesForEntry(String attributeName, String attributeValue) {

		if("VIEW".equals(attributeName)){
			historyEntry.setView(attributeValue);
		}else if("S".equals(attributeName)){
			historyEntry.setSignature(attributeValue);
		}else if("T".equals(attributeName)){
			historyEntry.setTimeStamp(attributeValue);
		}else if("SI".equals(attributeName)){
			historyEntry.setSemantic(attributeValue);
		}else if("GID".equals(attributeName)){
			historyEntry.setGID(attributeValue);
		}else if("C".equals(attributeName)){
			historyEntry.setComments(attributeValue);
		}else if("LC".equals(attributeName)){
			historyEntry.setLangcomment(attributeValue);
		}else if("TI".equals(attributeName)){
			historyEntry.setTextid(attributeValue);
		}else if("ID-CLASS".equals(attributeName)){
			historyEntry.setIdclass(attributeValue);
		}else if("ID-REF".equals(attributeName)){
			historyEntry.setIdref(attributeValue);
		}
	}
	
	/**
	 * This method is to set the DATE in DataElement into history entry DATE 
	 * @param date- String
	 * @throws CdfParserException
	 */
	@Override
	public void setDate(String date) throws CdfParserException {
		// Each call creates a fresh element, replacing any earlier date together with the
		// attributes already set on it.
		dataElement = new DataElement();
		dataElement.setValue(date);
		historyEntry.setDate(dataElement);
	}

	/**
	 * This method is to set the remark in DataElement into history entry REMARK 
	 * @param remark- String
	 * @throws CdfParserException
	 */
	@Override
	public void setRemark(String remark) throws CdfParserException {
		dataElement = new DataElement();
		dataElement.setValue(remark);
		historyEntry.setRemark(dataElement);
	}

	/**
	 * This method is to set the SPECIAL-DATA into DataElement
	 * @param specialData 
	 * @throws CdfParserException
	 */
	@Override
	public void setSpecialData(List specialData) throws CdfParserException  {
		// Replaces any earlier special data list. Order is kept so indexes match the maps given to
		// setAttributesForSpecialData. Every item must be a String, and a null list throws
		// NullPointerException.
		List<DataElement> dataEleList = new ArrayList<DataElement>();
		Iterator iter = specialData.iterator();
		while(iter.hasNext()){
			String splData = (String) iter.next();
			dataElement = new DataElement();
			dataElement.setValue(splData);
			dataEleList.add(dataElement);
		}
		historyEntry.setSpecialData(dataEleList);
	}

	/**
	 * This method is to set STATE in the DataElement
	 * @param state- String
	 * @throws CdfParserException
	 */

	@Override
	public void setState(String state) throws CdfParserException {
		// As with setDate, the state element is replaced on each call.
		dataElement = new DataElement();
		dataElement.setValue(state);
		historyEntry.setState(dataElement);
	}

	/**
	 * This Method is to return the instance caldata HISTORY_ENTRY
	 * @return HistoryEntry
	 */
	public HistoryEntry getTargetClass() {
		
		return historyEntry;
	}

	/**
	 * This is method is to set the CS-DATA-IDENTIFIER into DataElement
	 * @param csdi- String
	 * @throws CdfParserException
	 */
	@Override
	public void setCSDI(String csdi) throws CdfParserException {
		dataElement = new DataElement();
		dataElement.setValue(csdi);
		historyEntry.setDataIdentifier(dataElement);
	}

	/**
	 * This method is to set the CS-PROGRAM-IDENTIFIER in to DataElement
	 * @param cspi- String
	 * @throws CdfParserException
	 */
	@Override
	public void setCSPI(String cspi) throws CdfParserException {
		dataElement = new DataElement();
		dataElement.setValue(cspi);
		historyEntry.setProgramIdentifier(dataElement);
	}

	/**
	 * This method is to set CS-PROJECT in DataElement
	 * @param cspr-String
	 * @throws CdfParserException
	 */
	@Override
	public void setCSPR(String cspr) throws CdfParserException {
		dataElement = new DataElement();
		dataElement.setValue(cspr);
		historyEntry.setProject(dataElement);
	}

	/**
	 * This method is to set CS-TEST-OBJECT in to DataElement
	 * @param csto - String
	 * @throws CdfParserException
	 */
	@Override
	public void setCSTO(String csto) throws CdfParserException {
		dataElement = new DataElement();
		dataElement.setValue(csto);
		historyEntry.setTestObject(dataElement);
	}

	/**
	 * This method is to set CS-TARGET_VARIANT
	 */
	@Override
	public void setCSTV(String cstv) throws CdfParserException {
		dataElement = new DataElement();
		dataElement.setValue(cstv);
		historyEntry.setTargetVariant(dataElement);
		
	}

	/**
	 * This method is to set the CS-USER into DataElement
	 * @param csus- String
	 * @throws CdfParserException
	 */
	@Override
	public void setCSUS(String csus) throws CdfParserException {
		dataElement = new DataElement();
		dataElement.setValue(csus);
		historyEntry.setPerformedBy(dataElement);
	}

	/**
	 * This method is to set CS-WORKING-PROJECT
	 * @param cswp- String
	 * @throws CdfParserException
	 */
	@Override
	public void setCSWP(String cswp) throws CdfParserException {
		dataElement = new DataElement();
		dataElement.setValue(cswp);
		historyEntry.setContext(dataElement);
	}
	
	
}
