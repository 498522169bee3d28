/*
 * Lays a flat list of value strings into a three-dimensional AtomicValuePhy array whose shape
 * comes from the block sizes the parser passes. It stores that array, together with the text flag,
 * on the block object created in the constructor. setTextFlag must come before setValues to affect
 * the block, and setValues replaces any count given through setArraySize with the number of
 * strings received. setCdfData stores the finished block under its current name.
 */
package com.bosch.calcomp.cdftocaldataphy.modeladapter;

import com.bosch.calcomp.cdfparser.CdfParserObjects;
import com.bosch.calcomp.cdfparser.Cdfparser;
import com.bosch.calcomp.cdfparser.cdfModelCollection.CdfModelCollection;
import com.bosch.calcomp.cdfparser.exception.CdfParserException;
import com.bosch.calcomp.cdfparser.modeladapter.ICDFValBlkCategoryAdapter;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;

import java.util.List;

/**
 * Adapter that builds a VAL_BLK CalDataPhy object from parsed CDF data and
 * puts it into the parser's model collection.
 */
public class CDFCalDataPhyValBlkAdapter extends ICDFValBlkCategoryAdapter {

    private final Cdfparser parser;
    private CdfParserObjects cdfParserObjects;
    private CalDataPhyValBlk calDataPhyValBlk;
    private boolean isText;


    /**
     * Public constructor to set required objects.
     *
     * @param pParser
     */
    public CDFCalDataPhyValBlkAdapter(final Cdfparser pParser) {
        parser = pParser;
        cdfParserObjects = parser.getCdfParserObjects();
        if (calDataPhyValBlk == null) {
            calDataPhyValBlk = new CalDataPhyValBlk();
            calDataPhyValBlk.setType("VAL_BLK");
        }
    }

    @Override
    public final void setValues(final List value, final int xBlockSize, final int yBlockSize, final int zBlockSize) throws CdfParserException {
        AtomicValuePhy[][][] docVAX = getValue(value, xBlockSize, yBlockSize, zBlockSize);
        // The count is the list length, even when the list does not fill the array or is longer
        // than it.
        calDataPhyValBlk.setNoOfValues(value.size());
        calDataPhyValBlk.setAtomicValuePhy(docVAX);
        calDataPhyValBlk.setText(isText);
    }

    @Override
    public final void setShortName(final String value) throws CdfParserException {
        if (calDataPhyValBlk != null) {
            calDataPhyValBlk.setName(value);
        }
    }

    private AtomicValuePhy[][][] getValue(final List value , final int xBlockSize, final int yBlockSize, final int zBlockSize) {

        int zSize = zBlockSize;
        int ySize = yBlockSize;

        // a given y size swaps the y and z dimensions
        if (ySize >= 1) {
            zSize = yBlockSize;
            ySize = zBlockSize;
        }
        // A zero y size becomes 1, so the middle dimension always has a slot. Example: x=2, y=3,
        // z=0 swap to ySize 0 and zSize 3, then ySize becomes 1, giving a [2][1][3] array. Its six
        // strings fill it with z varying fastest, so string 4 lands at [1][0][1].
        if (ySize == 0) {
            ySize = 1;
        }

        // x is never swapped; a zero zSize gives an empty innermost dimension, and then no values
        // are placed.
        AtomicValuePhy[][][] docVAX = new AtomicValuePhy[xBlockSize][ySize][zSize];

        int counter = 0;

        for (int iXBlockCounter = 0; iXBlockCounter < xBlockSize; iXBlockCounter ++) {
            for (int iYBlockCounter = 0; iYBlockCounter < ySize; iYBlockCounter ++) {
                for (int iZBlockCounter = 0; iZBlockCounter < zSize; iZBlockCounter ++) {
                    // Fewer strings than cells leave the trailing cells null, and strings beyond
                    // the array size are ignored.
                    if ( value.size() > counter) {
                        String data = (String) value.get(counter);
                        counter = counter + 1;
                        docVAX[iXBlockCounter][iYBlockCounter][iZBlockCounter] = new AtomicValuePhy(data);
                    }
                }
            }
        }
        return docVAX;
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
        CdfModelCollection cdfColl = cdfParserObjects.getCdfModelCollection();
        // The name comes from setShortName, so that call must come before this one.
        cdfColl.put(calDataPhyValBlk.getName(),
              calDataPhyValBlk);
    }

    /**
     * This method is overridden to set numberOfvalues into CAlDataPhy Object.
     *
     */
    @Override
    public void setArraySize(final int namedNodeMap) {
        if (calDataPhyValBlk != null) {
            calDataPhyValBlk.setNoOfValues(namedNodeMap);
        }

    }

    /**
     * This method is overridden to set unit into CAlDataPhy Object.
     *
     */
    @Override
    public void setUnit(final String value) {
        if (calDataPhyValBlk != null) {
            calDataPhyValBlk.setUnit(value);
        }

    }
}
