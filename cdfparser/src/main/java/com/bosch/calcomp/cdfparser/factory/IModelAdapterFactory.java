package com.bosch.calcomp.cdfparser.factory;

import com.bosch.calcomp.cdfparser.Cdfparser;
import com.bosch.calcomp.cdfparser.exception.CdfParserException;
import com.bosch.calcomp.cdfparser.modeladapter.CDFSWCSFlagAdapter;
import com.bosch.calcomp.cdfparser.modeladapter.CDFSWCSFlagsAdapter;
import com.bosch.calcomp.cdfparser.modeladapter.CDFSWHistoryAdapter;
import com.bosch.calcomp.cdfparser.modeladapter.CDFSWHistoryEntryAdapter;
import com.bosch.calcomp.cdfparser.modeladapter.CDFSWInstanceAdapter;
import com.bosch.calcomp.cdfparser.modeladapter.ICDFCategoryAdapter;

/**
 * Creates the model adapters the parser fills. The parser creates the factory from its class name
 * (public no-argument constructor) and asks it for new adapters for every SW-INSTANCE. A null
 * result means the target model does not take that part; the parser then skips it.
 */
public interface IModelAdapterFactory {

	CDFSWInstanceAdapter createSWInstanceAdapter(Cdfparser parser) throws CdfParserException;

	CDFSWHistoryAdapter createSWHistoryAdapter() throws CdfParserException;

	CDFSWHistoryEntryAdapter createSWHistoryEntryAdapter() throws CdfParserException;

	CDFSWCSFlagsAdapter createSWCSFlagsAdapter() throws CdfParserException;

	CDFSWCSFlagAdapter createSWCSFlagAdapter() throws CdfParserException;

	ICDFCategoryAdapter createValueAdapter(Cdfparser parser) throws CdfParserException;

	ICDFCategoryAdapter createBooleanAdapter(Cdfparser parser) throws CdfParserException;

	ICDFCategoryAdapter createAsciiAdapter(Cdfparser parser) throws CdfParserException;

	ICDFCategoryAdapter createValBlkAdapter(Cdfparser parser) throws CdfParserException;

	ICDFCategoryAdapter createCurveAdapter(Cdfparser parser) throws CdfParserException;

	ICDFCategoryAdapter createMapAdapter(Cdfparser parser) throws CdfParserException;

	ICDFCategoryAdapter createAxisPtsAdapter(Cdfparser parser) throws CdfParserException;

	ICDFCategoryAdapter createBlobAdapter() throws CdfParserException;
}
