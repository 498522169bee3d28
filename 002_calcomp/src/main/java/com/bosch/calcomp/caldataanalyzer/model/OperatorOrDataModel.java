package com.bosch.calcomp.caldataanalyzer.model;

import com.bosch.calcomp.caldataanalyzer.util.FilterUtil;
import com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord;

import java.util.List;

/**
 * This bean Holds the Data for a OR Filter.
 */
public class OperatorOrDataModel {

    // source LeftValue
    private Object leftObject;
    // source RightValue
    private Object rightObject;

    /**
     * Constructor
     * 
     * @param leftObject left Value
     * @param rightObject right Value
     */
    public OperatorOrDataModel(final Object leftObject, final Object rightObject) {
        this.leftObject = leftObject;
        this.rightObject = rightObject;
    }

    /**
     * Get the leftValue
     * 
     * @return leftValue
     */
    public Object getLeftValue() {
        return leftObject;
    }

    /**
     * Set the leftValue
     * 
     * @param leftObject leftValue
     */
    public void setLeftValue(final Object leftObject) {
        this.leftObject = leftObject;
    }

    /**
     * Get the rightValue
     * 
     * @return rightValue
     */
    public Object getRightValue() {
        return rightObject;
    }

    /**
     * Set the rightValue
     * 
     * @param rightObject rightValue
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
        // add the result with each other. since for false condition LblValueFilter returns 0, having result added with 0
        // returns a final value of other condition.
        // 1+1 = 1 true
        // 1+0 = 1 true
        // 0+1 = 1 true
        // 0+0 = 0 false
        if (leftValue + rightValue == 0) {
            return 0;
        }
        else {
            return 1;
        }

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
        // false only if both sides are false.
        // T+T = true
        // T+F = true
        // F+T = true
        // F+F = false
        if (!isLabelPresentInLeftObject && !isLabelPresentInRightObject) {
            return false;
        }
        else {
            return true;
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
        // add the result with each other. since for false condition LblValueFilter returns 0, having result added with 0
        // returns a final value of other condition.
        // 1+1 = 1 true
        // 1+0 = 1 true
        // 0+1 = 1 true
        // 0+0 = 0 false
        else if (leftValue != -1 && rightValue != -1) {
            if (leftValue + rightValue == 0) {
                return 0;
            }
            else {
                return 1;
            }
        }
        // only one side gives an error, use the result of the other side
        else if (leftValue == -1) {
            return rightValue;
        } else {
            return leftValue;

        }
    }

}
