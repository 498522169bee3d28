/*
 * Keys for the value, X-axis and Y-axis comparison algorithms that a CharacteristicComparison
 * holds.
 */
package com.bosch.calcomp.caldatautils.comparison;

public enum AxisType {
    VALUE,
    XAXIS,
    YAXIS;
}
