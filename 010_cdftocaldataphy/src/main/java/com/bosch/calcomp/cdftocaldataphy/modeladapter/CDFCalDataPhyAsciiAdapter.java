package com.bosch.calcomp.cdftocaldataphy.modeladapter;

import com.bosch.calcomp.cdfparser.CdfParserObjects;
import com.bosch.calcomp.cdfparser.Cdfparser;
import com.bosch.calcomp.cdfparser.exception.CdfParserException;
import com.bosch.calcomp.cdfparser.modeladapter.ICDFAsciiCategoryAdapter;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhyAscii;

import java.util.List;

/**
 * Builds an ASCII CalDataPhy object, one AtomicValuePhy per character of the text, and puts it
 * into the parser's model collection.
 */
public class CDFCalDataPhyAsciiAdapter extends ICDFAsciiCategoryAdapter {

    private final Cdfparser parser;
    private final CdfParserObjects cdfParserObjects;
    private CalDataPhyAscii calDataPhyAscii;
    private boolean isText;

    /**
     * Public constructor to set required objects.
     *
     * @param pParser
     */
    public CDFCalDataPhyAsciiAdapter(final Cdfparser pParser) {
        parser = pParser;
        cdfParserObjects = parser.getCdfParserObjects();
        calDataPhyAscii = new CalDataPhyAscii();
        calDataPhyAscii.setType("ASCII");
    }

    /**
     * Only the first entry, the text, is used; an empty list throws IndexOutOfBoundsException.
     */
    @Override
    public final void setValues(final List value) throws CdfParserException {
        String text = (String) value.get(0);
        AtomicValuePhy[] atomicValuePhy = new AtomicValuePhy[text.length()];
        for (int i = 0; i < text.length(); i++) {
            atomicValuePhy[i] = new AtomicValuePhy(text.charAt(i));
        }
        calDataPhyAscii.setAtomicValuePhy(atomicValuePhy);
        calDataPhyAscii.setNoOfCharacter(atomicValuePhy.length);
        // The text flag is read only here, so setTextFlag must come before setValues.
        calDataPhyAscii.setText(isText);
    }

    @Override
    public final void setShortName(final String value) throws CdfParserException {
        calDataPhyAscii.setName(value);
    }

    @Override
    public final void setUnit(final String value) throws CdfParserException {
        calDataPhyAscii.setUnit(value);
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
     * The model is stored under its short name, so setShortName must have run first.
     *
     * @throws CdfParserException
     */
    @Override
    public final void setCdfData() throws CdfParserException {
        cdfParserObjects.getCdfModelCollection().put(calDataPhyAscii.getName(), calDataPhyAscii);
    }
}
