/*
 * Decides whether a label's physical values pass a value filter, giving 1 for a match, 0 for no
 * match and -1 for an error. The two valuesEqual overloads are the entry points, for a flat value
 * array or a three-level VAL_BLK array. Each one resolves the reference value and then routes by
 * position code, either to the specific-index helper or to the all/any/not-applicable helpers.
 * Every element comparison goes to compareTextValue for text labels or to applyRelationalOperator
 * for numeric ones. The invers flag is applied last, through valueMatching and valueNotMatching.
 * The only shared state is the lazily created instance.
 */
package com.bosch.calcomp.caldataanalyzer.filter.labelfilter.impl;

import com.bosch.calcomp.adapter.logger.util.LoggerUtil;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;

/**
 * Comparison helpers for label value filters. Results are 1 (match), 0 (no
 * match) or -1 (error).
 */
public class LabelValueFilterUtil {

	/**
	 * Holds the single instance that getInstance creates; the class keeps no other state, so each
	 * result depends only on the arguments passed in.
	 */
	private static LabelValueFilterUtil lblValueFilterUtil = null;

	/** Constant for = operator */
	public static final int EQUAL = 0;

	/** Constant for &gt; operator */
	public static final int GREATER_THAN = 1;

	/** Constant for &gt;= operator */
	public static final int GREATER_OR_EQUAL = 2;

	/** Constant for &lt; operator */
	public static final int LESS_THAN = 3;

	/** Constant for &lt;= operator */
	public static final int LESS_OR_EQUAL = 4;

	/** Constant for &lt;&gt; operator */
	public static final int NOT_EQUAL = 5;

	/** Constant for logical &amp;&amp; operator */
	public static final int LOGICAL_AND = 6;

	private LabelValueFilterUtil() {

	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static LabelValueFilterUtil getInstance() {
		if (lblValueFilterUtil == null)
			lblValueFilterUtil = new LabelValueFilterUtil();
		return lblValueFilterUtil;

	}

	/**
	 * Compares the double values of the label and the reference using operator codes 0 to 5.
	 * LOGICAL_AND, or any other code, falls to the default branch, which logs a warning and
	 * returns 0, so an unknown operator counts as no match rather than -1. Example: lblVal 3.5,
	 * refVal 3.0 with GREATER_THAN gives 1.
	 */
	protected int applyRelationalOperator(String labelName,
			AtomicValuePhy labelValue, AtomicValuePhy refValue,
			int relationalOperator) {
		double lblVal = labelValue.getDValue();
		double refVal = refValue.getDValue();

		boolean boolFilterMatch = false;

		switch (relationalOperator) {
		case EQUAL:
			// This is exact double equality, so values that differ only by rounding compare as
			// unequal.
			boolFilterMatch = (lblVal == refVal);
			break;
		case GREATER_THAN:
			boolFilterMatch = (lblVal > refVal);
			break;
		case GREATER_OR_EQUAL:
			boolFilterMatch = (lblVal >= refVal);
			break;
		case LESS_THAN:
			boolFilterMatch = (lblVal < refVal);
			break;
		case LESS_OR_EQUAL:
			boolFilterMatch = (lblVal <= refVal);
			break;
		case NOT_EQUAL:
			boolFilterMatch = (lblVal != refVal);
			break;
		default:
			LoggerUtil
					.getLogger()
					.warn(
							"Invalid relational operator for the filter, applied on the label "
									+ labelName);
			return 0;
		}

		if (boolFilterMatch) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * Never returns normally: it logs and then throws CalDataAnalyzerException with code -6999
	 * wrapping e, and adds the value to the text only when it is non-null.
	 */
	protected void logInvalidFilterMessage(Exception e, String name,
			String value) throws CalDataAnalyzerException {
		if (value != null) {
			LoggerUtil.getLogger().error(
					"LabelValueFilterImpl: Invalid filter. Label name: " + name
							+ " value = " + value);
			throw new CalDataAnalyzerException(
					"LabelValueFilterImpl: Invalid filter. Label name: "
							+ name + " value = " + value,
					-6999, e);
		} else {
			LoggerUtil.getLogger().error(
					"LabelValueFilterImpl: Invalid filter. Label name: "
							+ name);
			throw new CalDataAnalyzerException(
					"LabelValueFilterImpl: Invalid filter. Label name: "
							+ name,
					-6999, e);
		}
	}

	// -3 = not applicable, -2 = all, -1 = any
	private boolean checkIfSpecificPositionDefined(int positionNo) {
		// Only the three sentinel codes count as non-specific; every other int, including other
		// negatives, is treated as an index.
		if (positionNo == LabelValueFilterImpl.POSITION_NOT_APPLICABLE
				|| positionNo == LabelValueFilterImpl.AT_ALL_POSITION
				|| positionNo == LabelValueFilterImpl.AT_ANY_POSITION) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Turns a sentinel into "not applicable", "all" or "any" and any index into decimal text, for
	 * example 4 gives "4".
	 */
	protected String getGenericPositionInString(int position) {
		String posStr = "";
		if (checkIfSpecificPositionDefined(position) == false) {
			switch (position) {

			case LabelValueFilterImpl.POSITION_NOT_APPLICABLE:
				posStr = "not applicable";
				break;
			case LabelValueFilterImpl.AT_ALL_POSITION:
				posStr = "all";
				break;
			case LabelValueFilterImpl.AT_ANY_POSITION:
				posStr = "any";
				break;
			default:
				break;
			}
		} else {
			posStr = Integer.toString(position);
		}

		return posStr;
	}

	/**
	 * Text labels ignore the relational operator and test only case-sensitive equality; a null
	 * string on either side gives 0.
	 */
	private int compareTextValue(String labelName, AtomicValuePhy labelValue,
			AtomicValuePhy refValue) {
		String lblVal = labelValue.getSValue();
		String refVal = refValue.getSValue();
		boolean boolFilterMatch = false;
		if (lblVal != null && refVal != null) {
			boolFilterMatch = lblVal.equals(refVal);
		}
		if (boolFilterMatch) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * Gives 1 for a match, or 0 when invers is set; valueNotMatching is the mirror, so inversion
	 * is decided in these two places only.
	 */
	private int valueMatching(boolean invers) {
		if (invers) {
			return 0;
		}
		return 1;
	}

	private int valueNotMatching(boolean invers) {
		if (invers) {
			return 1;
		}
		return 0;
	}

	/**
	 * Compares the values of a VALUE or a single dimension VAL_BLK against the
	 * applied filter.
	 */
	protected int valuesEqual(CalDataPhy calDataPhy, AtomicValuePhy[] values,
			AtomicValuePhy refValue, boolean invers, int relationalOperator,
			int positionNo) {
		int relOprResult = -1;

		// A null or empty array is the only case in which this overload returns -1.
		if (values == null || values.length <= 0) {

			return relOprResult;
		}
		// Check whether there is any reference value selected. If not then use
		// the value we got.
		if (refValue == null) {

			// Without a reference, the first element becomes the reference, so EQUAL at all
			// positions asks whether every element equals the first.
			refValue = values[0];

		}

		boolean boolSpecificPosition = checkIfSpecificPositionDefined(positionNo);

		if (boolSpecificPosition == false) {
			relOprResult = this.valuesEqualAtNonSpecificPosition(calDataPhy,
					values, refValue, invers, relationalOperator, positionNo);
		} else {
			relOprResult = this.valuesEqualAtSpecificPosition(calDataPhy,
					values, refValue, invers, relationalOperator, positionNo);
		}
		return relOprResult;

	}

	/**
	 * Compares all elements of a VAL_BLK against the applied filter.
	 */
	protected int valuesEqual(CalDataPhyValBlk calDataPhy,
			AtomicValuePhy[][][] values, AtomicValuePhy refValue,
			boolean invers, int relationalOperator, int positionNo) {
		// The array is indexed as blocks, then rows, then cells.
		boolean bSingleDim = false;
		if (values == null || values.length == 0) {
			LoggerUtil.getLogger().error(
					"LabelValueFilterImpl: Label has no value :  "
							+ calDataPhy.getName());
			return -1;
		}
		AtomicValuePhy localRefValue = refValue;
		// Check whether there is any reference value selected. If not then use
		// the value we got.
		if (localRefValue == null) {

			// Requires the first block and its first row to hold at least one cell.
			localRefValue = values[0][0][0];

		}
		boolean boolSpecificPosition = checkIfSpecificPositionDefined(positionNo);
		// Exactly one block with one row, for example 1 x 1 x N, counts as a single dimension.
		if ((values.length == 1) && (values[0].length == 1)) {
			bSingleDim = true;
		}
		if (boolSpecificPosition && !(bSingleDim)) {
			// a specific position is only allowed for a single dimension
			String errorText = "LabelValueFilterImpl: Invalid filter condition for label (specific position can be checked only in single dimension VAL_BLK) : "
					+ calDataPhy.getName();
			LoggerUtil.getLogger().error(errorText);
			throw new CalDataAnalyzerException(
					-6202,
					errorText);
		}
		// Unlike the flat overload, this one rejects POSITION_NOT_APPLICABLE with error -6202.
		if (positionNo == LabelValueFilterImpl.POSITION_NOT_APPLICABLE) {
			String errorText = "LabelValueFilterImpl: Invalid filter condition for label (must not be POSITION_NOT_APPLICABLE) : "
					+ calDataPhy.getName();
			LoggerUtil.getLogger().error(errorText);
			throw new CalDataAnalyzerException(
					-6202,
					errorText);
		}

		int returnCode;
		if (boolSpecificPosition == false) {
			returnCode = this.valuesEqualAtNonSpecificPosition(calDataPhy,
					values, localRefValue, invers, relationalOperator,
					positionNo);
		} else {
			// A specific index is applied to the only row, values[0][0].
			returnCode = this.valuesEqualAtSpecificPosition(calDataPhy,
					values[0][0], localRefValue, invers, relationalOperator,
					positionNo);
		}
		return returnCode;

	}

	private int valuesEqualAtSpecificPosition(CalDataPhy calDataPhy,
			AtomicValuePhy[] values, AtomicValuePhy refValue, boolean invers,
			int relationalOperator, int positionNo) {
		int relOprResult = -1;

		// An index past the end counts as no match (1 when invers is set), not as an error.
		if (positionNo >= values.length) {
			return this.valueNotMatching(invers);

		}

		AtomicValuePhy labelValue = values[positionNo];

		if (calDataPhy.isText()) {
			relOprResult = this.compareTextValue(calDataPhy.getName(),
					labelValue, refValue);
		} else {

			relOprResult = this.applyRelationalOperator(calDataPhy.getName(),
					labelValue, refValue, relationalOperator);
		}
		// Any result other than 1 is mapped to not matching before inversion.
		if (relOprResult == 1) {
			relOprResult = this.valueMatching(invers);

		} else {
			relOprResult = this.valueNotMatching(invers);

		}

		return relOprResult;
	}

	/**
	 * Checks the elements in order; whether it returns early depends on the position code, as
	 * handled in the switch.
	 */
	private int valuesEqualAtNonSpecificPosition(CalDataPhy calDataPhy,
			AtomicValuePhy[] values, AtomicValuePhy refValue, boolean invers,
			int relationalOperator, int positionNo) {
		int relOprResult = -1;

		AtomicValuePhy labelValue;
		for (AtomicValuePhy value : values) {
			labelValue = value;

			if (calDataPhy.isText()) {
				relOprResult = this.compareTextValue(calDataPhy.getName(),
						labelValue, refValue);
			} else {

				relOprResult = this.applyRelationalOperator(calDataPhy
						.getName(), labelValue, refValue, relationalOperator);
			}
			switch (positionNo) {
			// Each iteration overwrites the result, so the last element alone decides; for example
			// [1, 5] with reference 3 and GREATER_THAN gives 1.
			case LabelValueFilterImpl.POSITION_NOT_APPLICABLE:
				if (relOprResult == 0) {
					relOprResult = this.valueNotMatching(invers);
				} else {
					relOprResult = this.valueMatching(invers);
				}
				break;
			// Example: [2, 4, 6] with reference 3 and GREATER_THAN fails at 2, so it returns 0, or
			// 1 with invers; if no element fails, the last matching result is returned after the
			// loop.
			case LabelValueFilterImpl.AT_ALL_POSITION:
				if (relOprResult == 0) {
					relOprResult = this.valueNotMatching(invers);

				} else {
					relOprResult = this.valueMatching(invers);
				}
				// For "all", the first element that fails the comparison ends the loop, so invers
				// negates the whole "all" (as for VAL_BLK).
				if (relOprResult != this.valueMatching(invers)) { // first false
											// can be
											// returned
					return relOprResult;
				}
				break;
			// Returns as soon as one element passes; if none pass, the last not-matching result
			// remains.
			case LabelValueFilterImpl.AT_ANY_POSITION:
				if (relOprResult == 1) {
					relOprResult = this.valueMatching(invers);

				} else {
					relOprResult = this.valueNotMatching(invers);

				}
				// For "any", the first element that passes the comparison ends the loop, so invers
				// negates the whole "any" (as for VAL_BLK).
				if (relOprResult != this.valueNotMatching(invers)) { // first true can
											// be returned
					return relOprResult;
				}
				break;
			default:
				// Only a specific index reaches this branch, and valuesEqual never sends one here.
				relOprResult = -1; // no position in
									// this case,
									// so this will
									// not happen
									// anyhow
				break;

			}

		}

		// With no early return, this is the outcome for the last element.
		return relOprResult;
	}

	/**
	 * Works like the flat version for "all" and "any", but it starts from the result that the
	 * whole scan yields when no element decides it: 1 for "all" and 0 for "any", swapped when
	 * invers is set. Empty blocks or rows are skipped, so an array with no cells returns that
	 * default.
	 */
	private int valuesEqualAtNonSpecificPosition(CalDataPhy calDataPhy,
			AtomicValuePhy[][][] values, AtomicValuePhy refValue,
			boolean invers, int relationalOperator, int positionNo) {

		int compareResult;

		int defaultCompareResult = -1;
		if (positionNo == LabelValueFilterImpl.AT_ALL_POSITION) {
			defaultCompareResult = this.valueMatching(invers);
		} else {
			defaultCompareResult = this.valueNotMatching(invers);

		}
		for (AtomicValuePhy[][] block : values) {
			for (AtomicValuePhy[] row : block) {
				for (AtomicValuePhy cell : row) {

					AtomicValuePhy labelValue = cell;

					if (calDataPhy.isText()) {
						compareResult = this.compareTextValue(calDataPhy
								.getName(), labelValue, refValue);
					} else {
						compareResult = this.applyRelationalOperator(calDataPhy
								.getName(), labelValue, refValue,
								relationalOperator);
					}
					switch (positionNo) {
					case LabelValueFilterImpl.AT_ALL_POSITION: {
						if (compareResult == 0) {
							compareResult = this.valueNotMatching(invers);

						} else {
							compareResult = this.valueMatching(invers);
						}

						// Leaving the default means a comparison failed, so "all" is decided.
						if (compareResult != defaultCompareResult) { // first
																		// false
																		// can
																		// be
																		// returned
							return compareResult;
						}
						break;
					}
					case LabelValueFilterImpl.AT_ANY_POSITION:
						if (compareResult == 1) {
							compareResult = this.valueMatching(invers);

						} else {
							compareResult = this.valueNotMatching(invers);
						}
						// Leaving the default means a comparison passed, so "any" is decided.
						if (compareResult != defaultCompareResult) { // first
																		// true
																		// can
																		// be
																		// returned
							return compareResult;
						}
						break;
					default:
						compareResult = -1; // shall
											// not
											// happen
											// in
											// here,
											// error
											// already
											// has
											// being
											// prompted
											// earlier
						break;

					}
				}
			}
		}

		// Reached only when no element changed the outcome.
		return defaultCompareResult;
	}

}
