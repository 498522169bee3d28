/*
 * Builds the value comparison for a characteristic's function values and serves as the base for
 * the curve, map and axis-points variants. forValues combines the compu method with the data type
 * that the record layout gives for the requested parameter. Subclasses override getDataType or add
 * axis methods, and they use getAxisType to pick a strategy per axis.
 */
package com.bosch.calcomp.caldatautils.comparison.type;

import com.bosch.calcomp.caldatautils.comparison.value.CompuMethodComparison;
import com.bosch.calcomp.caldatautils.comparison.value.ValueComparison;
import com.bosch.calcomp.calutil.tools.A2LUtil;
import com.bosch.calmodel.a2ldata.A2LGeneralTypes;
import com.bosch.calmodel.a2ldata.module.axis.AxisDescription;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethod;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.memory.layout.RecordLayout;

public class CompuMethodAlgorithmForCharacteristic {

    private final Characteristic characteristic;

    public CompuMethodAlgorithmForCharacteristic(Characteristic characteristic) {
        this.characteristic = characteristic;
    }

    /**
     * Follows the characteristic's record layout to the parameter of the given kind and returns
     * its A2L data type. CompuMethodComparison later uses that type to choose between rounded and
     * tolerance comparison.
     */
    protected A2LGeneralTypes.DataType getDataType(RecordLayout.RecLayoutParType type) {
        return characteristic.getRecordLayoutRef()
                             .getParameter(type)
                             .getA2LDataType();
    }

    public ValueComparison forValues() {
        CompuMethod compuMethodRef = characteristic.getCompuMethodRef();
        A2LGeneralTypes.DataType a2lDataType = getDataType(RecordLayout.RecLayoutParType.FNC_VALUES);
        return new CompuMethodComparison(compuMethodRef, a2lDataType);
    }

    /**
     * Subclasses compare the returned string with "FIX_AXIS" and "COM_AXIS" to choose how an axis
     * is compared.
     */
    protected String getAxisType(AxisDescription axisDescription) {
        return A2LUtil.getAxisType(axisDescription.getAttribute());
    }

}
