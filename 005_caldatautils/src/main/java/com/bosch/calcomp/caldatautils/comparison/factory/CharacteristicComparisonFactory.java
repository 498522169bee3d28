/*
 * Picks the comparison class for one characteristic by switching on its type string, so callers
 * can compare master and slave data without knowing the concrete kind. Each supported type string
 * maps to one comparison class, and any other string is rejected with an exception.
 */
package com.bosch.calcomp.caldatautils.comparison.factory;

import com.bosch.calcomp.caldatautils.comparison.CharacteristicAsciiComparison;
import com.bosch.calcomp.caldatautils.comparison.CharacteristicAxisPointsComparison;
import com.bosch.calcomp.caldatautils.comparison.CharacteristicComparison;
import com.bosch.calcomp.caldatautils.comparison.CharacteristicCurveComparison;
import com.bosch.calcomp.caldatautils.comparison.CharacteristicMapComparison;
import com.bosch.calcomp.caldatautils.comparison.CharacteristicValueBlockComparison;
import com.bosch.calcomp.caldatautils.comparison.CharacteristicValueComparison;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicCurve;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicMap;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValue;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValueBlock;

public class CharacteristicComparisonFactory {

    /**
     * ASCII and AXIS_PTS receive the characteristic unchanged, while CURVE, MAP, VALUE and VAL_BLK
     * are cast to a subtype first. The type string must therefore agree with the runtime class, or
     * a ClassCastException is thrown instead of a comparison being returned.
     */
    public static CharacteristicComparison getComparisonAlgorithm(Characteristic characteristic) {
        switch (characteristic.getType()) {
            case "ASCII":
                return new CharacteristicAsciiComparison(characteristic);
            case "AXIS_PTS":
                return new CharacteristicAxisPointsComparison(characteristic);
            case "CURVE":
                return new CharacteristicCurveComparison((CharacteristicCurve) characteristic);
            case "MAP":
                return new CharacteristicMapComparison((CharacteristicMap) characteristic);
            case "VALUE":
                return new CharacteristicValueComparison((CharacteristicValue) characteristic);
            case "VAL_BLK":
                return new CharacteristicValueBlockComparison((CharacteristicValueBlock) characteristic);
            // The message repeats the type string so the unsupported value shows up in the error,
            // for example "Unknown characteristic type: FOO".
            default:
                throw new UnsupportedOperationException("Unknown characteristic type: " + characteristic.getType() + " when master and slave file are compared. ");
        }
    }
}
