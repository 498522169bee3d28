/*
 * Common contract for comparing two physical atomic values, implemented by the exact-equality and
 * compu-method strategies. Its equals takes two values and is an overload, not Object.equals.
 */
package com.bosch.calcomp.caldatautils.comparison.value;

import com.bosch.calcomp.caldatautils.CalDataComparism;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;

public interface ValueComparison {

    boolean equals(AtomicValuePhy other, AtomicValuePhy another);

    CalDataComparism.CompareResult getCompareResult(AtomicValuePhy atomicValue, AtomicValuePhy anotherAtomicValue);

}
