package com.bosch.calcomp.caldatautils;

import com.bosch.calcomp.caldatautils.CalDataComparism.CompareResult;
import com.bosch.calcomp.caldatautils.ItemsToCompare.AvailableItemsForComparison;
import com.bosch.calcomp.calutil.tools.A2LUtil;
import com.bosch.calmodel.a2ldata.A2LGeneralTypes;
import com.bosch.calmodel.a2ldata.A2LGeneralTypes.DataType;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethod;
import com.bosch.calmodel.a2ldata.module.compute.InternalValueCalculation;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicAscii;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicCurve;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicMap;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValue;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValueBlock;
import com.bosch.calmodel.a2ldata.module.memory.layout.RecordLayout;
import com.bosch.calmodel.a2ldata.module.memory.layout.RecordLayout.RecLayoutParType;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyAscii;
import com.bosch.calmodel.caldataphy.CalDataPhyAxisPts;
import com.bosch.calmodel.caldataphy.CalDataPhyBoolean;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;

/**
 * Compare the calibration data of two objects as long as both objects are for the same characteristic.</br>
 * For that, the given physical data is converted into internal values in order to compare the quantized
 * values.
 */
public class CompareQuantized {

    private final Characteristic a2lCharacteristic;

    private final CalDataPhy calDataPhy1;

    private final CalDataPhy calDataPhy2;

    private final ItemsToCompare itemsToCompare;

    /**
     * Check if the two CalDataPhy objects representing just two different values of the passed a2l
     * characteristic have their calibration data equal.
     * 
     * @param a2lCharacteristic
     *            characteristic containing the calibration data
     * @param calDataPhy1
     *            first object of physical calibration data
     * @param calDataPhy2
     *            second object of physical calibration data
     * 
     * @return result of comparison, see com.bosch.calcomp.caldatautils.CalDataComparism.CompareResult
     *         for details
     */
    public static CompareResult isCalDataPhyEqual(final Characteristic a2lCharacteristic,
            final CalDataPhy calDataPhy1, final CalDataPhy calDataPhy2) {
        return isCalDataPhyEqualWithCause(a2lCharacteristic, calDataPhy1, calDataPhy2)
                .getCompareResult();
    }

    /**
     * Check if the two CalDataPhy objects representing just two different values of the passed a2l
     * characteristic have their calibration data equal, by considering all caldata items.</br>
     * If the result of the comparison is not equal, the cause of this result is additionally provided.
     * 
     * @param a2lCharacteristic
     *            characteristic containing the calibration data
     * @param calDataPhy1
     *            first object of physical calibration data
     * @param calDataPhy2
     *            second object of physical calibration data
     * 
     * @return result of comparison, see com.bosch.calcomp.caldatautils.CalDataComparism.CompareResult
     *         for details
     */
    public static CalDataComparism isCalDataPhyEqualWithCause(
            final Characteristic a2lCharacteristic, final CalDataPhy calDataPhy1, final CalDataPhy calDataPhy2) {
        ItemsToCompare itemConfiguration = ItemsToCompare.instanceOfCompareAllItems();
        CompareQuantized comparison = new CompareQuantized(a2lCharacteristic, calDataPhy1,
                calDataPhy2, itemConfiguration);
        return comparison.isCalDataPhyEqual();
    }

    /**
     * Check if the two CalDataPhy objects representing just two different values of the
     * passed a2l characteristic have their calibration data equal. In the caldata, only
     * items are considered, which are previously passed
     * 
     * @param a2lCharacteristic
     *            characteristic containing the calibration data
     * @param calDataPhy1
     *            first object of physical calibration data
     * @param calDataPhy2
     *            second object of physical calibration data
     * @param itemsToCompare
     *            only passed items of caldata will be compared
     *
     * @return result of comparison, see com.bosch.calcomp.caldatautils.CalDataComparism.CompareResult
     *         for details
     */
    public static CompareResult isEqualForPassedItems(final Characteristic a2lCharacteristic,
            final CalDataPhy calDataPhy1, final CalDataPhy calDataPhy2,
            final AvailableItemsForComparison... itemsToCompare) {
        return isEqualForPassedItemsWithCause(a2lCharacteristic, calDataPhy1, calDataPhy2,
                itemsToCompare).getCompareResult();
    }

    /**
     * Check if the two CalDataPhy objects representing just two different values of the
     * passed a2l characteristic have their calibration data equal. In the caldata,
     * only items are considered, which are previously passed.</br>
     * If the result of the comparison is not equal, the cause of this result is additionally provided.
     * 
     * @param a2lCharacteristic
     *            characteristic containing the calibration data
     * @param calDataPhy1
     *            first object of physical calibration data
     * @param calDataPhy2
     *            second object of physical calibration data
     * @param itemsToCompare
     *            only passed items of caldata will be compared
     *
     * @return result of comparison, see com.bosch.calcomp.caldatautils.CalDataComparism.CompareResult
     *         for details
     */
    public static CalDataComparism isEqualForPassedItemsWithCause(
            final Characteristic a2lCharacteristic, final CalDataPhy calDataPhy1, final CalDataPhy calDataPhy2,
            final AvailableItemsForComparison... itemsToCompare) {
        final ItemsToCompare itemConfiguration = ItemsToCompare
                .instanceOfCompareOnly(itemsToCompare);
        final CompareQuantized comparison = new CompareQuantized(a2lCharacteristic, calDataPhy1,
                calDataPhy2, itemConfiguration);
        return comparison.isCalDataPhyEqual();
    }

    /**
     * Check if the two CalDataPhy objects representing just two different values of the passed a2l
     * characteristic have their calibration data equal, by considering all cal-data, which is
     * not part of the passed list of excluded objects.
     * 
     * @param a2lCharacteristic
     *            characteristic containing the calibration data
     * @param calDataPhy1
     *            first object of physical calibration data
     * @param calDataPhy2
     *            second object of physical calibration data
     * @param itemsToExclude
     *            object, which should be excluded before comparing them
     * 
     * @return result of comparison, see com.bosch.calcomp.caldatautils.CalDataComparism.CompareResult
     *         for details
     */
    public static CompareResult isEqualForAllItemsExceptExcluded(
            final Characteristic a2lCharacteristic, final CalDataPhy calDataPhy1,
            final CalDataPhy calDataPhy2, final AvailableItemsForComparison... itemsToExclude) {
        return isEqualForAllItemsExceptExcludedWithCause(a2lCharacteristic, calDataPhy1,
                calDataPhy2, itemsToExclude).getCompareResult();
    }

    /**
     * Check if the two CalDataPhy objects representing just two different values of the passed a2l
     * characteristic have their calibration data equal, by considering all cal-data, which is
     * not part of the passed list of excluded objects.</br>
     * If the result of the comparison is not equal, the cause of this result is additionally provided.
     * 
     * @param a2lCharacteristic
     *            characteristic containing the calibration data
     * @param calDataPhy1
     *            first object of physical calibration data
     * @param calDataPhy2
     *            second object of physical calibration data
     * @param itemsToExclude
     *            object, which should be excluded before comparing them
     * 
     * @return result of comparison, see com.bosch.calcomp.caldatautils.CalDataComparism.CompareResult
     *         for details
     */
    public static CalDataComparism isEqualForAllItemsExceptExcludedWithCause(
            final Characteristic a2lCharacteristic, final CalDataPhy calDataPhy1,
            final CalDataPhy calDataPhy2, final AvailableItemsForComparison... itemsToExclude) {
        final ItemsToCompare itemConfiguration = ItemsToCompare.instanceOfCompareAllBut(itemsToExclude);
        final CompareQuantized comparison = new CompareQuantized(a2lCharacteristic, calDataPhy1,
                calDataPhy2, itemConfiguration);
        return comparison.isCalDataPhyEqual();
    }

    private final String reasonForDifference = "";

    private CompareQuantized(final Characteristic a2lCharacteristic, final CalDataPhy calDataPhy1,
            final CalDataPhy calDataPhy2, final ItemsToCompare itemsToCompare) {
        this.a2lCharacteristic = a2lCharacteristic;
        this.calDataPhy1 = calDataPhy1;
        this.calDataPhy2 = calDataPhy2;
        this.itemsToCompare = itemsToCompare;
    }

    private CalDataComparism isCalDataPhyEqual() {
        CalDataComparism result = CalDataComparism.compareResultNotDefined();
        if ((a2lCharacteristic == null) || (calDataPhy1 == null) || (calDataPhy2 == null)) {
            return CalDataComparism.compareResultWithDescription(CompareResult.PARAMETER_ERROR,
                    String.format("Field %s is null%n", (a2lCharacteristic == null) ?
                            "A2LCharacteristic" :
                                (calDataPhy1 == null) ? "First Call Data Object" :
                                    "Second CalDataObject"));
        }
        if (!calDataPhy1.getClass().equals(calDataPhy2.getClass())) {
            return CalDataComparism.compareResultWithDescription(
                    CompareResult.DIFF_CHARACTERISTIC_TYPES, calDataPhy1.getClass().getName() + "/"
                            + calDataPhy2.getClass().getName());
        }

        else if (calDataPhy1 == calDataPhy2) {
            return CalDataComparism.compareResult(CompareResult.EQUAL);
        }

        else {
            final MetaDataDifference metaDataNotEqual = isMetaDataNotEqual(calDataPhy1,
                    calDataPhy2);
            if (!metaDataNotEqual.isMetaDataEqual()) {
                return CalDataComparism
                        .compareResultWithDescription(CompareResult.NOT_EQUAL,
                                metaDataNotEqual.getMetaDataDifferences());
            }

            final String unitInA2L = a2lCharacteristic.getCompuMethodRef().getUnit();
            final String unitInCalData1 = calDataPhy1.getUnit();
            final String unitInCalData2 = calDataPhy2.getUnit();

            if (shouldUnitInA2LBeConsidered() && !isUnitEqual(unitInA2L, unitInCalData1,
                    unitInCalData2)) {
                return CalDataComparism.compareResult(CompareResult.DIFF_UNITS);
            }

            if (calDataPhy1 instanceof CalDataPhyValue) {
                if ((a2lCharacteristic instanceof CharacteristicValue)) {
                    final CharacteristicValue charValue = (CharacteristicValue) a2lCharacteristic;
                    final CompuMethod compuMethodRef = charValue.getCompuMethodRef();
                    final DataType a2lDataType = charValue.getRecordLayoutRef()
                            .getParameter(RecLayoutParType.FNC_VALUES).getA2LDataType();

                    result = compareInternalValueOf(
                            ((CalDataPhyValue) calDataPhy1).getAtomicValuePhy(),
                            ((CalDataPhyValue) calDataPhy2).getAtomicValuePhy(),
                            compuMethodRef, a2lDataType);
                }

                else {
                    return CalDataComparism
                            .compareResult(CompareResult.DIFF_CHARACTERISTIC_TYPES);
                }
            }

            else if (calDataPhy1 instanceof CalDataPhyValBlk) {
                if ((a2lCharacteristic instanceof CharacteristicValueBlock)) {
                    final CharacteristicValueBlock charValueBlock = (CharacteristicValueBlock) a2lCharacteristic;
                    final CompuMethod compuMethodRef = charValueBlock.getCompuMethodRef();
                    final DataType a2lDataType = charValueBlock.getRecordLayoutRef()
                            .getParameter(RecLayoutParType.FNC_VALUES).getA2LDataType();
                    final CalDataPhyValBlk valueBlock = (CalDataPhyValBlk) calDataPhy1;
                    final CalDataPhyValBlk valueBlockToCompare = (CalDataPhyValBlk) calDataPhy2;
                    final AtomicValuePhy[][][] values = valueBlock.getAtomicValuePhy();
                    final AtomicValuePhy[][][] valuesToCompare = valueBlockToCompare
                            .getAtomicValuePhy();

                    result = compareInternalValueOf(values, valuesToCompare, compuMethodRef,
                            a2lDataType);

                }

                else {
                    return CalDataComparism
                            .compareResult(CompareResult.DIFF_CHARACTERISTIC_TYPES);
                }
            }

            else if (calDataPhy1 instanceof CalDataPhyAscii) {
                if ((a2lCharacteristic instanceof CharacteristicAscii)) {
                    final CharacteristicAscii charAscii = (CharacteristicAscii) a2lCharacteristic;
                    final CompuMethod compuMethodRef = charAscii.getCompuMethodRef();
                    final A2LGeneralTypes.DataType a2lDataType = charAscii.getRecordLayoutRef()
                            .getParameter(RecLayoutParType.FNC_VALUES).getA2LDataType();

                    final CalDataPhyAscii ascii = (CalDataPhyAscii) calDataPhy1;
                    final CalDataPhyAscii asciiToCompare = (CalDataPhyAscii) calDataPhy2;

                    // null characters are ignored in the comparison
                    final AtomicValuePhy[] values = Arrays.stream(ascii.getAtomicValuePhy())
                            .filter(value -> value.getCValue() != '\u0000')
                            .toArray(AtomicValuePhy[]::new);
                    final AtomicValuePhy[] valuesToCompare = Arrays
                            .stream(asciiToCompare.getAtomicValuePhy())
                            .filter(value -> value.getCValue() != '\u0000')
                            .toArray(AtomicValuePhy[]::new);

                    result = compareInternalValueOf(values, valuesToCompare, compuMethodRef,
                            a2lDataType);

                }

                else {
                    return CalDataComparism
                            .compareResult(CompareResult.DIFF_CHARACTERISTIC_TYPES);
                }
            }

            else if (calDataPhy1 instanceof CalDataPhyAxisPts) {
                final CompuMethod compuMethodRef = a2lCharacteristic.getCompuMethodRef();
                final DataType a2lDataType = a2lCharacteristic.getRecordLayoutRef()
                        .getParameter(RecLayoutParType.AXIS_PTS_X).getA2LDataType();

                final CalDataPhyAxisPts axisPts = (CalDataPhyAxisPts) calDataPhy1;
                final CalDataPhyAxisPts axisPtsToCompare = (CalDataPhyAxisPts) calDataPhy2;
                final AtomicValuePhy[] values = axisPts.getAtomicValuePhy();
                final AtomicValuePhy[] valuesToCompare = axisPtsToCompare.getAtomicValuePhy();

                result = compareInternalValueOf(values, valuesToCompare, compuMethodRef,
                        a2lDataType);

            }

            else if (calDataPhy1 instanceof CalDataPhyBoolean) {
                final CompuMethod compuMethodRef = a2lCharacteristic.getCompuMethodRef();
                final DataType a2lDataType = a2lCharacteristic.getRecordLayoutRef()
                        .getParameter(RecLayoutParType.FNC_VALUES).getA2LDataType();

                final CalDataPhyBoolean bool = (CalDataPhyBoolean) calDataPhy1;
                final CalDataPhyBoolean anotherBool = (CalDataPhyBoolean) calDataPhy2;
                final AtomicValuePhy valueOfBoolean = bool.getAtomicValuePhy();
                final AtomicValuePhy valueOfTheOtherBoolean = anotherBool.getAtomicValuePhy();

                result = compareInternalValueOf(valueOfBoolean, valueOfTheOtherBoolean,
                        compuMethodRef, a2lDataType);
            }

            else if (calDataPhy1 instanceof CalDataPhyCurve) {
                if ((a2lCharacteristic instanceof CharacteristicCurve)) {
                    final CharacteristicCurve charCurve = (CharacteristicCurve) a2lCharacteristic;
                    CompuMethod compuMethodRef = charCurve.getAxisDescriptionX()
                            .getCompuMethodRef();
                    DataType a2lDataType = null;

                    final CalDataPhyCurve curve = (CalDataPhyCurve) calDataPhy1;
                    final CalDataPhyCurve anotherCurve = (CalDataPhyCurve) calDataPhy2;

                    if (A2LUtil.getAxisType(charCurve.getAxisDescriptionX().getAttribute())
                            .equals("FIX_AXIS")) {
                        if (!curve.getCalDataAxisX().equals(anotherCurve.getCalDataAxisX())) {

                            String format = charCurve.getAxisDescriptionX().getFormat();
                            a2lDataType = DataType.FLOAT64_IEEE;
                            final AtomicValuePhy[] axisOfCurve = curve.getCalDataAxisX()
                                    .getAtomicValuePhy();
                            final AtomicValuePhy[] axisOfTheOtherCurve = anotherCurve
                                    .getCalDataAxisX().getAtomicValuePhy();

                            final CalDataComparism compareResultAxis = compareInternalValueOf(axisOfCurve,
                                    axisOfTheOtherCurve, compuMethodRef, a2lDataType, format);
                            if (compareResultAxis.getCompareResult() != CompareResult.EQUAL) {
                                return compareResultAxis;
                            }
                        }
                    }

                    else {

                        if (A2LUtil.getAxisType(charCurve.getAxisDescriptionX().getAttribute())
                                .equals("COM_AXIS")) {

                            a2lDataType = charCurve.getAxisDescriptionX().getAxisPtsRef()
                                    .getRecordLayoutRef()
                                    .getParameter(RecLayoutParType.AXIS_PTS_X).getA2LDataType();
                        }

                        else {

                            a2lDataType = a2lCharacteristic.getRecordLayoutRef()
                                    .getParameter(RecLayoutParType.AXIS_PTS_X).getA2LDataType();
                        }

                        final AtomicValuePhy[] axisOfCurve = curve.getCalDataAxisX()
                                .getAtomicValuePhy();
                        final AtomicValuePhy[] axisOfTheOtherCurve = anotherCurve
                                .getCalDataAxisX().getAtomicValuePhy();

                        final CalDataComparism compareResultAxis = compareInternalValueOf(axisOfCurve,
                                axisOfTheOtherCurve, compuMethodRef, a2lDataType);
                        if (compareResultAxis.getCompareResult() != CompareResult.EQUAL) {
                            return compareResultAxis;
                        }
                    }

                    compuMethodRef = charCurve.getCompuMethodRef();
                    a2lDataType = a2lCharacteristic.getRecordLayoutRef()
                            .getParameter(RecLayoutParType.FNC_VALUES).getA2LDataType();
                    final AtomicValuePhy[] valuesOfCurve = curve.getAtomicValuePhy();
                    final AtomicValuePhy[] valuesOfTheOtherCurve = anotherCurve
                            .getAtomicValuePhy();

                    result = compareInternalValueOf(valuesOfCurve, valuesOfTheOtherCurve,
                            compuMethodRef, a2lDataType);
                }

                else {
                    return CalDataComparism
                            .compareResult(CompareResult.DIFF_CHARACTERISTIC_TYPES);
                }
            }

            else if (calDataPhy1 instanceof CalDataPhyMap) {
                if ((a2lCharacteristic instanceof CharacteristicMap)) {

                    final CalDataPhyMap map = (CalDataPhyMap) calDataPhy1;
                    final CalDataPhyMap mapToCompare = (CalDataPhyMap) calDataPhy2;

                    final CharacteristicMap charMap = (CharacteristicMap) a2lCharacteristic;

                    CompuMethod compuMethodRef = charMap.getAxisDescriptionX().getCompuMethodRef();
                    DataType a2lDataType = null;

                    if (A2LUtil.getAxisType(charMap.getAxisDescriptionX().getAttribute())
                            .equals("FIX_AXIS")) {
                        if (!map.getCalDataAxisX().equals(mapToCompare.getCalDataAxisX())) {

                            final String format = charMap.getAxisDescriptionX().getFormat();
                            a2lDataType = DataType.FLOAT64_IEEE;

                            final AtomicValuePhy[] axisOfCurve = map.getCalDataAxisX()
                                    .getAtomicValuePhy();
                            final AtomicValuePhy[] axisOfTheOtherCurve = mapToCompare
                                    .getCalDataAxisX().getAtomicValuePhy();

                            final CalDataComparism compareResultAxis = compareInternalValueOf(axisOfCurve,
                                    axisOfTheOtherCurve, compuMethodRef, a2lDataType, format);

                            if (compareResultAxis.getCompareResult() != CompareResult.EQUAL) {
                                return CalDataComparism
                                        .compareResultWithDescription(CompareResult.NOT_EQUAL,
                                                "Differences in AXIS; A2L Axis type = FIX_AXIS");
                            }
                        }
                    }

                    else {

                        if (A2LUtil.getAxisType(charMap.getAxisDescriptionX().getAttribute())
                                .equals("COM_AXIS")) {

                            a2lDataType = charMap.getAxisDescriptionX().getAxisPtsRef()
                                    .getRecordLayoutRef()
                                    .getParameter(RecLayoutParType.AXIS_PTS_X).getA2LDataType();
                        }

                        else {

                            a2lDataType = a2lCharacteristic.getRecordLayoutRef()
                                    .getParameter(RecLayoutParType.AXIS_PTS_X).getA2LDataType();
                        }

                        final AtomicValuePhy[] xAxisOfCurve = map.getCalDataAxisX()
                                .getAtomicValuePhy();
                        final AtomicValuePhy[] xAxisOfTheOtherCurve = mapToCompare.getCalDataAxisX()
                                .getAtomicValuePhy();

                        final CalDataComparism compareResultAxis = compareInternalValueOf(xAxisOfCurve,
                                xAxisOfTheOtherCurve, compuMethodRef, a2lDataType);

                        if (compareResultAxis.getCompareResult() != CompareResult.EQUAL) {
                            return compareResultAxis;
                        }
                    }

                    compuMethodRef = charMap.getAxisDescriptionY().getCompuMethodRef();

                    if (A2LUtil.getAxisType(charMap.getAxisDescriptionY().getAttribute())
                            .equals("FIX_AXIS")) {
                        if (!map.getCalDataAxisY().equals(mapToCompare.getCalDataAxisY())) {

                            final String format = charMap.getAxisDescriptionY().getFormat();
                            a2lDataType = DataType.FLOAT64_IEEE;

                            final AtomicValuePhy[] axisOfCurve = map.getCalDataAxisY()
                                    .getAtomicValuePhy();
                            final AtomicValuePhy[] axisOfTheOtherCurve = mapToCompare
                                    .getCalDataAxisY().getAtomicValuePhy();

                            final CalDataComparism compareResultAxis = compareInternalValueOf(axisOfCurve,
                                    axisOfTheOtherCurve, compuMethodRef, a2lDataType, format);

                            if (compareResultAxis.getCompareResult() != CompareResult.EQUAL) {
                                return CalDataComparism
                                        .compareResultWithDescription(CompareResult.NOT_EQUAL,
                                                "Differences in AXIS; A2L Axis type = FIX_AXIS");
                            }
                        }
                    }

                    else {
                        a2lDataType = null;

                        if (A2LUtil.getAxisType(charMap.getAxisDescriptionY().getAttribute())
                                .equals("COM_AXIS")) {

                            a2lDataType = charMap.getAxisDescriptionY().getAxisPtsRef()
                                    .getRecordLayoutRef()
                                    .getParameter(RecLayoutParType.AXIS_PTS_X).getA2LDataType();
                        }

                        else if (A2LUtil.getAxisType(charMap.getAxisDescriptionY().getAttribute())
                                .equals("FIX_AXIS")) {

                            a2lDataType = DataType.SBYTE;

                        }

                        else {

                            a2lDataType = a2lCharacteristic.getRecordLayoutRef()
                                    .getParameter(RecLayoutParType.AXIS_PTS_Y).getA2LDataType();
                        }

                        final AtomicValuePhy[] yAxisOfCurve = map.getCalDataAxisY()
                                .getAtomicValuePhy();
                        final AtomicValuePhy[] yAxisOfTheOtherCurve = mapToCompare.getCalDataAxisY()
                                .getAtomicValuePhy();

                        final CalDataComparism compareResultAxis = compareInternalValueOf(yAxisOfCurve,
                                yAxisOfTheOtherCurve, compuMethodRef, a2lDataType);

                        if (compareResultAxis.getCompareResult() != CompareResult.EQUAL) {
                            return compareResultAxis;
                        }
                    }

                    compuMethodRef = charMap.getCompuMethodRef();
                    a2lDataType = a2lCharacteristic.getRecordLayoutRef()
                            .getParameter(RecLayoutParType.FNC_VALUES).getA2LDataType();
                    final AtomicValuePhy[][] valuesOfmap = map.getAtomicValuePhy();
                    final AtomicValuePhy[][] valuesOfTheOthermap = mapToCompare.getAtomicValuePhy();

                    result = compareInternalValueOf(valuesOfmap, valuesOfTheOthermap, compuMethodRef,
                            a2lDataType);
                }

                else {
                    return CalDataComparism
                            .compareResult(CompareResult.DIFF_CHARACTERISTIC_TYPES);
                }
            }
        }
        return result;
    }

    private CalDataComparism compareInternalValueOf(final AtomicValuePhy[] atomicValues,
            final AtomicValuePhy[] otherAtomicValues, final CompuMethod compuMethodRef,
            final DataType a2lDataType) {

        if (notSameSize(atomicValues, otherAtomicValues)) {
            return CalDataComparism.compareResultNotEqual();
        }

        for (int i = 0; i < atomicValues.length; i++) {
            final CalDataComparism elementResult = compareInternalValueOf(atomicValues[i],
                    otherAtomicValues[i], compuMethodRef, a2lDataType);
            if (elementResult.getCompareResult().equals(CompareResult.NOT_EQUAL)) {
                return elementResult;
            }
        }
        return CalDataComparism.compareResultEqual();
    }

    private CalDataComparism compareInternalValueOf(final AtomicValuePhy[] atomicValues,
            final AtomicValuePhy[] otherAtomicValues, final CompuMethod compuMethodRef,
            final DataType a2lDataType, final String format) {

        if (notSameSize(atomicValues, otherAtomicValues)) {
            return CalDataComparism.compareResultNotEqual();
        }

        for (int i = 0; i < atomicValues.length; i++) {
            final CalDataComparism elementResult = compareInternalValueOf(atomicValues[i],
                    otherAtomicValues[i], compuMethodRef, a2lDataType, format);
            if (elementResult.getCompareResult().equals(CompareResult.NOT_EQUAL)) {
                return elementResult;
            }
        }
        return CalDataComparism.compareResultEqual();
    }

    private CalDataComparism compareInternalValueOf(final AtomicValuePhy atomicValue,
            final AtomicValuePhy anotherAtomicValue,
            final CompuMethod compuMethodRef, final DataType a2lDataType) {
        return compareAtomicValue(compuMethodRef, a2lDataType, atomicValue, anotherAtomicValue);
    }

    private CalDataComparism compareInternalValueOf(final AtomicValuePhy atomicValue,
            final AtomicValuePhy anotherAtomicValue,
            final CompuMethod compuMethodRef, final DataType a2lDataType, final String format) {
        return compareAtomicValue(compuMethodRef, a2lDataType, atomicValue, anotherAtomicValue,
                format);
    }

    private boolean isUnitEqual(final String unit, final String unit2, final String unit3) {
        if (unit.equals(unit2) && unit.equals(unit3)) {
            return true;
        }
        return false;
    }

    public MetaDataDifference isMetaDataNotEqual(final CalDataPhy calDataPhy,
            final CalDataPhy toCompareWith) {
        return new MetaDataDifference(calDataPhy, toCompareWith, itemsToCompare);
    }

    private CalDataComparism compareInternalValueOf(final AtomicValuePhy[][] atomicValues,
            final AtomicValuePhy[][] otherAtomicValues, final CompuMethod compuMethodRef,
            final DataType a2lDataType) {

        if (notSameSize(atomicValues, otherAtomicValues)) {
            return CalDataComparism.compareResultNotEqual();
        }

        for (int i = 0; i < atomicValues.length; i++) {
            final CalDataComparism elementResult = compareInternalValueOf(atomicValues[i],
                    otherAtomicValues[i], compuMethodRef, a2lDataType);
            if (elementResult.getCompareResult().equals(CompareResult.NOT_EQUAL)) {
                return elementResult;
            }
        }
        return CalDataComparism.compareResultEqual();
    }

    private CalDataComparism compareInternalValueOf(final AtomicValuePhy[][] atomicValues,
            final AtomicValuePhy[][] otherAtomicValues, final CompuMethod compuMethodRef,
            final DataType a2lDataType, final String format) {

        if (notSameSize(atomicValues, otherAtomicValues)) {
            return CalDataComparism.compareResultNotEqual();
        }

        for (int i = 0; i < atomicValues.length; i++) {
            final CalDataComparism elementResult = compareInternalValueOf(atomicValues[i],
                    otherAtomicValues[i], compuMethodRef, a2lDataType, format);
            if (elementResult.getCompareResult().equals(CompareResult.NOT_EQUAL)) {
                return elementResult;
            }
        }
        return CalDataComparism.compareResultEqual();
    }

    private CalDataComparism compareInternalValueOf(final AtomicValuePhy[][][] atomicValues,
            final AtomicValuePhy[][][] otherAtomicValues, final CompuMethod compuMethodRef,
            final DataType a2lDataType) {

        if (notSameSize(atomicValues, otherAtomicValues)) {
            return CalDataComparism.compareResultNotEqual();
        }

        for (int i = 0; i < atomicValues.length; i++) {
            final CalDataComparism elementResult = compareInternalValueOf(atomicValues[i],
                    otherAtomicValues[i], compuMethodRef, a2lDataType);
            if (elementResult.getCompareResult().equals(CompareResult.NOT_EQUAL)) {
                return elementResult;
            }
        }
        return CalDataComparism.compareResultEqual();
    }

    private CalDataComparism compareInternalValueOf(final AtomicValuePhy[][][] atomicValues,
            final AtomicValuePhy[][][] otherAtomicValues, final CompuMethod compuMethodRef,
            final DataType a2lDataType, final String format) {

        if (notSameSize(atomicValues, otherAtomicValues)) {
            return CalDataComparism.compareResultNotEqual();
        }

        for (int i = 0; i < atomicValues.length; i++) {
            final CalDataComparism elementResult = compareInternalValueOf(atomicValues[i],
                    otherAtomicValues[i], compuMethodRef, a2lDataType, format);
            if (elementResult.getCompareResult().equals(CompareResult.NOT_EQUAL)) {
                return elementResult;
            }
        }
        return CalDataComparism.compareResultEqual();
    }

    private boolean notSameSize(final Object[] array, final Object[] anotherArray) {
        return array.length != anotherArray.length;
    }

    private CalDataComparism compareAtomicValue(final CompuMethod compuMethod,
            final DataType dataType, final AtomicValuePhy aValPhy1,
            final AtomicValuePhy aValPhy2) {

        CalDataComparism result = CalDataComparism.compareResultNotDefined();
        compuMethod.getConversionType();

        final InternalValueCalculation val1 = InternalValueCalculation
                .calculateInternalValueByMatchingType(aValPhy1.getDValue(), aValPhy1.getSValue());

        final InternalValueCalculation val2 = InternalValueCalculation
                .calculateInternalValueByMatchingType(aValPhy2.getDValue(), aValPhy2.getSValue());

        final double intDouble1 = compuMethod.getConversion().toInt(val1);
        final double intDouble2 = compuMethod.getConversion().toInt(val2);

        if (compareIntDouble(dataType, intDouble1, intDouble2)) {
            result = CalDataComparism.compareResultEqual();
        }

        else {
            result =
                    CalDataComparism
                    .compareResultNotEqual(String.format("Label Name: %s; Internal Value different (%s <-> %s)%n",
                            calDataPhy1.getName(), intDouble1, intDouble2));
        }
        return result;
    }

    private CalDataComparism compareAtomicValue(final CompuMethod compuMethod,
            final DataType dataType, final AtomicValuePhy aValPhy1,
            final AtomicValuePhy aValPhy2, final String format) {

        CalDataComparism result = CalDataComparism.compareResultNotDefined();
        compuMethod.getConversionType();

        // the number of decimals is taken from the part of the format after the last dot
        final String usedFormat = (format.isEmpty() || !format.contains(".")) ? compuMethod.getFormat() : format;
        final Integer numOfDecimals = Integer.valueOf(usedFormat.substring(usedFormat.lastIndexOf(".") + 1));

        final String dblAsString1 = Double.valueOf(aValPhy1.getDValue()).toString();
        final String dblAsString2 = Double.valueOf(aValPhy2.getDValue()).toString();

        final double doubleValue1 = new BigDecimal(dblAsString1).setScale(numOfDecimals, RoundingMode.HALF_UP).doubleValue();
        final double doubleValue2 = new BigDecimal(dblAsString2).setScale(numOfDecimals, RoundingMode.HALF_UP).doubleValue();

        final InternalValueCalculation val1 = InternalValueCalculation
                .calculateInternalValueByMatchingType(doubleValue1, aValPhy1.getSValue());

        final InternalValueCalculation val2 = InternalValueCalculation
                .calculateInternalValueByMatchingType(doubleValue2, aValPhy2.getSValue());

        final double intDouble1 = compuMethod.getConversion().toInt(val1);
        final double intDouble2 = compuMethod.getConversion().toInt(val2);

        if (compareIntDouble(dataType, intDouble1, intDouble2, usedFormat)) {
            result = CalDataComparism.compareResultEqual();
        }

        else {
            result =
                    CalDataComparism
                    .compareResultNotEqual(String.format("Label Name: %s; Internal Value different (%s <-> %s)%n",
                            calDataPhy1.getName(), intDouble1, intDouble2));
        }
        return result;
    }

    private boolean compareIntDouble(final DataType dataType, final double intDouble1,
            final double intDouble2) {

        if (A2LGeneralTypes.isIntDataType(dataType)) {

            long a2lValue1 = Math.round(intDouble1);
            long a2lValue2 = Math.round(intDouble2);

            a2lValue1 = getMaxValueOfTypeWhenValueMaxPlusOne(dataType, a2lValue1);
            a2lValue2 = getMaxValueOfTypeWhenValueMaxPlusOne(dataType, a2lValue2);

            if (a2lValue1 == a2lValue2) {
                return true;
            }

            return false;
        }

        else if (dataType.equals(DataType.FLOAT32_IEEE)) {

            final float flValue1 = (float) intDouble1;
            final float flValue2 = (float) intDouble2;

            if (Math.abs(flValue1 - flValue2) < 1.0E-5) {
                return true;
            }

            return false;
        }

        else {

            if (Math.abs(intDouble1 - intDouble2) < 1.0E-9) {
                return true;
            }

            return false;
        }
    }

    /**
     * A rounded value one above the maximum of the data type is clamped to that maximum.
     */
    private long getMaxValueOfTypeWhenValueMaxPlusOne(final DataType dataType, final long aValue) {

        long newValue = aValue;

        if (newValue == A2LUtil.getMaxValue(dataType.toString()) + 1L) {
            newValue = A2LUtil.getMaxValue(dataType.toString());
        }
        return newValue;
    }

    private boolean compareIntDouble(final DataType dataType, final double intDouble1,
            final double intDouble2, final String format) {
        float delta;

        Integer numOfDecimals = null;
        numOfDecimals = Integer.valueOf(format.substring(format.lastIndexOf(".") + 1));

        delta = Float.parseFloat("1.0E-" + numOfDecimals);

        if (A2LGeneralTypes.isIntDataType(dataType)) {

            final long a2lValue1 = Math.round(intDouble1);
            final long a2lValue2 = Math.round(intDouble2);

            if (a2lValue1 == a2lValue2) {
                return true;
            }

            return false;
        }

        else {

            if (Math.abs(intDouble1 - intDouble2) < delta) {
                return true;
            }

            return false;
        }
    }

    private RecordLayout.RecLayoutParType getRecordLayoutParameterType() {
        return ((calDataPhy1 instanceof CalDataPhyAxisPts) ? RecordLayout.RecLayoutParType.AXIS_PTS_X
                : RecordLayout.RecLayoutParType.FNC_VALUES);
    }

    private boolean shouldUnitInA2LBeConsidered() {
        return itemsToCompare.shouldBeConsideredForComparison(AvailableItemsForComparison.A2L_UNIT);
    }

    private boolean shouldUnitInCalDataBeConsidered() {
        return itemsToCompare.shouldBeConsideredForComparison(AvailableItemsForComparison.CAL_DATA_UNITS);
    }

    private boolean shouldTextBitInCalDataBeConsidered() {
        return itemsToCompare.shouldBeConsideredForComparison(AvailableItemsForComparison.TEXT_BIT);
    }
}
