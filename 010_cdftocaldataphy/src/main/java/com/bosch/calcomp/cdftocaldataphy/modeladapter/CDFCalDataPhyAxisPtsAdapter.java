package com.bosch.calcomp.cdftocaldataphy.modeladapter;

import com.bosch.calcomp.calutil.tools.A2LUtil;
import com.bosch.calcomp.cdfparser.CdfParserObjects;
import com.bosch.calcomp.cdfparser.Cdfparser;
import com.bosch.calcomp.cdfparser.exception.CdfParserException;
import com.bosch.calcomp.cdfparser.modeladapter.ICDFAxisPtsCategoryAdapter;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhyAxisPts;

import java.util.ArrayList;
import java.util.List;

/**
 * This class provides the basic implementation for all the set and get methods
 * of ICDFAxisPtsCategory and populates the calDataPhyAxisPts it is used by
 * implementation class of ICDFAxisPtsCategory.
 *
 */
public class CDFCalDataPhyAxisPtsAdapter extends ICDFAxisPtsCategoryAdapter {
    /**
     * CalDataPhyAxisPts is used to hold all values related to CalDataPhyAxisPts.
     */
    private CalDataPhyAxisPts calDataPhyAxisPts;

    /**
     * boolean value to determine whether given values are text value or not.
     */
    private boolean isText;
    /**
     * list of values being set.
     */
    private List valueList;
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
     * @param cdfParser field1
     */
    public CDFCalDataPhyAxisPtsAdapter(final Cdfparser cdfParser) {

        // The parser must be non-null; its model collection is fetched right away and kept for
        // setCdfData.
        this.parser = cdfParser;
        this.cdfParserObjects = this.parser.getCdfParserObjects();
        // In a fresh object the field is still null, so this branch always runs: each adapter owns
        // exactly one model object, typed "AXIS_PTS" before any setter is called.
        if (this.calDataPhyAxisPts == null) {
            calDataPhyAxisPts = new CalDataPhyAxisPts();
            calDataPhyAxisPts.setType("AXIS_PTS");
        }

    }

    /**
     * (non-Javadoc) This Method sets the data to CalDataPhyAxisPts.
     * @see ICDFAxisPtsCategoryAdapter#setValues(List)
     * @param valueList field1
     * @throws CdfParserException cdfParserException
     */
    public final void setValues(final List valueList) throws CdfParserException {

        if (valueList != null) {
            // Copy taken so later changes to the caller's list do not alter what getValues
            // returns.
            this.valueList = new ArrayList(valueList);
        }
        // One AtomicValuePhy per entry in the same order; for example three strings give an array
        // of three values.
        AtomicValuePhy[] atomicValuePhy = getValue(valueList);
        // The point count is the list size, so it always equals the length of the array set next.
        calDataPhyAxisPts.setNoOfAxisPts(valueList.size());
        calDataPhyAxisPts.setAtomicValuePhy(atomicValuePhy);
        // The text flag is read at this moment, so setTextFlag must be called before setValues for
        // it to reach the model.
        calDataPhyAxisPts.setText(isText);

    }

    /**
     * (non-Javadoc) This Method sets the data to CalDataPhyAxisPts.
     * @see ICDFAxisPtsCategoryAdapter#setShortName(String)
     * {@inheritDoc}
     * @param shortName field1
     * @throws CdfParserException cdfParserException
     */
    public final void setShortName(final String shortName) throws CdfParserException {
        if (this.calDataPhyAxisPts != null) {
            this.calDataPhyAxisPts.setName(shortName);
        }
    }

    /**
     * (non-Javadoc) This Method sets the data to CalDataPhyAxisPts.
     * @see ICDFAxisPtsCategoryAdapter#setUnit(String)
     * @param unit field1
     * @throws CdfParserException cdfParserException
     */
    public final void setUnit(final String unit) throws CdfParserException {
        if (this.calDataPhyAxisPts != null) {
            this.calDataPhyAxisPts.setUnit(unit);
        }
    }

    /**
     * (non-Javadoc) This Method sets the data to CalDataPhyAxisPts.
     * @see ICDFAxisPtsCategoryAdapter#setAxisPtsRef(String)
     * @param axisPtsRef field1
     * @throws CdfParserException cdfParserException
     */
    public final void setAxisPtsRef(final String axisPtsRef) throws CdfParserException {
        if (this.calDataPhyAxisPts != null) {
            // The reference is written to the axis object held by the model, not to the model
            // itself.
            this.calDataPhyAxisPts.getCalDataAxis().setAxisPtsRef(axisPtsRef);
        }
    }

    /**
     * (non-Javadoc)
     * This method sets AxisCategory in calDataPhyAxisPts.
     * @see com.bosch.calcomp.cdfparser.modeladapter.ICDFAxisPtsCategoryAdapter
     * #setAxisCategory(java.lang.String)
     * @param axisCategory - axis type
     * @throws CdfParserException - if any exception while settting the Axis Category
     */
    public final void setAxisCategory(final String axisCategory) throws CdfParserException {

        if (this.calDataPhyAxisPts != null) {

            // The category string is converted to an axis type through A2LUtil; getAxisCategory
            // converts it back with the same utility.
            this.calDataPhyAxisPts.getCalDataAxis().setAxisType(A2LUtil.getAxisType(axisCategory));
        }

    }

    /**
     * This method is used to getValues.
     * @param atomicValue - value
     * @return AtomicValuePhy[] - array if AtomicValuePhy
     */
    private AtomicValuePhy[] getValue(final List<String> atomicValue) {

        // Entries must be Strings; the raw list from setValues is read as List<String>, so any
        // other entry type fails with ClassCastException at get.
        AtomicValuePhy[] atomicValuePhy = new AtomicValuePhy[atomicValue.size()];
        for (int i = 0; i < atomicValue.size(); i++) {
            String val = atomicValue.get(i);
            atomicValuePhy[i] = new AtomicValuePhy(val);
        }

        return atomicValuePhy;
    }

    /**
     * (non-Javadoc) This Method returns whether the values are text.
     * @return boolean
     * @see com.bosch.calcomp.cdfparser.modeladapter.ICDFAxisPtsCategoryAdapter#isText()
     */
    public final boolean isText() {
        return isText;
    }

    /**
     * This method sets TextFlag.
     * @param textFlag - to check for valid TextFlag
     */
    public final void setTextFlag(final boolean textFlag) {
        this.isText = textFlag;
    }

    /** (non-Javadoc).
     * @see ICDFAxisPtsCategoryAdapter#
     * setCdfData()
     * @throws CdfParserException - CdfParserException
     */
    public final void setCdfData() throws CdfParserException {

        // The model is stored under its short name, so setShortName must run before this call.
        cdfParserObjects.getCdfModelCollection().put(calDataPhyAxisPts.getName(), calDataPhyAxisPts);

    }

    /** (non-Javadoc).
     * @see com.bosch.calcomp.cdfparser.modeladapter.
     * ICDFAxisPtsCategoryAdapter#getShortName()
     * @return shortName - shortname of CalDataPhyAxisPts
     */
    public String getShortName() {
        if (this.calDataPhyAxisPts != null) {
            return this.calDataPhyAxisPts.getName();
        }
        return null;
    }

    /** (non-Javadoc).
     * @see com.bosch.calcomp.cdfparser.modeladapter.
     * ICDFAxisPtsCategoryAdapter#getValues()
     * @return Values - value from CalDataPhyAxisPts
     */
    public List getValues() {
        if (this.valueList != null) {
            // A copy is returned so callers cannot change the stored list; if no list was ever
            // stored, an empty list is returned, never null.
            return new ArrayList(valueList);
        }
        return new ArrayList();
    }

    /** (non-Javadoc).
     * @see com.bosch.calcomp.cdfparser.modeladapter.
     * ICDFAxisPtsCategoryAdapter#getUnit()
     * @return unit - unit from CalDataPhyAxisPts
     */
    public String getUnit() {
        if (this.calDataPhyAxisPts != null) {
            return this.calDataPhyAxisPts.getUnit();
        }
        return null;
    }

    /** (non-Javadoc).
     * @see com.bosch.calcomp.cdfparser.modeladapter.
     * ICDFAxisPtsCategoryAdapter#getAxisPtsRef()
     * @return axisPtsRef - axisPtsRef from CalDataPhyAxisPts
     */
    public String getAxisPtsRef() {
        if (this.calDataPhyAxisPts != null) {
            return this.calDataPhyAxisPts.getCalDataAxis().getAxisPtsRef();
        }
        return null;
    }

    /** (non-Javadoc).
     * @see com.bosch.calcomp.cdfparser.modeladapter.
     * ICDFAxisPtsCategoryAdapter#getAxisCategory()
     * @return getAxisCategory - getAxisCategory from CalDataPhyAxisPts
     */
    public String getAxisCategory() {
        if (this.calDataPhyAxisPts != null) {
            return A2LUtil.getAxisType(this.calDataPhyAxisPts.getCalDataAxis().getAxisType());
        }
        return null;
    }

}
