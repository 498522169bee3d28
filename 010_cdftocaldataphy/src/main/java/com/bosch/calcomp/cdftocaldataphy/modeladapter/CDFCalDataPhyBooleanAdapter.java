package com.bosch.calcomp.cdftocaldataphy.modeladapter;

import com.bosch.calcomp.cdfparser.CdfParserObjects;
import com.bosch.calcomp.cdfparser.Cdfparser;
import com.bosch.calcomp.cdfparser.exception.CdfParserException;
import com.bosch.calcomp.cdfparser.modeladapter.ICDFBooleanCategoryAdapter;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhyBoolean;

import java.util.List;

/**
 * This class provides the basic implementation for all the set and get methods
 * of ICDFBooleanCategoryAdapter and populates the CalDataPhyBoolean.
 *
 */
public class CDFCalDataPhyBooleanAdapter extends ICDFBooleanCategoryAdapter {
    /**
     * CalDataPhyBoolean.
     */
    private CalDataPhyBoolean calDataPhyBoolean;
    /**
     * boolean value to determine whether given values are text value or not.
     */
    private boolean isText;

    /**
     * object of Cdfparser being used.
     */
    private final Cdfparser parser;

    /**
     * object of CDF filereader used.
     */
    private final CdfParserObjects cdfParserObjects;

    /**
     * This Constructor is used to create CalDataPhy model object.
     *
     * @param cdfParser - field1
     */
    public CDFCalDataPhyBooleanAdapter(final Cdfparser cdfParser) {
        this.parser = cdfParser;

        // The parser must be non-null; its model collection is kept for setCdfData.
        this.cdfParserObjects = this.parser.getCdfParserObjects();
        // This branch always runs in a fresh object; the single model object is typed "BOOLEAN"
        // before any setter is called.
        if (this.calDataPhyBoolean == null) {
            calDataPhyBoolean = new CalDataPhyBoolean();
            calDataPhyBoolean.setType("BOOLEAN");
        }

    }
    
    /** (non-Javadoc).
     * this method is used to set the values in calDataphy.
     * @param valueList - field1
     *
     * @throws CdfParserException - CdfParserException
     * @see com.bosch.calcomp.cdfparser.
     * modeladapter.ICDFBooleanCategoryAdapter#
     * setValues(java.util.List)
     */
    public final void setValues(final List valueList) throws CdfParserException {

        // Only the first entry is used and later entries are ignored; an empty list throws
        // IndexOutOfBoundsException, and a non-String entry throws ClassCastException.
        calDataPhyBoolean.setAtomicValuePhy(new AtomicValuePhy((String) valueList.get(0)));
        // The text flag is read here, so setTextFlag must come before setValues.
        calDataPhyBoolean.setText(isText);

    }
    /**
     * (non-Javadoc).
     * This method sets the short name of Boolean
     * @param shortName - name of boolean.
     * @throws CdfParserException - CdfParserException.
     * @see com.bosch.calcomp.cdfparser.
     * modeladapter.ICDFBooleanCategoryAdapter#setShortName(java.lang.String)
     */
    public final void setShortName(final String shortName) throws CdfParserException {
        if (this.calDataPhyBoolean != null) {
            this.calDataPhyBoolean.setName(shortName);
        }
    }
    /** (non-Javadoc).
     * This method sets the unit of Boolean.
     * @param unit - unit of boolean
     * @throws CdfParserException - CdfParserException
     * @see com.bosch.calcomp.cdfparser.modeladapter.ICDFBooleanCategoryAdapter#setUnit(java.lang.String)
     */
    public final void setUnit(final String unit) throws CdfParserException {
        if (this.calDataPhyBoolean != null) {
            this.calDataPhyBoolean.setUnit(unit);
        }
    }
    /** (non-Javadoc).
     * This method returns flag for Text
     * @return boolean
     * @see com.bosch.calcomp.cdfparser.modeladapter.ICDFBooleanCategoryAdapter#isText()
     */
    public final boolean isText() {
        return isText;
    }
    /** (non-Javadoc).
     * this method is used to set flag for text.
     * @param textFlag - name text-value.
     * @see com.bosch.calcomp.cdfparser.modeladapter.ICDFBooleanCategoryAdapter
     * #setTextFlag(boolean)
     */
    public final void setTextFlag(final boolean textFlag) {
        this.isText = textFlag;
    }

    /** (non-Javadoc).
     * When it comes to finalize the data, the cdf model has to be set in the specific collection.
     * @throws CdfParserException - CdfParserException
     * @see com.bosch.calcomp.cdfparser.modeladapter.ICDFBooleanCategoryAdapter#setCdfData()
     */
    public final void setCdfData() throws CdfParserException {
        try {
            
            // The model is stored under its short name, so setShortName must have run first.
            cdfParserObjects.getCdfModelCollection().put(calDataPhyBoolean.getName(), calDataPhyBoolean);
        } catch (CdfParserException cdfParserException) {
            // Any collection failure is rethrown with code 8001, with the original exception kept
            // as its cause.
            throw new CdfParserException(8001, cdfParserException);
        }
    }

}
