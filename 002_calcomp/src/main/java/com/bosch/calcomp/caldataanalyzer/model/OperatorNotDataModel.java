package com.bosch.calcomp.caldataanalyzer.model;

import com.bosch.calcomp.caldataanalyzer.util.FilterUtil;
import com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord;

import java.util.List;

/**
 * This bean Holds the Data for a NOT Filter.
 * Operator NOT is having just one child.
 */
public class OperatorNotDataModel {


    // source Value
    private Object object;

    /**
     * Constructor
     * 
     * @param object Value
     */
    public OperatorNotDataModel(final Object object) {
        this.object = object;
    }

    /**
     * Get the Value
     * 
     * @return Value
     */
    public Object getValue() {
        return object;
    }

    /**
     * Set the Value
     * 
     * @param object Value
     */
    public void setValue(final Object object) {
        this.object = object;
    }

    /**
     * Applies the label and/or value filter to get the filter result
     * 
     * @param valueId valueId to be compared
     * @return 0, 1, or -1 depending on the filter result
     */
    public int applyLblValueFilter(final Object valueId) {
        // invoke LblValueFilter for object
        int NotValue = FilterUtil.getInstance().invokeLblValueFilter(object, valueId);
        // invert the result, unless it is an error
        if (NotValue != -1) {
            if (NotValue > 0) {
                NotValue = 0;
            } else if (NotValue == 0) {
                NotValue = 1;
            }

        }
        return NotValue;
    }

    /**
     * Checks for absence of Labels in the given Revision
     * 
     * @param revision
     * @return returns true if the labels do not exist
     */
    public boolean applyLblExistFilter(final IDatasetRecord revision) {
        // invoke LblExistFilter for object;
        final boolean isLabelPresent = FilterUtil.getInstance().invokeLblExistFilter(object, revision);

        // There is no error state for existence checks, so the result is a plain negation.
        return !isLabelPresent;

    }

    /**
     * Applies the label and/or value filter to get the filter result
     * 
     * @param valueIdsList ValueId's for a Revision
     * @return 0, 1, or -1 depending on the filter result
     */
    public int filterValueIdsForARevision(final List<Long> valueIdsList) {
        // invoke LblValueFilter for object
        int NotValue = FilterUtil.getInstance().invokeLblValueFilterForValIds(object, valueIdsList);
        // invert the result, unless it is an error
        if (NotValue != -1) {
            if (NotValue > 0) {
                NotValue = 0;
            } else if (NotValue == 0) {
                NotValue = 1;
            }

        }
        return NotValue;
    }

}
