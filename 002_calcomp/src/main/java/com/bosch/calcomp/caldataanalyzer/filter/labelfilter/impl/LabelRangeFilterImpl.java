package com.bosch.calcomp.caldataanalyzer.filter.labelfilter.impl;

import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.filter.labelfilter.ILabelFilter;
import com.bosch.calcomp.caldataanalyzer.model.DataHolder;

import java.util.List;

/**
 * Holds a start and end window for a label. The window is not evaluated here, since both filter
 * methods always return -1.
 */
public class LabelRangeFilterImpl implements ILabelFilter {

	private Double startWindowValue = null;
	private Double endWindowValue = null;
	private final DataHolder dataHolder;
	private final String name;
	private final String filterTitle;

	/**
	 * Constructor to to init the innstance values.
	 * 
	 * @param name
	 *            Contains the label name for filter.
	 * @param dataHolder
	 *            Contains the analysis data.
	 */
	public LabelRangeFilterImpl(String name, DataHolder dataHolder) {
		this.dataHolder = dataHolder;
		this.name = name;
		filterTitle = "Label Range Filter ";
	}

	/**
	 * The range filter is not applied to single objects.
	 * 
	 * @return always -1.
	 */
	@Override
	public int filter(Object obj) throws CalDataAnalyzerException {
		return -1;
	}

	@Override
	public String toString() {
		// Unset bounds print as null, e.g. "Label Range Filter N (null ... 2.0)".
		return filterTitle + name + " (" + getStartWindowValue() + " ... "
				+ getEndWindowValue() + ")";
	}

	public String getLabelName() {
		return name;
	}

	/**
	 * @return the startWindowValue
	 */
	public Double getStartWindowValue() {
		return startWindowValue;
	}

	/**
	 * @param startWindowValue
	 *            the startWindowValue to set
	 */
	public void setStartWindowValue(Double startWindowValue) {
		this.startWindowValue = startWindowValue;
	}

	/**
	 * @return the endWindowValue
	 */
	public Double getEndWindowValue() {
		return endWindowValue;
	}

	/**
	 * @param endWindowValue
	 *            the endWindowValue to set
	 */
	public void setEndWindowValue(Double endWindowValue) {
		this.endWindowValue = endWindowValue;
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
		return -1;
	}

}
