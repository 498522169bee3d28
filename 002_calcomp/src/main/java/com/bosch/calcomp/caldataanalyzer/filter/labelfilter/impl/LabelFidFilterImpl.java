package com.bosch.calcomp.caldataanalyzer.filter.labelfilter.impl;

import com.bosch.calcomp.adapter.logger.util.LoggerUtil;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.filter.labelfilter.ILabelFilter;
import com.bosch.calcomp.caldataanalyzer.model.DataHolder;
import com.bosch.calcomp.calutil.tools.A2LUtil;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;

import java.util.List;

/**
 * This class implements a filter to filter labels corresponding to their label
 * name and the value contained in the label.
 * 
 * 
 */
public class LabelFidFilterImpl implements ILabelFilter {

	private static final long serialVersionUID = -1676933780563131075L;
	private final String labelName;
	private final String searchString;
	private String filterMsg = "";
	private final String filterTitle = "LabelFIdFilter  : ";
	public boolean isFilterConditionSet = false;
	private final DataHolder dataHolder;

	/**
	 * Constructor to to init the innstance values.
	 * 
	 * @param labelName
	 *            Contains the label name for filter.
	 * @param searchString
	 *            Contains the value for filter.
	 */
	public LabelFidFilterImpl(String labelName, String searchString,
			DataHolder dataHolder) {
		this.dataHolder = dataHolder;
		this.labelName = labelName;
		this.searchString = searchString;
		filterMsg = filterTitle
				+ "Label name contains "
				+ "\""
				+ labelName
				+ "\""
				+ " contains value "
				+ "\""
				+ searchString + "\"" + " at any index.";
	}

	/**
	 * Attempts to filter the label name according to label name and values
	 * contained in it.
	 * 
	 * @param obj
	 *            The label.
	 * @return 1 if the label contains the search string, 0 if it does not,
	 *         -1 if the filter does not apply to the label.
	 * @throws CalDataAnalyzerException
	 *             Thrown if any runtime error occurs.
	 */

	@Override
	public int filter(Object obj) {

		CalDataPhy calDataPhy = null;
		try {
			// Anything that is not a CalDataPhy, or whose name does not contain labelName as a
			// case-sensitive substring, is out of scope (-1).
			if (obj instanceof CalDataPhy) {
				calDataPhy = (CalDataPhy) obj;
			} else {
				return -1;
			}
			if (!(calDataPhy.getName().contains(labelName))) {
				return -1;
			}
			// characteristic type codes as returned by A2LUtil
			switch (A2LUtil.getCharacteristicType(calDataPhy.getType())) {
			// Code 1 is handled as a single value and 5 as a value block, matching the casts in
			// the helpers.
			case 1:
				return filterLabelValue(calDataPhy);
			case 5:
				return filterLabelValueBlock(calDataPhy);
			default:
				// This exception is caught below and rethrown wrapped with code -6999.
				throw new CalDataAnalyzerException(-6200,
						"Label to be filtered has not handled type ("
								+ calDataPhy.getType() + "): " + labelName);
			}
		} catch (Exception e) {
			LoggerUtil
					.getLogger()
					.fatal("Unexpected exception in LabelValueFilter: "
							+ e.getLocalizedMessage());
			throw new CalDataAnalyzerException(
					"Unexpected exception in LabelValueFilter: ", -6999, e);
		}
	}

	private int filterLabelValueBlock(CalDataPhy calDataPhy) {
		CalDataPhyValBlk valBlk = (CalDataPhyValBlk) calDataPhy;
		AtomicValuePhy[][][] values = valBlk.getAtomicValuePhy();
		// Only the [1][1][n] layout is searched; the first element containing searchString gives
		// 1, and an empty row gives 0.
		if ((values.length == 1) && (values[0].length == 1)) {
			for (int i = 0; i < values[0][0].length; i++) {
				if (values[0][0][i].getSValue().contains(searchString)) {
					return 1;
				}
			}
			return 0;
		} else {
			dataHolder
					.getLogger()
					.error("Multi DIM VAL_BLK currently not supported in LabelFidFilter!");
			return -1;
		}
	}

	private int filterLabelValue(CalDataPhy calDataPhy) {
		if ((((CalDataPhyValue) calDataPhy).getValue().getSValue())
				.contains(searchString)) {
			return 1;
		}
		return 0;
	}

	@Override
	public String toString() {
		return filterMsg != null ? filterMsg : "";
	}

	public String getLabelName() {
		return labelName;
	}

	public String getFilterTitle() {
		return this.filterTitle;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.bosch.calcomp.caldataanalyzer.filter.labelfilter.ILabelFilter#filterValueIdsForARevision
	 * (java.util.List)
	 */
	@Override
	public int filterValueIdsForARevision(List<Long> valueIdsList) {
		// Value ids are not evaluated by this filter; the result is always 0.
		return 0;
	}

}
