/*
 * Hands the CDF parser a new model adapter for each element kind it meets, so that each parsed
 * item fills its own calibration-model object. CDFToCalDataFactory registers this class with the
 * parser by its class name and class loader before parsing. The software-instance adapter and the
 * category adapters get the Cdfparser instance passed in. The history, history-entry and flag
 * adapters take no arguments. A blob request yields no adapter.
 */
package com.bosch.calcomp.cdftocaldata.factory.impl;

import com.bosch.calcomp.cdfparser.Cdfparser;
import com.bosch.calcomp.cdfparser.exception.CdfParserException;
import com.bosch.calcomp.cdfparser.factory.IModelAdapterFactory;
import com.bosch.calcomp.cdfparser.modeladapter.CDFSWHistoryAdapter;
import com.bosch.calcomp.cdfparser.modeladapter.CDFSWHistoryEntryAdapter;
import com.bosch.calcomp.cdfparser.modeladapter.CDFSWInstanceAdapter;
import com.bosch.calcomp.cdfparser.modeladapter.ICDFCategoryAdapter;
import com.bosch.calcomp.cdftocaldata.modeladapter.CDFCalDataHistoryAdapter;
import com.bosch.calcomp.cdftocaldata.modeladapter.CDFCalDataHistoryEntryAdapter;
import com.bosch.calcomp.cdftocaldata.modeladapter.CDFCalDataSWCSFlagAdapter;
import com.bosch.calcomp.cdftocaldata.modeladapter.CDFCalDataSWCSFlagsAdapter;
import com.bosch.calcomp.cdftocaldata.modeladapter.CDFCalDataSWInstanceAdapter;
import com.bosch.calcomp.cdftocaldataphy.modeladapter.CDFCalDataPhyAsciiAdapter;
import com.bosch.calcomp.cdftocaldataphy.modeladapter.CDFCalDataPhyAxisPtsAdapter;
import com.bosch.calcomp.cdftocaldataphy.modeladapter.CDFCalDataPhyBooleanAdapter;
import com.bosch.calcomp.cdftocaldataphy.modeladapter.CDFCalDataPhyCurveAdapter;
import com.bosch.calcomp.cdftocaldataphy.modeladapter.CDFCalDataPhyMapAdapter;
import com.bosch.calcomp.cdftocaldataphy.modeladapter.CDFCalDataPhyValBlkAdapter;
import com.bosch.calcomp.cdftocaldataphy.modeladapter.CDFCalDataPhyValueAdapter;

/**
 * This factory class will create instances of model adapters. 
 * This factory will be used to convert the cdfx into Cal Model.
 * Upon request for particular adapter, it will create instance of the adapter and returns to the caller.
 */


public class CDFCalDataModelAdapterFactory implements
		IModelAdapterFactory {

	  /**
	   * Declared final, so a subclass cannot swap in a different software-instance adapter.
	   */
	  public final CDFSWInstanceAdapter createSWInstanceAdapter(Cdfparser cdfParserInstance) throws CdfParserException {
		  return new CDFCalDataSWInstanceAdapter(cdfParserInstance);
	  }

	  /**
	   * The CDFCalDataHistoryAdapter constructor replaces its static CalDataHistory. Each call
	   * therefore resets the history that the static getTargetClass returns. Only the most
	   * recently created history adapter's data stays reachable.
	   */
	  public CDFSWHistoryAdapter createSWHistoryAdapter() throws CdfParserException {
		  return new CDFCalDataHistoryAdapter();
	  }

	  /**
	   * Each entry adapter owns a fresh HistoryEntry. The history adapter collects these through
	   * setHistoryEntries and stores them in reverse order of the list it is given.
	   */
	  public CDFSWHistoryEntryAdapter createSWHistoryEntryAdapter() throws CdfParserException {
		  return new CDFCalDataHistoryEntryAdapter();
	  }

  /**
   * Flag adapters keep their entry per instance, so one adapter is needed for each flag.
   */
  public CDFCalDataSWCSFlagAdapter createSWCSFlagAdapter() throws CdfParserException {
	  return new CDFCalDataSWCSFlagAdapter();
  }

  public CDFCalDataSWCSFlagsAdapter createSWCSFlagsAdapter() throws CdfParserException {
	  return new CDFCalDataSWCSFlagsAdapter();
  }

  /**
   * Like the other category factories below, this one gives the adapter the same parser instance
   * the caller supplied.
   */
  public ICDFCategoryAdapter createMapAdapter(Cdfparser cdfParserInstance) throws CdfParserException {
	  
	    return new CDFCalDataPhyMapAdapter(cdfParserInstance);
  }

	  public ICDFCategoryAdapter createCurveAdapter(Cdfparser cdfParserInstance) throws CdfParserException {
		  
	    return new CDFCalDataPhyCurveAdapter(cdfParserInstance);
	  }

	  public ICDFCategoryAdapter createValBlkAdapter(Cdfparser cdfParserInstance) throws CdfParserException {
	  
	  	return new CDFCalDataPhyValBlkAdapter(cdfParserInstance);
	  }

	  public ICDFCategoryAdapter createAxisPtsAdapter(Cdfparser cdfParserInstance) throws CdfParserException {
	  	
	  	
	  	return new CDFCalDataPhyAxisPtsAdapter(cdfParserInstance);
	  }

	  public ICDFCategoryAdapter createAsciiAdapter(Cdfparser cdfParserInstance) throws CdfParserException {
	    
	    return new CDFCalDataPhyAsciiAdapter(cdfParserInstance);
	  }

	  public ICDFCategoryAdapter createValueAdapter(Cdfparser cdfParserInstance) throws CdfParserException {
	    
	    return new CDFCalDataPhyValueAdapter(cdfParserInstance);
	  }

	  public ICDFCategoryAdapter createBlobAdapter() throws CdfParserException {
		// A null is returned, so no blob adapter exists for callers of this method.
		return null;
	  }

	  public ICDFCategoryAdapter createBooleanAdapter(Cdfparser cdfParserInstance) throws CdfParserException {
	    
	    return new CDFCalDataPhyBooleanAdapter(cdfParserInstance);
	  }

  

}
