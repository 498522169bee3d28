/*
 * Compares two physical values by AtomicValuePhy.equals, with no unit conversion or tolerance. It
 * is the strategy returned for fixed axes.
 */
package com.bosch.calcomp.caldatautils.comparison.value;

import com.bosch.calcomp.caldatautils.CalDataComparism;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;

public class AtomicValueComparison implements ValueComparison {

    public AtomicValueComparison() {
    }

    @Override
    public boolean equals(AtomicValuePhy atomicValue, AtomicValuePhy anotherAtomicValue) {
        return atomicValue.equals(anotherAtomicValue);
    }

    @Override
    public CalDataComparism.CompareResult getCompareResult(AtomicValuePhy atomicValue, AtomicValuePhy anotherAtomicValue) {
        // Yields only EQUAL or NOT_EQUAL, never NOT_DEFINED. A null first argument throws
        // NullPointerException.
        return atomicValue.equals(anotherAtomicValue) ? CalDataComparism.CompareResult.EQUAL : CalDataComparism.CompareResult.NOT_EQUAL;
    }
}
