/*
 * Provides the value comparison for a CharacteristicValue: the constructor registers the algorithm
 * from the VALUE factory entry under AxisType.VALUE, and the values getter returns it.
 */
package com.bosch.calcomp.caldatautils.comparison;

import com.bosch.calcomp.caldatautils.comparison.value.ValueComparison;
import com.bosch.calcomp.caldatautils.comparison.value.factory.CompuMethodAlgorithmFactory;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValue;

public class CharacteristicValueComparison extends CharacteristicComparison {

    private final CharacteristicValue characteristic;

    public CharacteristicValueComparison(CharacteristicValue characteristic) {
        this.characteristic = characteristic;
        super.putComparisonAlgorithmForAxisType(CompuMethodAlgorithmFactory.VALUE.getValueComparison((Characteristic) characteristic),
                AxisType.VALUE);
    }

    /**
     * The axis getters are not overridden and throw UnsupportedOperationException.
     */
    @Override
    public ValueComparison getComparisonAlgorithmForValues() {
        return super.getComparisonAlgorithmForAxisType(AxisType.VALUE);
    }

}
