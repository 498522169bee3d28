/*
 * Exposes value, X-axis and Y-axis algorithms for calibration data without registering any in the
 * base class map, so each of its three getters falls back to the base default and returns a new
 * AtomicValueComparison rather than throwing.
 */
package com.bosch.calcomp.caldatautils.comparison;

import com.bosch.calcomp.caldatautils.comparison.value.ValueComparison;

import java.util.HashMap;
import java.util.Map;

public class CalDataPhyComparison extends CharacteristicComparison {

    private final Map<AxisType, ValueComparison> valueComparisonAlgorithms = new HashMap<>();

    @Override
    public ValueComparison getComparisonAlgorithmForValues() {
        return getComparisonAlgorithmForAxisType(AxisType.VALUE);
    }

    @Override
    public ValueComparison getComparisonAlgorithmForXAxis() {
        return getComparisonAlgorithmForAxisType(AxisType.XAXIS);
    }

    @Override
    public ValueComparison getComparisonAlgorithmForYAxis() {
        return getComparisonAlgorithmForAxisType(AxisType.YAXIS);
    }

}
