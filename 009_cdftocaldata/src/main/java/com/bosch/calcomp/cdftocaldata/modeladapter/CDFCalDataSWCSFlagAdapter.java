package com.bosch.calcomp.cdftocaldata.modeladapter;

import com.bosch.calcomp.cdfparser.exception.CdfParserException;
import com.bosch.calcomp.cdfparser.modeladapter.CDFSWCSFlagAdapter;
import com.bosch.calmodel.caldata.element.DataElement;
import com.bosch.calmodel.caldata.swflag.FlagEntry;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Builds one FlagEntry from the parser's flag callbacks, one entry per adapter instance.
 */
public class CDFCalDataSWCSFlagAdapter implements CDFSWCSFlagAdapter {

	private DataElement dataElement;
    /**
     * flagEntry instance of type caldata.SW-CS-FLAG.
     */
	private FlagEntry flagEntry;
    /**
     * calDataSWCSFlagAdapter is a static field of this class type
     */
 static   CDFCalDataSWCSFlagAdapter calDataSWCSFlagAdapter;
	
    /**
     * Constructor of this class which initializes the instance flagEntry
     */
	public CDFCalDataSWCSFlagAdapter(){
		flagEntry = new FlagEntry();
	}
	
	
	/**
	 * Method for setting the attributes of an entry inside a flag
	 * @param attributeMap- Map of type String
	 * @throws CdfParserException 
	 */
	@Override
	public void setAttributes(Map attributeMap) throws CdfParserException {
		// Keys are element names, each mapped to a HashMap of attribute name to String value. Only
		// SW-CS-FLAG is applied and other keys are ignored. A null map throws
		// NullPointerException.
		Iterator iter = attributeMap.keySet().iterator();
		while(iter.hasNext()){
			String entryElement = (String) iter.next();

			HashMap attrMap = (HashMap) attributeMap.get(entryElement);

			Iterator attrItr = attrMap.keySet().iterator();

			while(attrItr.hasNext()){
				String attributeName = (String) attrItr.next();
				String attributeValue = (String) attrMap.get(attributeName);
				
				if("SW-CS-FLAG".equals(entryElement)){
					setAttributesForEntry(attributeName,attributeValue);
				}
			}
		}
		
	}
	
	/**
	 * Unknown attribute names are ignored.
	 */
	private void setAttributesForEntry(String attributeName, String attributeValue) {
		
		if("VIEW".equals(attributeName)){
			flagEntry.setView(attributeValue);
		}else if("S".equals(attributeName)){
			flagEntry.setSignature(attributeValue);
		}else if("T".equals(attributeName)){
			flagEntry.setTimeStamp(attributeValue);
		}else if("SI".equals(attributeName)){
			flagEntry.setSemantic(attributeValue);
		}else if("GID".equals(attributeName)){
			flagEntry.setGID(attributeValue);
		}else if("C".equals(attributeName)){
			flagEntry.setComments(attributeValue);
		}else if("LC".equals(attributeName)){
			flagEntry.setLangcomment(attributeValue);
		}else if("TI".equals(attributeName)){
			flagEntry.setTextid(attributeValue);
		}else if("ID-CLASS".equals(attributeName)){
			flagEntry.setIdclass(attributeValue);
		}else if("ID-REF".equals(attributeName)){
			flagEntry.setIdref(attributeValue);
		}
	}
	
	/**
	 * This method is to return the instance flagEntry
	 * @return FlagEntry instance
	 */
	public FlagEntry getTargetClass() {
		return flagEntry;
	}


	/**
	 * Method for setting a ‘REMARK’ into flag entry
	 * @param remark - String
	 * @throws CdfParserException 
	 */
	@Override
	public void setRemark(String remark) throws CdfParserException {
		// Each setter creates a fresh element, replacing the earlier one on the entry along with
		// any attributes set on it.
		dataElement = new DataElement();
		dataElement.setValue(remark);
		flagEntry.setRemark(dataElement);
	}


	/**
	 * Method for setting DATE into flag entry
	 * @param date- String
	 * @throws CdfParserException 
	 */
	@Override
	public void setDate(String date) throws CdfParserException {
		dataElement = new DataElement();
		dataElement.setValue(date);
		flagEntry.setDate(dataElement);
	}


	/**
	 * Method for setting the CS-FLAG-CATEGORY into flag entry
	 * @param category - String
	 */
	@Override
	public void setCategory(String category) {
		dataElement = new DataElement();
		dataElement.setValue(category);
		flagEntry.setCategory(dataElement);
		
	}


	/**
	 * Method for setting CS-FLAG into flag entry
	 * @param flag - String
	 */
	@Override
	public void setFlag(String flag) {
		dataElement = new DataElement();
		dataElement.setValue(flag);
		flagEntry.setFlag(dataElement);
	}
}
