/*
 * Compares two physical values by turning each back into an internal value through the compu
 * method's conversion, then comparing the internal numbers according to the A2L data type. Integer
 * types are compared after rounding, and other types within an absolute tolerance of 1e-9. Both
 * interface methods route through compareAtomicValue.
 */
package com.bosch.calcomp.caldatautils.comparison.value;

import com.bosch.calcomp.caldatautils.CalDataComparism;
import com.bosch.calmodel.a2ldata.A2LGeneralTypes;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethod;
import com.bosch.calmodel.a2ldata.module.compute.InternalValueCalculation;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;

public class CompuMethodComparison implements ValueComparison {

    private final CompuMethod compuMethod;
    private final A2LGeneralTypes.DataType dataType;

    public CompuMethodComparison(CompuMethod compuMethod, A2LGeneralTypes.DataType dataType) {
        this.compuMethod = compuMethod;
        this.dataType = dataType;
    }

    /**
     * The NOT_DEFINED default is always overwritten by the if/else below, so only EQUAL or
     * NOT_EQUAL is returned.
     */
    public CalDataComparism.CompareResult compareAtomicValue(AtomicValuePhy aValPhy1, AtomicValuePhy aValPhy2) {
        CalDataComparism.CompareResult result = CalDataComparism.CompareResult.NOT_DEFINED;

        compuMethod.getConversionType();
        // Each value's double and string forms go into the internal-value calculation before
        // conversion.
        InternalValueCalculation val1 = InternalValueCalculation.calculateInternalValueByMatchingType(aValPhy1.getDValue(),
                aValPhy1.getSValue());
        InternalValueCalculation val2 = InternalValueCalculation.calculateInternalValueByMatchingType(aValPhy2.getDValue(),
                aValPhy2.getSValue());

        double intDouble1 = compuMethod.getConversion().toInt(val1);
        double intDouble2 = compuMethod.getConversion().toInt(val2);

        // For an integer type, internal values 3.4 and 2.6 both round to 3, giving EQUAL, while
        // 2.5 and 2.4 round to 3 and 2, giving NOT_EQUAL.
        if (compareIntDouble(dataType, intDouble1, intDouble2)) {
            result = CalDataComparism.CompareResult.EQUAL;
        } else {
            result = CalDataComparism.CompareResult.NOT_EQUAL;
        }

        return result;
    }

    /**
     * Compare the intDouble1 and intDouble2.
     * If dataType is an integer type, compare round(intDouble1) and round(intDouble2),
     * else compare abs(intDouble1 - intDouble2) < 1e-9.
     */
    private boolean compareIntDouble(A2LGeneralTypes.DataType dataType, double intDouble1, double intDouble2) {
        if (A2LGeneralTypes.isIntDataType(dataType)) {
            if (Math.round(intDouble1) == Math.round(intDouble2)) {
                return true;
            } else {
                return false;
            }

        } else {
            // For a non-integer type, 1.0 and 1.0000000001 differ by about 1e-10, so they count as
            // equal. A NaN difference fails the test and yields false.
            if (Math.abs(intDouble1 - intDouble2) < 1e-9) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean equals(AtomicValuePhy atomicValue, AtomicValuePhy anotherAtomicValue) {
        return compareAtomicValue(atomicValue, anotherAtomicValue).equals(CalDataComparism.CompareResult.EQUAL);
    }

    @Override
    public CalDataComparism.CompareResult getCompareResult(AtomicValuePhy atomicValue, AtomicValuePhy anotherAtomicValue) {
        return compareAtomicValue(atomicValue, anotherAtomicValue);
    }
}
