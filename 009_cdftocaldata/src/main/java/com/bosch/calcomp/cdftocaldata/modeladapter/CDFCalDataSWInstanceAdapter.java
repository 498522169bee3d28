/*
 * Builds a CalData alongside the physical model handled by the parent adapter, copying short name,
 * long name and function name into it. History and SWCS flags come from the static targets of
 * their adapter classes, so those adapters must be filled before setHistory or setSWCSFlags runs.
 * setCalDataPhyToCalData then swaps the stored CalDataPhy for the CalData that wraps it.
 */
package com.bosch.calcomp.cdftocaldata.modeladapter;

import com.bosch.calcomp.cdfparser.CdfParserObjects;
import com.bosch.calcomp.cdfparser.Cdfparser;
import com.bosch.calcomp.cdfparser.cdfModelCollection.CdfModelCollection;
import com.bosch.calcomp.cdfparser.exception.CdfParserException;
import com.bosch.calcomp.cdfparser.modeladapter.CDFSWCSFlagsAdapter;
import com.bosch.calcomp.cdfparser.modeladapter.CDFSWHistoryAdapter;
import com.bosch.calcomp.cdftocaldataphy.modeladapter.CDFCalDataPhySWInstanceAdapter;
import com.bosch.calmodel.caldata.CalData;
import com.bosch.calmodel.caldataphy.CalDataPhy;

public class CDFCalDataSWInstanceAdapter extends CDFCalDataPhySWInstanceAdapter{
	CDFSWHistoryAdapter swHisAdapter = null;
	CalData calData;
	private final Cdfparser cdfParser;
	private final CdfParserObjects cdfParserObjects;
	
	public CDFCalDataSWInstanceAdapter(Cdfparser cdfParser) {		
		this.cdfParser = cdfParser;
		this.cdfParserObjects = cdfParser.getCdfParserObjects();
		calData = new CalData();
	}

	/**{@inheritDoc}*/
	@Override
	public final void setShortName(String shName) throws CdfParserException {
		super.setShortName(shName);
		// The short name copied here is later the lookup key in setCalDataPhyToCalData.
		calData.setShortName(shName);
	}


	public void setHistory(CDFSWHistoryAdapter swHistoryAdapter) throws CdfParserException {
		swHisAdapter = swHistoryAdapter;
		// The history attached is whatever CDFCalDataHistoryAdapter holds as its static target at
		// call time, not something read from the argument.
		calData.setCalDataHistory(CDFCalDataHistoryAdapter.getTargetClass()); 
	}

	public void setSWCSFlags(CDFSWCSFlagsAdapter swCSFlagsAdapter) throws CdfParserException {
		calData.setCalDataSWCSFlags(CDFCalDataSWCSFlagsAdapter.getTargetClass());
	}

	private String longName;

	public void setLongName(String longName) throws CdfParserException {	
		this.longName = longName;
		calData.setLongName(longName);
	}

	public String getLongName() throws CdfParserException {
		return longName;

	}

	public void setCalDataPhyToCalData() throws CdfParserException {
		CdfModelCollection cdfModelCollection = cdfParserObjects.getCdfModelCollection();
		// Needs setShortName to have run first. If nothing is stored under that name, calData gets
		// a null physical part and the collection is left as it was.
		CalDataPhy calDataPhy = (CalDataPhy) cdfModelCollection.get(calData.getShortName());	
		calData.setCalDataPhy(calDataPhy);
		if(calDataPhy!=null)
		cdfModelCollection.put(calData.getShortName(), calData);
	}

	public void setFunctionName(String functionName) throws CdfParserException {	
		calData.setFunctionName(functionName);
	}
}
