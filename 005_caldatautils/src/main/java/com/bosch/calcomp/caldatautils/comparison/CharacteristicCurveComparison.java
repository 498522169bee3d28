/*
 * Provides the comparisons for a curve characteristic: the constructor registers a values
 * algorithm from CURVE_VALUES and an X-axis algorithm from CURVE_X_AXIS, both built from the same
 * characteristic.
 */
package com.bosch.calcomp.caldatautils.comparison;

import com.bosch.calcomp.caldatautils.comparison.value.ValueComparison;
import com.bosch.calcomp.caldatautils.comparison.value.factory.CompuMethodAlgorithmFactory;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicCurve;

public class CharacteristicCurveComparison extends CharacteristicComparison {

    private final CharacteristicCurve characteristic;

    public CharacteristicCurveComparison(CharacteristicCurve characteristic) {
        this.characteristic = characteristic;
        // The cast hands the curve to the factory, which takes the general Characteristic type.
        super.putComparisonAlgorithmForAxisType(CompuMethodAlgorithmFactory.CURVE_VALUES.getValueComparison((Characteristic) characteristic),
                AxisType.VALUE);
        super.putComparisonAlgorithmForAxisType(CompuMethodAlgorithmFactory.CURVE_X_AXIS.getValueComparison((Characteristic) characteristic),
                AxisType.XAXIS);
    }

    @Override
    public ValueComparison getComparisonAlgorithmForValues() {
        return super.getComparisonAlgorithmForAxisType(AxisType.VALUE);
    }

    /**
     * No Y-axis getter is overridden, so asking a curve for one throws
     * UnsupportedOperationException.
     */
    @Override
    public ValueComparison getComparisonAlgorithmForXAxis() {
        return super.getComparisonAlgorithmForAxisType(AxisType.XAXIS);
    }

}
