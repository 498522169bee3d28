/*
 * Packs the outcome of comparing two calibration data objects as a CompareResult plus a free-text
 * cause, built through the static factories or the public constructors. Only the result takes part
 * in equals and hashCode, so two instances with the same result but different causes compare
 * equal.
 */
package com.bosch.calcomp.caldatautils;

public class CalDataComparism {

	public enum CompareResult implements Comparable<CompareResult> {
		EQUAL, NOT_EQUAL, DIFF_UNITS, DIFF_CHARACTERISTIC_TYPES, PARAMETER_ERROR, NOT_DEFINED;

		/**
		 * Maps true to EQUAL and false to NOT_EQUAL; no other constant is produced here.
		 */
		public static CompareResult forBoolean(boolean booleanValue) {
			if (booleanValue) {
				return EQUAL;
			} else {
				return NOT_EQUAL;
			}
		}

	}

	private static String CAUSE_NOT_DEFINED = "Not Defined";

	public static CalDataComparism compareResultWithDescription(CompareResult compareResult, String causeForResult) {
		return new CalDataComparism(compareResult, causeForResult);
	}

	public static CalDataComparism compareResultEqual() {
		return new CalDataComparism(CompareResult.EQUAL);
	}

	public static CalDataComparism compareResultNotDefined() {
		return new CalDataComparism(CompareResult.NOT_DEFINED);
	}

	public static CalDataComparism compareResultNotEqual(String causeForResult) {
		return new CalDataComparism(CompareResult.NOT_EQUAL, causeForResult);
	}

	public static CalDataComparism compareResultNotEqual() {
		return new CalDataComparism(CompareResult.NOT_EQUAL);
	}

	public static CalDataComparism compareResult(CompareResult compareResult) {
		return new CalDataComparism(compareResult);
	}

	/**
	 * Field initializers run before the constructor body, so the one-argument constructor keeps
	 * this default and the two-argument one overwrites it, even with null.
	 */
	private String causeForResult = CAUSE_NOT_DEFINED;
	private final CompareResult compareResult;

	public CalDataComparism(CompareResult compareResult) {
		this.compareResult = compareResult;
	}

	public CalDataComparism(CompareResult compareResult, String causeForResult) {
		this.compareResult = compareResult;
		this.causeForResult = causeForResult;
	}

	public String getCauseForResult() {
		return causeForResult;
	}

	public CompareResult getCompareResult() {
		return compareResult;
	}

	@Override
	public int hashCode() {
		int result = 1;
		// Hashes only compareResult to stay consistent with equals, which ignores causeForResult;
		// a null result gives 31 * 1 + 0 = 31.
		result = 31 * result + ((compareResult == null) ? 0 : compareResult.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		CalDataComparism other = (CalDataComparism) obj;
		// Enum constants are singletons, so reference comparison is enough here.
		if (compareResult != other.compareResult) {
			return false;
		}
		return true;

	}

}
