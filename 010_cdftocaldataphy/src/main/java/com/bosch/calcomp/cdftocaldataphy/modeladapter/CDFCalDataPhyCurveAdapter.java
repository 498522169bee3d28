package com.bosch.calcomp.cdftocaldataphy.modeladapter;

import com.bosch.calcomp.calutil.tools.A2LUtil;
import com.bosch.calcomp.cdfparser.CdfParserObjects;
import com.bosch.calcomp.cdfparser.Cdfparser;
import com.bosch.calcomp.cdfparser.cdfModelCollection.CdfModelCollection;
import com.bosch.calcomp.cdfparser.exception.CdfParserException;
import com.bosch.calcomp.cdfparser.modeladapter.ICDFCurveCategoryAdapter;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;

import java.util.List;

/**
 * This class provides the basic implementation for all the set and get
 * methods of ICDFCurveCategoryAdapter and populates the calDataPhyCurve.
 *
 */
public class CDFCalDataPhyCurveAdapter extends ICDFCurveCategoryAdapter {
    /**
     * CalDataPhyCurve holding the values of the CURVE category.
     */
    private CalDataPhyCurve calDataPhyCurve;
    /**
     * boolean value to determine whether given values are text value or not.
     */
    private boolean isText;
    /**
     * unit of CalDataPhyCurve under Y-Axis.
     */
    private String unit = "";
    /**
     * unit of CalDataPhyCurve under X-Axis.
     */
    private String xAxisUnit = "";
    /**
     * type of XAxis.
     */
    private String xAxisCategory;
    /**
     * axis point reference.
     */
    private String xAxisReference;
    /**
     * text flag of X-Axis, null when not given.
     */
    private Boolean xAxisTextFlag;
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
     * @param cdfparser field1
     */
    public CDFCalDataPhyCurveAdapter(final Cdfparser cdfparser) {

        this.parser = cdfparser;
        // The parser must be non-null; its model collection is kept for setCdfData.
        this.cdfParserObjects = this.parser.getCdfParserObjects();
        // This branch always runs in a fresh object; the single model object is typed "CURVE"
        // before any setter is called.
        if (this.calDataPhyCurve == null) {
            calDataPhyCurve = new CalDataPhyCurve();
            calDataPhyCurve.setType("CURVE");
        }

    }

    /**
     * (non-Javadoc).
     * this method is used to set values in calDataPhyCurve
     * @param valueList - field1
     *
     * @throws CdfParserException CdfParserException
     * @see com.bosch.calcomp.cdfparser.modeladapter.ICDFCurveCategoryAdapter
     * #setValues(java.util.List)
     */
    public final void setValues(final List valueList) throws CdfParserException {

        // These are the Y values, one AtomicValuePhy per String entry, in list order.
        AtomicValuePhy[] atomicValuePhy = getValue(valueList);
        calDataPhyCurve.setAtomicValuePhy(atomicValuePhy);
        calDataPhyCurve.setText(isText);
        // The stored unit is applied again here, so a setUnit made earlier is kept; without any
        // setUnit call the unit becomes "".
        calDataPhyCurve.setUnit(unit);

    }

    /**
     * (non-Javadoc).
     * this method is used to set valuesX in calDataPhyCurve.
     * @param valueList - field1
     * @throws CdfParserException - CdfParserException
     * @see com.bosch.calcomp.cdfparser.modeladapter.ICDFCurveCategoryAdapter
     * #setXValues(java.util.List)
     */
    public final void setXValues(final List valueList) throws CdfParserException {
        // A new axis object is built on every call and replaces any earlier X axis.
        CalDataAxis calDataAxisX = new CalDataAxis();

        AtomicValuePhy[] atomicValuePhy = getValue(valueList);
        calDataAxisX.setAtomicValuePhy(atomicValuePhy);
        calDataAxisX.setUnit(xAxisUnit);
        // The point count equals the list size, so it always matches the array length; for example
        // four X strings give four points.
        calDataAxisX.setNoOfAxisPts(valueList.size());
        // The axis takes the X-axis text flag when one was given, else the general text flag.
        calDataAxisX.setText(xAxisTextFlag != null ? xAxisTextFlag.booleanValue() : isText);
        // The category and reference are copied now, so setXAxisCategory and setXAxisReference
        // must come before setXValues to take effect.
        calDataAxisX.setAxisType(A2LUtil.getAxisType(xAxisCategory));
        // A missing reference is stored as "", so the axis never holds null here.
        calDataAxisX.setAxisPtsRef(xAxisReference == null ? "" : xAxisReference);

        calDataPhyCurve.setCalDataAxisX(calDataAxisX);

    }

    /**
     * (non-Javadoc) This method sets shortname in calDataPhyCurve.
     * @param shortName - field1
     * @throws CdfParserException -cdfParserException
     * @see com.bosch.calcomp.cdfparser.modeladapter.ICDFCurveCategoryAdapter
     * #setShortName(java.lang.String)
     */
    public final void setShortName(final String shortName) throws CdfParserException {
        if (this.calDataPhyCurve != null) {
            this.calDataPhyCurve.setName(shortName);
        }
    }

    /**
     * (non-Javadoc).
     * @throws CdfParserException -cdfParserException
     * @param argUnit - field4
     * @see com.bosch.calcomp.cdfparser.modeladapter.ICDFCurveCategoryAdapter#
     * setUnit(java.lang.String)
     */
    public final void setUnit(final String argUnit) throws CdfParserException {
        this.unit = argUnit;
        if (this.calDataPhyCurve != null) {
            this.calDataPhyCurve.setUnit(argUnit);
        }
    }

    /**
     * (non-Javadoc).
     * This method is used to set the X-Axis Unit
     * @param unit - field1
     * @throws CdfParserException -cdfParserException
     * @see com.bosch.calcomp.cdfparser.
     * modeladapter.ICDFCurveCategoryAdapter#
     * setXAxisUnit(java.lang.String)
     */
    public final void setXAxisUnit(final String unit) throws CdfParserException {
        xAxisUnit = unit;
        // Before setXValues no axis exists yet; the unit is then kept in xAxisUnit and applied
        // when the axis is built.
        if (this.calDataPhyCurve.getCalDataAxisX() != null) {
            this.calDataPhyCurve.getCalDataAxisX().setUnit(unit);
        }
    }

    /**
     * This method is used to getValues.
     * @param list - argme
     * @return AtomicValuePhy[] - array if AtomicValuePhy
     */
    private AtomicValuePhy[] getValue(final List list) {

        AtomicValuePhy[] atomicValuePhy = new AtomicValuePhy[list.size()];
        for (int i = 0; i < list.size(); i++) {
            String val = (String) list.get(i);
            atomicValuePhy[i] = new AtomicValuePhy(val);
        }

        return atomicValuePhy;
    }

    /**
     * (non-Javadoc).
     * this method returns TextFlag.
     * @return boolean.
     * @see com.bosch.calcomp.cdfparser.modeladapter.ICDFCurveCategoryAdapter#isText()
     */
    public final boolean isText() {
        return isText;
    }

    /**
     * (non-Javadoc).
     * this method is used to set TextFlag for CalDataPhyCurve.
     * @param textFlag - field1
     * @see com.bosch.calcomp.cdfparser.modeladapter.ICDFCurveCategoryAdapter
     * #setTextFlag(boolean)
     */
    public final void setTextFlag(final boolean textFlag) {
        this.isText = textFlag;
    }

    /**
     * (non-Javadoc).
     * when it comes to finalize the data, the cdf model has to be set in the specific collection
     * @throws CdfParserException - CdfParserException 
     * @see com.bosch.calcomp.cdfparser.modeladapter.ICDFCurveCategoryAdapter#setCdfData()
     */
    public final void setCdfData() throws CdfParserException {
        CdfModelCollection cdfModelCollection = cdfParserObjects.getCdfModelCollection();
        String mesgTxt;

        if (this.calDataPhyCurve.getCalDataAxisX() != null) {
            // A non-monotone X axis only adds a warning under the curve name; the curve is still
            // stored below.
            if (!this.calDataPhyCurve.getCalDataAxisX().isMonotone()) {
                mesgTxt = "non-continuous monotonous X-Axis";
                cdfModelCollection.addWarning(calDataPhyCurve.getName(), mesgTxt);
            }
        }
        // The model is stored under its short name, so setShortName must have run first.
        cdfModelCollection.put(this.calDataPhyCurve.getName(), this.calDataPhyCurve);

    }

    /** (non-Javadoc).
     * @see com.bosch.calcomp.cdfparser.modeladapter.ICDFCurveCategoryAdapter#setXAxisCategory(java.lang.String)
     */
    public void setXAxisCategory(final String axisCategory) {
        this.xAxisCategory = axisCategory;
    }

    /** (non-Javadoc).
     * @see com.bosch.calcomp.cdfparser.modeladapter.ICDFCurveCategoryAdapter#getXAxisCategory()
     */
    public String getXAxisCategory() {
        return this.xAxisCategory;

    }

    /** (non-Javadoc).
     * @see com.bosch.calcomp.cdfparser.modeladapter.ICDFCurveCategoryAdapter#getAxisReference()
     */
    public String getAxisReference() {
        return xAxisReference;
    }

    /** (non-Javadoc).
     * @see com.bosch.calcomp.cdfparser.modeladapter.ICDFCurveCategoryAdapter#
     * setXAxisReference(java.lang.String)
     * @param curveReference - field1
     */
    public void setXAxisReference(final String curveReference) {
        this.xAxisReference = curveReference;

    }

    /** (non-Javadoc).
     * @see ICDFCurveCategoryAdapter#getShortName()
     * @return shortName - shortName of Chracteristic line.
     */
    public String getShortName() {
        if (this.calDataPhyCurve != null) {
            return this.calDataPhyCurve.getName();
        }
        // Returns "" rather than null when there is no model, unlike the axis-points adapter.
        return "";
    }

    /**
     * (non-JavaDoc).
     * sets if the values of the given CHARACTERISTIC LINE of ASCII-type are text or non text.
     * If Characteristic line-component is of ASCII type then it can be either. non text,
     * text(to display numerical values on the axis as even text has strings like -40 or 50 or 60)
     * .
     * @param textFlagX - to check for isText Flag of XAxis
     */
    public final void setXAxisTextFlag(final boolean textFlagX) {
        boolean isTextX = textFlagX;
        // The flag is kept in a field, so a call made before setXValues is applied when the axis is built.
        this.xAxisTextFlag = Boolean.valueOf(isTextX);
        if (this.calDataPhyCurve.getCalDataAxisX() != null) {
            this.calDataPhyCurve.getCalDataAxisX().setText(isTextX);
        }
    }

}
