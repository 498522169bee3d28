package com.bosch.calcomp.cdftocaldataphy.factory.impl;

import com.bosch.calcomp.cdfparser.Cdfparser;
import com.bosch.calcomp.cdfparser.exception.CdfParserException;
import com.bosch.calcomp.cdfparser.factory.IModelAdapterFactory;
import com.bosch.calcomp.cdfparser.modeladapter.CDFSWCSFlagAdapter;
import com.bosch.calcomp.cdfparser.modeladapter.CDFSWCSFlagsAdapter;
import com.bosch.calcomp.cdfparser.modeladapter.CDFSWHistoryAdapter;
import com.bosch.calcomp.cdfparser.modeladapter.CDFSWHistoryEntryAdapter;
import com.bosch.calcomp.cdfparser.modeladapter.CDFSWInstanceAdapter;
import com.bosch.calcomp.cdfparser.modeladapter.ICDFAsciiCategoryAdapter;
import com.bosch.calcomp.cdfparser.modeladapter.ICDFBooleanCategoryAdapter;
import com.bosch.calcomp.cdfparser.modeladapter.ICDFCategoryAdapter;
import com.bosch.calcomp.cdfparser.modeladapter.ICDFCurveCategoryAdapter;
import com.bosch.calcomp.cdfparser.modeladapter.ICDFMapCategoryAdapter;
import com.bosch.calcomp.cdfparser.modeladapter.ICDFValBlkCategoryAdapter;
import com.bosch.calcomp.cdfparser.modeladapter.ICDFValueCategoryAdapter;
import com.bosch.calcomp.cdftocaldataphy.modeladapter.CDFCalDataPhyAsciiAdapter;
import com.bosch.calcomp.cdftocaldataphy.modeladapter.CDFCalDataPhyAxisPtsAdapter;
import com.bosch.calcomp.cdftocaldataphy.modeladapter.CDFCalDataPhyBooleanAdapter;
import com.bosch.calcomp.cdftocaldataphy.modeladapter.CDFCalDataPhyCurveAdapter;
import com.bosch.calcomp.cdftocaldataphy.modeladapter.CDFCalDataPhyMapAdapter;
import com.bosch.calcomp.cdftocaldataphy.modeladapter.CDFCalDataPhySWInstanceAdapter;
import com.bosch.calcomp.cdftocaldataphy.modeladapter.CDFCalDataPhyValBlkAdapter;
import com.bosch.calcomp.cdftocaldataphy.modeladapter.CDFCalDataPhyValueAdapter;

/**
 * This class provides the basic implementation for the MODEL adapter factory
 * BASE model  specific methods.
 * This class is responsible for providing implementation for IModelAdapterFactory.
 *
 */
public class CDFCalDataPhyModelAdapterFactory implements IModelAdapterFactory {

    /** (non-Javadoc).
     * @param parser - field1
     *
     * @return fieldObject
     * @throws CdfParserException -
     * @see com.bosch.calcomp.cdfparser.factory.IModelAdapterFactory#
     * createMapAdapter(com.bosch.calcomp.cdfparser.Cdfparser)
     */
    @Override
    public final ICDFMapCategoryAdapter createMapAdapter(final Cdfparser parser) throws CdfParserException {
        // Each call builds a new adapter bound to the given parser, so no two categories share one
        // model object.
        return new CDFCalDataPhyMapAdapter(parser);
    }

    /** (non-Javadoc).
     * @see IModelAdapterFactory#
     * createSWInstanceAdapter(Cdfparser)
     * @param parser - field1
     * @return fieldObject
     * @throws CdfParserException -
     */
    public CDFSWInstanceAdapter createSWInstanceAdapter(final Cdfparser parser)
        throws CdfParserException {
        // The parser argument is not passed on; this adapter is built without access to the parser
        // or its model collection.
        return new CDFCalDataPhySWInstanceAdapter();
    }

    /** (non-Javadoc).
     * @see IModelAdapterFactory#
     * createCurveAdapter(Cdfparser)
     * @param parser - field1
     * @return fieldObject
     * @throws CdfParserException -
     */
    @Override
    public final ICDFCurveCategoryAdapter createCurveAdapter(final Cdfparser parser) throws CdfParserException {
        return new CDFCalDataPhyCurveAdapter(parser);
    }

    /** (non-Javadoc).
     * @see IModelAdapterFactory#
     * createValBlkAdapter(Cdfparser)
     * @param parser - field1
     * @return fieldObject
     * @throws CdfParserException -
     */
    @Override
    public final ICDFValBlkCategoryAdapter createValBlkAdapter(final Cdfparser parser) throws CdfParserException {
        return new CDFCalDataPhyValBlkAdapter(parser);
    }

    /** (non-Javadoc).
     * @see IModelAdapterFactory#
     * createAxisPtsAdapter(Cdfparser)
     * @param parser - field1
     * @return fieldObject
     * @throws CdfParserException -
     */
    public final ICDFCategoryAdapter createAxisPtsAdapter(final Cdfparser parser) throws CdfParserException {
        // This method has no @Override, unlike its neighbours, and returns the general
        // ICDFCategoryAdapter type instead of a category-specific one.
        return new CDFCalDataPhyAxisPtsAdapter(parser);
    }

    /** (non-Javadoc).
     * @see IModelAdapterFactory#
     * createAsciiAdapter(Cdfparser)
     * @param parser - field1
     * @return fieldObject
     * @throws CdfParserException -
     */
    @Override
    public final ICDFAsciiCategoryAdapter createAsciiAdapter(final Cdfparser parser) throws CdfParserException {
        return new CDFCalDataPhyAsciiAdapter(parser);
    }

    /** (non-Javadoc).
     * @see IModelAdapterFactory#
     * createBlobAdapter()
     * @return fieldObject
     * @throws CdfParserException -
     */
    public ICDFCategoryAdapter createBlobAdapter() throws CdfParserException {
        // Always null, although CDFCalDataPhyBLOBAdapter exists in this module; callers get no
        // blob adapter and must check the result before use.
        return null;
    }

    /** (non-Javadoc).
     * @see IModelAdapterFactory#
     * createValueAdapter(Cdfparser)
     * @param parser - field1
     * @return fieldObject
     * @throws CdfParserException -
     */
    @Override
    public final ICDFValueCategoryAdapter createValueAdapter(final Cdfparser parser) throws CdfParserException {
        return new CDFCalDataPhyValueAdapter(parser);
    }
    
    /**
     * This method is used to create adapter for BooleanCategoryAdapter.  
     */
    @Override
    public ICDFBooleanCategoryAdapter createBooleanAdapter(final Cdfparser parser) throws CdfParserException {
      // Unlike the other parser-based create methods this one is not final, so subclasses may
      // replace the Boolean adapter.
      return new CDFCalDataPhyBooleanAdapter(parser);
    }

    /** (non-Javadoc).
     * @see IModelAdapterFactory#
     * createSWHistoryAdapter()
     * @return fieldObject
     * @throws CdfParserException -
     */
    public CDFSWHistoryAdapter createSWHistoryAdapter() throws CdfParserException {
        // Always null; this factory creates no software history adapter, so callers must expect
        // null.
        return null;
    }

    /** (non-Javadoc).
     * @see IModelAdapterFactory#
     * createSWHistoryEntryAdapter()
     * @return fieldObject
     * @throws CdfParserException -
     */
    public CDFSWHistoryEntryAdapter createSWHistoryEntryAdapter() throws CdfParserException {
        // Always null; no history entry adapter is created, so callers must expect null.
        return null;
    }

    /** (non-Javadoc).
     * @see IModelAdapterFactory#
     * createSWCSFlagsAdapter()
     * @return fieldObject
     * @throws CdfParserException -
     */
    public CDFSWCSFlagsAdapter createSWCSFlagsAdapter() throws CdfParserException {
        // Always null; no flags adapter is created, so callers must expect null.
        return null;
    }

    /** (non-Javadoc).
     * @see IModelAdapterFactory#
     * createSWCSFlagAdapter()
     * @return fieldObject
     * @throws CdfParserException -
     */
    public CDFSWCSFlagAdapter createSWCSFlagAdapter() throws CdfParserException {
        // Always null; no single-flag adapter is created, so callers must expect null.
        return null;
    }
}
