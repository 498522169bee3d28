/*
 * Provides the value comparison for an ASCII characteristic: the constructor asks the ASCII
 * factory entry for an algorithm built from the characteristic and registers it under
 * AxisType.VALUE.
 */
package com.bosch.calcomp.caldatautils.comparison;

import com.bosch.calcomp.caldatautils.comparison.value.ValueComparison;
import com.bosch.calcomp.caldatautils.comparison.value.factory.CompuMethodAlgorithmFactory;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;

public class CharacteristicAsciiComparison extends CharacteristicComparison {

    private final Characteristic characteristic;

    public CharacteristicAsciiComparison(Characteristic characteristic) {
        this.characteristic = characteristic;
        putComparisonAlgorithmForAxisType(CompuMethodAlgorithmFactory.ASCII.getValueComparison(characteristic),
                AxisType.VALUE);
    }

    /**
     * The X-axis and Y-axis getters are not overridden, so they still throw
     * UnsupportedOperationException.
     */
    @Override
    public ValueComparison getComparisonAlgorithmForValues() {
        return super.getComparisonAlgorithmForAxisType(AxisType.VALUE);
    }

}
