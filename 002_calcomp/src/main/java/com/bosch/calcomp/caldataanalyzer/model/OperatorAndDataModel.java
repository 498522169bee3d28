package com.bosch.calcomp.caldataanalyzer.model;

import com.bosch.calcomp.caldataanalyzer.util.FilterUtil;
import com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord;

import java.util.List;

/**
 * This bean Holds the Data for a AND Filter.
 */
public class OperatorAndDataModel {

    // source LeftValue
    private Object leftObject;
    // source RightValue
    private Object rightObject;

    /**
     * Constructor
     * 
     * @param leftObject left Object
     * @param rightObject right Object
     */
    public OperatorAndDataModel(final Object leftObject, final Object rightObject) {
        this.leftObject = leftObject;
        this.rightObject = rightObject;
    }

    /**
     * Get the LeftValue
     * 
     * @return LeftValue
     */
    public Object getLeftValue() {
        return leftObject;
    }

    /**
     * Set the LeftValue
     * 
     * @param leftObject LeftValue
     */
    public void setLeftValue(final Object leftObject) {
        this.leftObject = leftObject;
    }

    /**
     * Get the RightValue
     * 
     * @return RightValue
     */
    public Object getRightValue() {
        return rightObject;
    }

    /**
     * Set the RightValue
     * 
     * @param rightObject RightValue
     */
    public void setRightValue(final Object rightObject) {
        this.rightObject = rightObject;
    }

    /**
     * Applies the label and/or value filter to get the filter result
     * 
     * @param valueId valueId to be compared
     * @return 0, 1, or -1 depending on the filter result
     */
    public int applyLblValueFilter(final Object valueId) {
        // invoke LblValueFilter for leftObject
        final int leftValue = FilterUtil.getInstance().invokeLblValueFilter(leftObject, valueId);
        // return value, if we get an error
        if (leftValue == -1) {
            return leftValue;
        }
        // invoke LblValueFilter for rightObject
        final int rightValue = FilterUtil.getInstance().invokeLblValueFilter(rightObject, valueId);
        // return value, if we get an error
        if (rightValue == -1) {
            return rightValue;
        }
        // multiply the result with each other.
        // since for false condition LblValueFilter returns 0, having result multiplied with 0 returns a final value of 0.
        // 1*1 = 1 true
        // 1*0 = 0 false
        // 0*1 = 0 false
        // 0*0 = 0 false
        return leftValue * rightValue;
    }

    /**
     * Checks for existence of Labels in the given Revision
     * 
     * @param revision
     * @return returns true if the labels exists
     */
    public boolean applyLblExistFilter(final IDatasetRecord revision) {
        // invoke LblExistFilter for leftObject;
        final boolean isLabelPresentInLeftObject = FilterUtil.getInstance().invokeLblExistFilter(leftObject, revision);
        // invoke LblExistFilter for rightObject;
        final boolean isLabelPresentInRightObject = FilterUtil.getInstance().invokeLblExistFilter(rightObject, revision);
        // true only if both sides are true.
        // T*T T
        // T*F F
        // F*T F
        // F*F F
        if (isLabelPresentInLeftObject && isLabelPresentInRightObject) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Applies the label and/or value filter to get the filter result
     * 
     * @param valueIdsList ValueId's for a Revision
     * @return 0, 1, or -1 depending on the filter result
     */
    public int filterValueIdsForARevision(final List<Long> valueIdsList) {
        // invoke LblValueFilter for leftObject
        final int leftValue = FilterUtil.getInstance().invokeLblValueFilterForValIds(leftObject, valueIdsList);
        // invoke LblValueFilter for rightObject
        final int rightValue = FilterUtil.getInstance().invokeLblValueFilterForValIds(rightObject, valueIdsList);
        // return -1, if both sides give an error
        if (leftValue == -1 && rightValue == -1) {
            return -1;
        }
        // multiply the result with each other.
        // since for false condition LblValueFilter returns 0, having result multiplied with 0 returns a final value of 0.
        // 1*1 = 1 true
        // 1*0 = 0 false
        // 0*1 = 0 false
        // 0*0 = 0 false
        else if (leftValue != -1 && rightValue != -1) {
            return leftValue * rightValue;
        } else {
            // Exactly one side returned -1. AND treats that as false and returns 0. OR instead
            // returns the other side's result.
            return 0;
        }

    }

}
