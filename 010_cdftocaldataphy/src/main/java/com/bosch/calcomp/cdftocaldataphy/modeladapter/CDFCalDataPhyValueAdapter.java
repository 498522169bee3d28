/*
 * Wraps the first value string of a single-value CDF entry in an AtomicValuePhy on a
 * CalDataPhyValue of type VALUE, created once in the constructor. setCdfData then stores that
 * object in the parser's model collection under its name. Name and unit go straight onto the
 * object, but the text flag is only copied when setValues runs, so it must be set first.
 */
package com.bosch.calcomp.cdftocaldataphy.modeladapter;

import com.bosch.calcomp.cdfparser.CdfParserObjects;
import com.bosch.calcomp.cdfparser.Cdfparser;
import com.bosch.calcomp.cdfparser.cdfModelCollection.CdfModelCollection;
import com.bosch.calcomp.cdfparser.exception.CdfParserException;
import com.bosch.calcomp.cdfparser.modeladapter.ICDFValueCategoryAdapter;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;

import java.util.List;

public class CDFCalDataPhyValueAdapter extends ICDFValueCategoryAdapter {

    private final Cdfparser parser;
    private CdfParserObjects cdfParserObjects;
    private CalDataPhyValue calDataPhyValue;
    private boolean isText;



    /**
     * Public constructor to set required objects.
     *
     * @param pParser
     */
    public CDFCalDataPhyValueAdapter(final Cdfparser pParser) {
        parser = pParser;
        cdfParserObjects = parser.getCdfParserObjects();
        // The object is created here, so the name and unit setters always find an object to write
        // to.
        if (calDataPhyValue == null) {
            calDataPhyValue = new CalDataPhyValue();
            calDataPhyValue.setType("VALUE");
        }
    }

    @Override
    public final void setValues(final List value) throws CdfParserException {
        // Only the first string is used; an empty list throws IndexOutOfBoundsException, and extra
        // strings are ignored.
        calDataPhyValue.setAtomicValuePhy(new AtomicValuePhy((String) value.get(0)));
        calDataPhyValue.setText(isText);
    }

    @Override
    public final void setShortName(final String value) throws CdfParserException {
        if (calDataPhyValue != null) {
            calDataPhyValue.setName(value);
        }
    }

    @Override
    public final void setUnit(final String value) throws CdfParserException {
        if (calDataPhyValue != null) {
            calDataPhyValue.setUnit(value);
        }
    }

    @Override
    public final boolean isText() {
        return isText;
    }

    @Override
    public final void setTextFlag(final boolean textFlag) {
        isText = textFlag;
    }

    /**
     * This method is overridden such that all values read are put in a
     * Collection Object.
     *
     * @throws CdfParserException
     */
    @Override
    public final void setCdfData() throws CdfParserException {
        try {

            CdfModelCollection cdfColl = cdfParserObjects.getCdfModelCollection();
            cdfColl.put(calDataPhyValue.getName(),
                    calDataPhyValue);
        } catch (CdfParserException cpex) {
            // Any CdfParserException raised while storing is rethrown as a new one carrying code
            // 8001, with the original as its cause.
            throw new CdfParserException(8001,
                    cpex);
        }
    }

}
