package com.bosch.calcomp.caldataanalyzer.filter.labelfilter.impl;

import com.bosch.calcomp.adapter.logger.util.LoggerUtil;
import com.bosch.calcomp.caldataanalyzer.filter.labelfilter.ILabelFilter;
import com.bosch.calcomp.caldataanalyzer.util.CalDataAnalyzerUtil;

import java.util.List;

/**
 * 
 * This class is responsible for filtering labels based on usage.
 *
 *
 */
public class LabelUsageFilterImpl implements ILabelFilter {

	private static final long serialVersionUID = 297839196635873645L;

	/**
	 * Label used in Villa.
	 */
	public static final int LABEL_USED_IN_VILLA = 1;

	/**
	 * Label used in Easee.
	 */
	public static final int LABEL_USED_IN_EASEE = 2;

	/**
	 * Label used in Flow5.
	 */
	public static final int LABEL_USED_IN_FLOW5 = 4;

	/**
	 * Label used in WebFlow.
	 */
	public static final int LABEL_USED_IN_WEBFLOW = 8;

	/**
	 * Used when the label usage is invalid.
	 */
	public static final int LABEL_INVALID_USAGE = -1;

	/**
	 * 
	 * Stores the label usage to be filtered.
	 * 
	 */
	private int lblUsage;

	/**
	 * Flag for exclusion (inverse) or inclusion (not inverse) of the filter.
	 */
	private final boolean inverse;

	/**
	 * List of label usages.
	 */
	private List<Integer> labelUsageList;

	/**
	 * Logical operator to use on label usage.
	 */
	private int logicalOperator;

	private final CalDataAnalyzerUtil calDataAnalyzerUtil;

	/**
	 * Constructor to initialize label usage and inverse flag.
	 * 
	 * @param lblUsage
	 *            one Label Usage.
	 * @param inverse
	 *            boolean for filter
	 * @param calDataAnalyzerUtil
	 *            instance of calDataAnalyzerUtil.
	 */
	public LabelUsageFilterImpl(final int lblUsage, final boolean inverse,
			final CalDataAnalyzerUtil calDataAnalyzerUtil) {
		// This constructor leaves logicalOperator at 0, which applyLogicalOperator treats like 1:
		// every bit of lblUsage must be present in the tested usage.
		this.lblUsage = lblUsage;
		this.inverse = inverse;
		this.calDataAnalyzerUtil = calDataAnalyzerUtil;
	}

	/**
	 * Constructor to initialize label usage list, inverse flag and logical operator.
	 * 
	 * @param labelUsageList
	 *            label usage list.
	 * @param logicalOperator
	 *            logical operator to be used.
	 * @param inverse
	 *            boolean for filter
	 * @param calDataAnalyzerUtil
	 *            instance of calDataAnalyzerUtil.
	 */
	public LabelUsageFilterImpl(final List<Integer> labelUsageList, final int logicalOperator, final boolean inverse,
			final CalDataAnalyzerUtil calDataAnalyzerUtil) {
		this.labelUsageList = labelUsageList;
		this.logicalOperator = logicalOperator;
		this.inverse = inverse;
		this.calDataAnalyzerUtil = calDataAnalyzerUtil;
		// Folds the list into one bitmask in lblUsage, so that filter() tests a single mask. For
		// example, [1, 4] becomes 5.
		performOROnUsageList();
	}

	/**
	 * 
	 * {@inheritDoc.}
	 */

	@Override
	public int filter(final Object obj) {

		// Input that is not an Integer always yields -1, whatever the inverse flag is. The 1/0
		// swap applies only to Integer input.
		if (obj instanceof Integer) {
			boolean isMatchFound = false;
		
			isMatchFound = applyLogicalOperator((Integer) obj);

			if (!inverse) {
				if (isMatchFound) {
					return 1;
				} else {
					return 0;
				}
			} else {
				if (isMatchFound) {
					return 0;
				} else {
					return 1;
				}

			}

		} else {
			return LABEL_INVALID_USAGE;
		}

	}

	/**
	 * {@inheritDoc.}
	 */
	@Override
	public String toString() {
		String usageStr = "Used in ";
		String inversLiteral = "";
		// Operator 2 (the same value as LABEL_USED_IN_EASEE) lists each usage, joined by "or". Any
		// other operator describes the combined lblUsage instead.
		if (LABEL_USED_IN_EASEE == logicalOperator) {
			if (labelUsageList != null) {
				for (final Integer usageFrmList : labelUsageList) {
					usageStr += calDataAnalyzerUtil.getSingleUsageString(usageFrmList) + " or ";
				}
				// The string is trimmed first, so the trailing "or" is at the very end. For
				// example, "Used in A or " trims to "Used in A or" and then becomes "Used in A ".
				// With an empty list, the text stays "Used in".
				usageStr = usageStr.trim();
				if (usageStr.endsWith("or")) {
					usageStr = usageStr.substring(0, usageStr.length() - 2);
				}
			}
		} else {
			usageStr += calDataAnalyzerUtil.getUsageString(lblUsage);
		}
		if (!inverse) {
			inversLiteral = " = ";
		} else {
			inversLiteral = " != ";
		}
		return "LabelUsageFilter: label usage" + inversLiteral + usageStr;
	}

	/**
	 * 
	 * Perform OR on Usage list.
	 * 
	 */
	private void performOROnUsageList() {
		// With an operator other than 1 or 2, lblUsage stays 0, so no usage can ever match.
		if (labelUsageList != null) {
			if (LABEL_USED_IN_VILLA == logicalOperator || LABEL_USED_IN_EASEE == logicalOperator) {
				lblUsage = 0;
				for (final Integer usage : labelUsageList) {
					lblUsage = lblUsage | usage.intValue();
				}
			} else {
				LoggerUtil.getLogger()
						.warn("LabelUsageFilter: Logical operator is neither AND nor OR. Therefore the filter is ignored.");
			}
		}
	}

	/**
	 * Method takes a labe Usage and check if it matches with filter usage or not
	 * 
	 * @param usageFrmDb
	 *            one Label Usage.
	 */
	private boolean applyLogicalOperator(final Integer usageFrmDb) {
		boolean isMatch = false;

		// A mask of zero or below never matches. This covers an empty list and an unsupported
		// operator.
		if (0 < this.lblUsage) {
			if (LABEL_USED_IN_EASEE == logicalOperator) {
				// Operator 2 needs at least one shared bit. For example, with mask 5 and usage 4,
				// 5 & 4 = 4, which is a match.
				if (0 < (this.lblUsage & usageFrmDb.intValue())) {
					isMatch = true;
				}
			} else if ((LABEL_USED_IN_VILLA == logicalOperator | 0 == logicalOperator)
					&& (this.lblUsage & usageFrmDb.intValue()) == this.lblUsage) {
				isMatch = true;
			}
		}
		return isMatch;
	}

	/**
	 * Return label usage 
	 * @return lblUsage
	 */
	public int getLabelUsage() {
		return this.lblUsage;
	}

	/**
	 * @return labelUsageList the labelUsageList
	 */
	public List<Integer> getLabelUsageList() {
		return labelUsageList;
	}

	/**
	 * 
	 * @return logicalOperator
	 *         <ul><li>1 : all usages must match (AND)
	 *         <li>2 : any usage must match (OR)
	 *         </ul>
	 */
	public int getLogicalOperator() {
		return logicalOperator;
	}

	/**
	 * Always returns -1 for any list, including an empty one.
	 */
	@Override
	public int filterValueIdsForARevision(List<Long> valueIdsList) {
		return -1;
	}

}
