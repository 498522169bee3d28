/*
 * Builds the value comparison for the X axis of a curve characteristic. A fixed axis is compared
 * by plain equality of physical values. Other axes use the axis compu method together with a data
 * type that depends on where the axis points are stored. For COM_AXIS the data type comes from the
 * referenced axis-points object's record layout. For any other attribute it comes from the curve's
 * own record layout.
 */
package com.bosch.calcomp.caldatautils.comparison.type;

import com.bosch.calcomp.caldatautils.comparison.value.AtomicValueComparison;
import com.bosch.calcomp.caldatautils.comparison.value.CompuMethodComparison;
import com.bosch.calcomp.caldatautils.comparison.value.ValueComparison;
import com.bosch.calcomp.calutil.tools.A2LUtil;
import com.bosch.calmodel.a2ldata.A2LGeneralTypes;
import com.bosch.calmodel.a2ldata.module.axis.AxisDescription;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethod;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicCurve;
import com.bosch.calmodel.a2ldata.module.memory.layout.RecordLayout;

public class CompuMethodAlgorithmForCurve extends CompuMethodAlgorithmForCharacteristic {

    /**
     * Same object as the base class's characteristic, cast once so the curve's axis description
     * can be read.
     */
    final CharacteristicCurve curveCharacteristic;

    public CompuMethodAlgorithmForCurve(Characteristic characteristic) {
        super(characteristic);
        curveCharacteristic = (CharacteristicCurve) characteristic;
    }

    /**
     * The compu method is read before the FIX_AXIS check, so the axis description must be present
     * even when the result is AtomicValueComparison.
     */
    public ValueComparison forXAxis() {
        CompuMethod compuMethodRef = curveCharacteristic.getAxisDescriptionX()
                                                        .getCompuMethodRef();
        // A fixed axis skips the compu method and data type entirely, and its points are compared
        // by AtomicValuePhy.equals.
        if (getAxisType(curveCharacteristic.getAxisDescriptionX()).equals("FIX_AXIS")) {
            return new AtomicValueComparison();
        }
        A2LGeneralTypes.DataType a2lDataType = getAxisPtsType(RecordLayout.RecLayoutParType.AXIS_PTS_X, curveCharacteristic.getAxisDescriptionX());
        return new CompuMethodComparison(compuMethodRef, a2lDataType);
    }

    /**
     * A shared axis takes its data type from the referenced object's AXIS_PTS_X parameter,
     * ignoring axisTypeXorY. For example, a curve whose X axis is COM_AXIS reads the data type
     * from the record layout of the axis-points object it refers to, not from its own.
     */
    private A2LGeneralTypes.DataType getAxisPtsType(RecordLayout.RecLayoutParType axisTypeXorY, AxisDescription axisDescription) {
        RecordLayout.RecLayoutParType axisTypeComAxis = RecordLayout.RecLayoutParType.AXIS_PTS_X;
        if (A2LUtil.getAxisType(axisDescription.getAttribute()).equals("COM_AXIS")) {
            return axisDescription.getAxisPtsRef()
                                  .getRecordLayoutRef()
                                  .getParameter(axisTypeComAxis)
                                  .getA2LDataType();
        } else {
            return curveCharacteristic.getRecordLayoutRef()
                                      .getParameter(axisTypeXorY)
                                      .getA2LDataType();
        }
    }
}
