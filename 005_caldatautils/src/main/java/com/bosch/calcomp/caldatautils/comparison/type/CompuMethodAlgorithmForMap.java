/*
 * Builds value comparisons for the X and Y axes of a map characteristic, with the same rules as
 * the curve variant applied once per axis. A FIX_AXIS axis is compared by exact equality of
 * physical values. Every other axis is compared after conversion through that axis's compu method.
 * The conversion uses the data type of the axis points, which is read from the referenced
 * axis-points object for COM_AXIS and from the map's own record layout otherwise. The X axis
 * passes AXIS_PTS_X and the Y axis passes AXIS_PTS_Y as the own-layout parameter.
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
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicMap;
import com.bosch.calmodel.a2ldata.module.memory.layout.RecordLayout;

public class CompuMethodAlgorithmForMap extends CompuMethodAlgorithmForCharacteristic {

    /**
     * Same object as the base class's characteristic, cast once so both axis descriptions can be
     * read.
     */
    final CharacteristicMap mapCharacteristic;

    public CompuMethodAlgorithmForMap(Characteristic characteristic) {
        super(characteristic);
        mapCharacteristic = (CharacteristicMap) characteristic;
    }

    /**
     * The compu method is fetched before the FIX_AXIS test, so getAxisDescriptionX must not return
     * null even for a fixed axis.
     */
    public ValueComparison forXAxis() {
        CompuMethod compuMethodRef = mapCharacteristic.getAxisDescriptionX()
                                                      .getCompuMethodRef();
        if (getAxisType(mapCharacteristic.getAxisDescriptionX()).equals("FIX_AXIS")) {
            return new AtomicValueComparison();
        }
        A2LGeneralTypes.DataType a2lDataType = getAxisPtsType(RecordLayout.RecLayoutParType.AXIS_PTS_X, mapCharacteristic.getAxisDescriptionX());
        return new CompuMethodComparison(compuMethodRef, a2lDataType);
    }

    /**
     * Mirrors forXAxis using the Y axis description and AXIS_PTS_Y. For example, a Y axis with an
     * attribute other than FIX_AXIS or COM_AXIS reads the AXIS_PTS_Y parameter of the map's record
     * layout.
     */
    public ValueComparison forYAxis() {
        CompuMethod compuMethodRef = mapCharacteristic.getAxisDescriptionY()
                                                      .getCompuMethodRef();
        if (getAxisType(mapCharacteristic.getAxisDescriptionY()).equals("FIX_AXIS")) {
            return new AtomicValueComparison();
        }
        A2LGeneralTypes.DataType a2lDataType = getAxisPtsType(RecordLayout.RecLayoutParType.AXIS_PTS_Y, mapCharacteristic.getAxisDescriptionY());
        return new CompuMethodComparison(compuMethodRef, a2lDataType);
    }

    /**
     * For COM_AXIS the referenced object's AXIS_PTS_X parameter is used for both the X and Y axes,
     * so axisTypeXorY only matters when the points are stored in the map itself.
     */
    private A2LGeneralTypes.DataType getAxisPtsType(RecordLayout.RecLayoutParType axisTypeXorY, AxisDescription axisDescription) {
        RecordLayout.RecLayoutParType axisTypeComAxis = RecordLayout.RecLayoutParType.AXIS_PTS_X;
        if (A2LUtil.getAxisType(axisDescription.getAttribute()).equals("COM_AXIS")) {
            return axisDescription.getAxisPtsRef()
                                  .getRecordLayoutRef()
                                  .getParameter(axisTypeComAxis)
                                  .getA2LDataType();
        } else {
            return mapCharacteristic.getRecordLayoutRef()
                                    .getParameter(axisTypeXorY)
                                    .getA2LDataType();
        }
    }
}
