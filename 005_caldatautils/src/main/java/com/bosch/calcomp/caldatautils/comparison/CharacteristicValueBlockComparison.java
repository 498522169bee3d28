/*
 * Provides the value comparison for a value-block characteristic by registering the algorithm from
 * the VALUE_BLOCK factory entry under AxisType.VALUE.
 */
package com.bosch.calcomp.caldatautils.comparison;

import com.bosch.calcomp.caldatautils.comparison.value.ValueComparison;
import com.bosch.calcomp.caldatautils.comparison.value.factory.CompuMethodAlgorithmFactory;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValueBlock;

public class CharacteristicValueBlockComparison extends CharacteristicComparison {

    private final CharacteristicValueBlock characteristic;

    public CharacteristicValueBlockComparison(CharacteristicValueBlock characteristic) {
        this.characteristic = characteristic;
        super.putComparisonAlgorithmForAxisType(CompuMethodAlgorithmFactory.VALUE_BLOCK.getValueComparison((Characteristic) characteristic),
                AxisType.VALUE);
    }

    /**
     * Only the values getter is overridden; the axis getters inherited from the base throw
     * UnsupportedOperationException.
     */
    @Override
    public ValueComparison getComparisonAlgorithmForValues() {
        return super.getComparisonAlgorithmForAxisType(AxisType.VALUE);
    }

}
