/*
 * Selects the value comparison for an axis-points characteristic. It pairs the characteristic's
 * compu method with the data type of the AXIS_PTS_X record layout parameter, instead of the
 * FNC_VALUES parameter the base class uses.
 */
package com.bosch.calcomp.caldatautils.comparison.type;

import com.bosch.calcomp.caldatautils.comparison.value.CompuMethodComparison;
import com.bosch.calcomp.caldatautils.comparison.value.ValueComparison;
import com.bosch.calmodel.a2ldata.A2LGeneralTypes;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethod;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.memory.layout.RecordLayout;

public class CompuMethodAlgorithmForAxisPoints extends CompuMethodAlgorithmForCharacteristic {

    /**
     * A separate copy is held because the base class keeps its own characteristic field private.
     */
    private final Characteristic characteristic;

    public CompuMethodAlgorithmForAxisPoints(Characteristic characteristic) {
        super(characteristic);
        this.characteristic = characteristic;
    }

    /**
     * Reads the same record layout, parameter and data type chain as the base method, using this
     * class's field.
     */
    @Override
    protected A2LGeneralTypes.DataType getDataType(RecordLayout.RecLayoutParType type) {
        return characteristic.getRecordLayoutRef()
                             .getParameter(type)
                             .getA2LDataType();
    }

    /**
     * An axis-points object stores its values as axis points, so the data type is taken from the
     * AXIS_PTS_X parameter.
     */
    @Override
    public ValueComparison forValues() {
        CompuMethod compuMethodRef = characteristic.getCompuMethodRef();
        A2LGeneralTypes.DataType a2lDataType = getDataType(RecordLayout.RecLayoutParType.AXIS_PTS_X);
        return new CompuMethodComparison(compuMethodRef, a2lDataType);
    }
}
