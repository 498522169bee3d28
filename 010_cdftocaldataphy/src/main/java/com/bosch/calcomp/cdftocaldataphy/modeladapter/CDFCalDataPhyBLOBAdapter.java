package com.bosch.calcomp.cdftocaldataphy.modeladapter;

import com.bosch.calcomp.cdfparser.exception.CdfParserException;
import com.bosch.calcomp.cdfparser.modeladapter.BlobCategoryAdapter;

/**
 * This class provides an empty implementation of BlobCategoryAdapter.
 *
 */
public class CDFCalDataPhyBLOBAdapter extends BlobCategoryAdapter {

    /** (non-Javadoc).
     * @see com.bosch.calcomp.cdfparser.modeladapter.BlobCategoryAdapter#setCdfData()
     * @throws CdfParserException - cdfParserException
     */
    public void setCdfData() throws CdfParserException {
        // Here comes the CDF specific implementation
    }
    /**
     * @return textFlag - to check whether blob is text or not.
     * @see com.bosch.calcomp.cdfparser.modeladapter.BlobCategoryAdapter#isText()
     * {@inheritDoc}
     */
    public boolean isText() {
        // Always false: setTextFlag discards its argument and setCdfData stores nothing, so this
        // adapter never adds a model object.
        return false;
    }
    /**
     * (non-Javadoc).
     * @param textFlag - to check whether blob is text or not.
     *
     * @see com.bosch.calcomp.cdfparser.modeladapter.BlobCategoryAdapter
     * #setTextFlag(boolean)
     */
    public void setTextFlag(final boolean textFlag) {
    }

}
