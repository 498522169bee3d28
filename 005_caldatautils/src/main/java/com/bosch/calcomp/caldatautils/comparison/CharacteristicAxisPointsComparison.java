/*
 * Provides the value comparison for an axis-points characteristic: the constructor takes an
 * algorithm from the AXIS_POINTS factory entry, built from the characteristic, and registers it
 * under AxisType.VALUE.
 */
package com.bosch.calcomp.caldatautils.comparison;

import com.bosch.calcomp.caldatautils.comparison.value.ValueComparison;
import com.bosch.calcomp.caldatautils.comparison.value.factory.CompuMethodAlgorithmFactory;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;

public class CharacteristicAxisPointsComparison extends CharacteristicComparison {

    private final Characteristic characteristic;

    public CharacteristicAxisPointsComparison(Characteristic characteristic) {
        this.characteristic = characteristic;
        putComparisonAlgorithmForAxisType(CompuMethodAlgorithmFactory.AXIS_POINTS.getValueComparison(characteristic),
                AxisType.VALUE);
    }

    /**
     * Only the values getter is overridden; asking this holder for an X-axis or Y-axis algorithm
     * throws UnsupportedOperationException.
     */
    @Override
    public ValueComparison getComparisonAlgorithmForValues() {
        return super.getComparisonAlgorithmForAxisType(AxisType.VALUE);
    }

}
