/*
 * Records the short name reported for a software instance and hands it to the category adapter
 * that follows, so the CalDataPhy object built by that adapter gets its name. setShortName must
 * therefore run before setCategory; otherwise null is passed on. Long name, flags, history,
 * function name and the final conversion call are accepted but ignored.
 */
package com.bosch.calcomp.cdftocaldataphy.modeladapter;

import com.bosch.calcomp.cdfparser.exception.CdfParserException;
import com.bosch.calcomp.cdfparser.modeladapter.CDFSWCSFlagsAdapter;
import com.bosch.calcomp.cdfparser.modeladapter.CDFSWHistoryAdapter;
import com.bosch.calcomp.cdfparser.modeladapter.CDFSWInstanceAdapter;
import com.bosch.calcomp.cdfparser.modeladapter.ICDFCategoryAdapter;

public class CDFCalDataPhySWInstanceAdapter implements CDFSWInstanceAdapter {
    private String shortName;

    @Override
    public void setLongName(String longName) throws CdfParserException {
    }

    @Override
    public void setShortName(String shName) throws CdfParserException {
        shortName = shName;
    }

    @Override
    public final void setCategory(final ICDFCategoryAdapter categoryAdapter)
            throws CdfParserException {
        // Each of the seven known CalDataPhy adapter types is matched by its concrete class and
        // given the stored name; an adapter of any other type, or null, falls through every branch
        // and is left untouched.
        if ( categoryAdapter instanceof CDFCalDataPhyValueAdapter ) {
            CDFCalDataPhyValueAdapter calDataPhyValueAdapter = (CDFCalDataPhyValueAdapter) categoryAdapter;
            calDataPhyValueAdapter.setShortName(shortName);
        } else if ( categoryAdapter instanceof CDFCalDataPhyAsciiAdapter ) {
            CDFCalDataPhyAsciiAdapter calDataPhyAsciiAdapter = (CDFCalDataPhyAsciiAdapter) categoryAdapter;
            calDataPhyAsciiAdapter.setShortName(shortName);
        } else if ( categoryAdapter instanceof CDFCalDataPhyAxisPtsAdapter ) {
            CDFCalDataPhyAxisPtsAdapter calDataPhyAxisPtsAdapter = (CDFCalDataPhyAxisPtsAdapter) categoryAdapter;
            calDataPhyAxisPtsAdapter.setShortName(shortName);
        } else if ( categoryAdapter instanceof CDFCalDataPhyValBlkAdapter ) {
            CDFCalDataPhyValBlkAdapter calDataPhyValBlkAdapter = (CDFCalDataPhyValBlkAdapter) categoryAdapter;
            calDataPhyValBlkAdapter.setShortName(shortName);
        } else if ( categoryAdapter instanceof CDFCalDataPhyCurveAdapter ) {
            CDFCalDataPhyCurveAdapter calDataPhyCurveAdapter = (CDFCalDataPhyCurveAdapter) categoryAdapter;
            calDataPhyCurveAdapter.setShortName(shortName);
        } else if ( categoryAdapter instanceof CDFCalDataPhyMapAdapter ) {
            CDFCalDataPhyMapAdapter calDataPhyMapAdapter = (CDFCalDataPhyMapAdapter) categoryAdapter;
            calDataPhyMapAdapter.setShortName(shortName);
        } else if ( categoryAdapter instanceof CDFCalDataPhyBooleanAdapter ) {
            CDFCalDataPhyBooleanAdapter calDataPhyBooleanAdapter = (CDFCalDataPhyBooleanAdapter) categoryAdapter;
            calDataPhyBooleanAdapter.setShortName(shortName);
        }
    }



    @Override
    public String getShortName() throws CdfParserException {
        return shortName;
    }

    /**
     * The long name is never stored, so this always returns null.
     */
    @Override
    public String getLongName() throws CdfParserException {

        return null;
    }

    /**
     * The SW-CS flags and history adapters are accepted without being read.
     */
    @Override
    public void setSWCSFlags(CDFSWCSFlagsAdapter swcsFlagAdapter) throws CdfParserException {

    }

    @Override
    public void setHistory(CDFSWHistoryAdapter swHistoryAdapter) throws CdfParserException {

    }

    /**
     * Nothing happens here; the name reaches the category adapters only through setCategory.
     */
    @Override
    public void setCalDataPhyToCalData() throws CdfParserException {
    }

    @Override
    public void setFunctionName(String functionName) throws CdfParserException {
    }

}
