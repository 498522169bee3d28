package com.bosch.calcomp.cdftocaldata.factory.impl;

import com.bosch.calcomp.adapter.logger.ILoggerAdapter;
import com.bosch.calcomp.cdfparser.Cdfparser;
import com.bosch.calcomp.cdfparser.exception.CdfParserException;
import com.bosch.calmodel.caldata.CalData;

import java.util.Map;

/**
 * This factory class converts a cdfx file into calData.
 * It configures the cdf parser to use CDFCalDataModelAdapterFactory as target model
 * and returns the parsed calData to the caller.
 */


public class CDFToCalDataFactory {
	
	/**
	 * Reference to logger adapter
	 */
	private final ILoggerAdapter logger; 
	
	/**
	 * Constructor of CDFToCalDataFactory
	 * @param logger - Logger adapter instance
	 */
	public CDFToCalDataFactory(ILoggerAdapter logger) {
		this.logger = logger;
	}
	
public Map<String, CalData> getCalData (String cdfxFile) throws CdfParserException {

    // Delegates with breakInCaseOfErrors set to true.
    return this.getCalData(cdfxFile, true);
}

public Map<String, CalData> getCalData (String cdfxFile, boolean breakInCaseOfErrors) throws CdfParserException {

    Cdfparser cdfParser;
    
    cdfParser = new Cdfparser(logger);
    cdfParser.setBreakInCaseOfErrors(breakInCaseOfErrors);
    
    // The target model settings are static on Cdfparser, so they apply to every parser in the
    // process. The class loader that loaded this factory is passed so the parser can resolve the
    // class name.
    ClassLoader classLoaderInstance = CDFCalDataModelAdapterFactory.class.getClassLoader();
    Cdfparser.setTargetModelClassName(CDFCalDataModelAdapterFactory.class.getName());
    Cdfparser.setTargetModelClassLoader(classLoaderInstance);
    logger.info("Invoking cdf parser...");  
    return cdfParser.parse (cdfxFile);
}


}
