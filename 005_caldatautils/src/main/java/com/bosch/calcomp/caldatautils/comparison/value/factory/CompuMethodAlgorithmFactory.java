/*
 * Picks how a characteristic's values are compared, using one constant per kind of data or axis.
 * Each constant wraps the given characteristic in a new algorithm object for its shape (plain
 * characteristic, axis points, curve or map) and returns that object's comparison for the values,
 * the x axis or the y axis. No state is kept between calls, so every call builds a fresh algorithm
 * object.
 */
package com.bosch.calcomp.caldatautils.comparison.value.factory;

import com.bosch.calcomp.caldatautils.comparison.type.CompuMethodAlgorithmForAxisPoints;
import com.bosch.calcomp.caldatautils.comparison.type.CompuMethodAlgorithmForCharacteristic;
import com.bosch.calcomp.caldatautils.comparison.type.CompuMethodAlgorithmForCurve;
import com.bosch.calcomp.caldatautils.comparison.type.CompuMethodAlgorithmForMap;
import com.bosch.calcomp.caldatautils.comparison.value.ValueComparison;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;

public enum CompuMethodAlgorithmFactory {

    /**
     * ASCII, BOOLEAN, VALUE and VALUE_BLOCK all take the same characteristic-level forValues path,
     * so they differ only in the constant's name.
     */
    ASCII {
        @Override
        public ValueComparison getValueComparison(final Characteristic characteristic) {
            return new CompuMethodAlgorithmForCharacteristic(characteristic).forValues();
        }
    },
    /**
     * Axis points use their own algorithm and expose only a values comparison.
     */
    AXIS_POINTS {
        @Override
        public ValueComparison getValueComparison(final Characteristic characteristic) {
            return new CompuMethodAlgorithmForAxisPoints(characteristic).forValues();
        }
    },
    BOOLEAN {
        @Override
        public ValueComparison getValueComparison(final Characteristic characteristic) {
            return new CompuMethodAlgorithmForCharacteristic(characteristic).forValues();
        }
    },
    CURVE_VALUES {
        @Override
        public ValueComparison getValueComparison(final Characteristic characteristic) {
            return new CompuMethodAlgorithmForCurve(characteristic).forValues();
        }
    },
    /**
     * The curve's values and x axis come from separate algorithm objects, so comparing both parts
     * needs two calls.
     */
    CURVE_X_AXIS {
        @Override
        public ValueComparison getValueComparison(final Characteristic characteristic) {
            return new CompuMethodAlgorithmForCurve(characteristic).forXAxis();
        }
    },
    MAP_VALUES {
        @Override
        public ValueComparison getValueComparison(final Characteristic characteristic) {
            return new CompuMethodAlgorithmForMap(characteristic).forValues();
        }
    },
    MAP_X_AXIS {
        @Override
        public ValueComparison getValueComparison(final Characteristic characteristic) {
            return new CompuMethodAlgorithmForMap(characteristic).forXAxis();
        }
    },
    /**
     * The map is the only shape here with a y-axis comparison.
     */
    MAP_Y_AXIS {
        @Override
        public ValueComparison getValueComparison(final Characteristic characteristic) {
            return new CompuMethodAlgorithmForMap(characteristic).forYAxis();
        }
    },
    VALUE {
        @Override
        public ValueComparison getValueComparison(final Characteristic characteristic) {
            return new CompuMethodAlgorithmForCharacteristic(characteristic).forValues();
        }
    },
    VALUE_BLOCK {
        @Override
        public ValueComparison getValueComparison(final Characteristic characteristic) {
            return new CompuMethodAlgorithmForCharacteristic(characteristic).forValues();
        }
    };

    /**
     * Each constant overrides this method, so the comparison chosen depends only on the constant
     * it is called on.
     */
    public abstract ValueComparison getValueComparison(Characteristic characteristic);
}
