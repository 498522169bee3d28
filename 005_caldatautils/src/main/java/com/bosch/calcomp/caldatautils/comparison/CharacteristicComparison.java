/*
 * Base for comparison holders that map each AxisType to a ValueComparison. Subclasses register
 * algorithms in their constructors through putComparisonAlgorithmForAxisType. Callers read them
 * through the three axis getters, which throw here unless a subclass overrides them.
 */
package com.bosch.calcomp.caldatautils.comparison;

import com.bosch.calcomp.caldatautils.comparison.value.AtomicValueComparison;
import com.bosch.calcomp.caldatautils.comparison.value.ValueComparison;

import java.util.HashMap;
import java.util.Map;

public abstract class CharacteristicComparison {

    private final Map<AxisType, ValueComparison> valueComparisonAlgorithms = new HashMap<>();

    /**
     * Registering the same axis type twice keeps only the later algorithm.
     */
    protected final void putComparisonAlgorithmForAxisType(ValueComparison comparisonAlgorithm, AxisType axisType) {
        valueComparisonAlgorithms.put(axisType, comparisonAlgorithm);
    }

    public final ValueComparison getComparisonAlgorithmForAxisType(AxisType axisType) {
        // An unregistered axis type yields a fresh AtomicValueComparison on each call, and that
        // instance is not stored in the map.
        return valueComparisonAlgorithms.getOrDefault(axisType, new AtomicValueComparison());
    }

    public ValueComparison getComparisonAlgorithmForValues() {
        throw new UnsupportedOperationException("Not implemented for this type");
    }

    public ValueComparison getComparisonAlgorithmForXAxis() {
        throw new UnsupportedOperationException("Not applicable for this type");
    }

    public ValueComparison getComparisonAlgorithmForYAxis() {
        throw new UnsupportedOperationException("Not applicable for this type");
    }

}
