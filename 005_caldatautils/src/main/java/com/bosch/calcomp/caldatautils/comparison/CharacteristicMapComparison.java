/*
 * Provides the comparisons for a map characteristic, the only holder here that registers all three
 * axis types. The constructor builds values, X-axis and Y-axis algorithms from the MAP_VALUES,
 * MAP_X_AXIS and MAP_Y_AXIS factory entries, and each getter returns the one registered for its
 * axis.
 */
package com.bosch.calcomp.caldatautils.comparison;

import com.bosch.calcomp.caldatautils.comparison.value.ValueComparison;
import com.bosch.calcomp.caldatautils.comparison.value.factory.CompuMethodAlgorithmFactory;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicMap;

public class CharacteristicMapComparison extends CharacteristicComparison {

    private final CharacteristicMap characteristic;

    public CharacteristicMapComparison(CharacteristicMap characteristic) {
        this.characteristic = characteristic;
        // Each factory call receives the same characteristic, cast to the Characteristic type the
        // factory takes.
        super.putComparisonAlgorithmForAxisType(CompuMethodAlgorithmFactory.MAP_VALUES.getValueComparison((Characteristic) characteristic),
                AxisType.VALUE);
        super.putComparisonAlgorithmForAxisType(CompuMethodAlgorithmFactory.MAP_X_AXIS.getValueComparison((Characteristic) characteristic),
                AxisType.XAXIS);
        super.putComparisonAlgorithmForAxisType(CompuMethodAlgorithmFactory.MAP_Y_AXIS.getValueComparison((Characteristic) characteristic),
                AxisType.YAXIS);
    }

    @Override
    public ValueComparison getComparisonAlgorithmForValues() {
        return super.getComparisonAlgorithmForAxisType(AxisType.VALUE);
    }

    @Override
    public ValueComparison getComparisonAlgorithmForXAxis() {
        return super.getComparisonAlgorithmForAxisType(AxisType.XAXIS);
    }

    /**
     * Because all three axis types are registered, none of the getters falls back to the default
     * AtomicValueComparison.
     */
    @Override
    public ValueComparison getComparisonAlgorithmForYAxis() {
        return super.getComparisonAlgorithmForAxisType(AxisType.YAXIS);
    }

}
