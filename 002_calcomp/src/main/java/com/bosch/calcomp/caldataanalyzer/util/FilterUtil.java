package com.bosch.calcomp.caldataanalyzer.util;

import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.IDatasetFilter;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl.ClusterLabelExistDatasetFilterImpl;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl.LabelExistDatasetFilterImpl;
import com.bosch.calcomp.caldataanalyzer.filter.labelfilter.ILabelFilter;
import com.bosch.calcomp.caldataanalyzer.filter.labelfilter.impl.ClusterLabelValueFilterImpl;
import com.bosch.calcomp.caldataanalyzer.model.OperatorAndDataModel;
import com.bosch.calcomp.caldataanalyzer.model.OperatorNotDataModel;
import com.bosch.calcomp.caldataanalyzer.model.OperatorOrDataModel;
import com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord;

import java.util.List;

/**
 * The class {@link FilterUtil} provides functionality to invoke the filter matching the type of the input filter object.
 * 
 *
 */
public class FilterUtil {
	private static FilterUtil filterUtil;
	private FilterUtil() {
	}

	/**
	 * Returns FilterUtil instance
	 * 
	 * @return FilterUtil instance
	 */
	public static FilterUtil getInstance() {
		// Created on first use. FilterUtil has no instance fields, so every call depends only on
		// its arguments.
		if (filterUtil == null) {
			filterUtil = new FilterUtil();
		}
		return filterUtil;
	}

	/**
	 * Returns the result of the filter matching the type of the input filter object.
	 * 
	 * For an IDatasetFilter the result is 1 or 0 if the value is an IDatasetRecord, otherwise -1.
	 * 
	 * Returns -1 if the filter object is of no supported type.
	 * 
	 * 
	 * @param filterObj Object
	 * @param value Object
	 * @return int
	 */
	// Based on Filter object and value, the corresponding filter results are returned.
	public int invokeLblValueFilter(final Object filterObj, final Object value) {
		int filterResult = -1;
		// The cluster filter is tested before ILabelFilter and the operator models, and the first
		// matching branch wins. Reordering changes the result for any object that is also an
		// instance of a later type.
		if (filterObj instanceof ClusterLabelValueFilterImpl) {
			final ClusterLabelValueFilterImpl clusterLabelValue = (ClusterLabelValueFilterImpl) filterObj;
			// The passed value is ignored here; the cluster filter is evaluated against its own
			// getValue().
			filterResult = clusterLabelValue.filter(clusterLabelValue.getValue());// Returns result indicated by the filter.
		} else if (filterObj instanceof ILabelFilter) {
			final ILabelFilter labelValueFilter = (ILabelFilter) filterObj;
			filterResult = labelValueFilter.filter(value);// Returns result indicated by the filter.
		} else if (filterObj instanceof IDatasetFilter) {
			final IDatasetFilter datasetFilter = (IDatasetFilter) filterObj;
			// A non-record value yields -1, the same code as an unsupported filter type. Callers
			// cannot tell the two apart.
			if (value instanceof IDatasetRecord) {
				filterResult = datasetFilter.filter((IDatasetRecord) value) ? 1 : 0;// Returns result indicated by the filter
			} else {
				filterResult = -1;
			}
		} else if (filterObj instanceof OperatorNotDataModel) {
			final OperatorNotDataModel operatorNot = (OperatorNotDataModel) filterObj;
			filterResult = operatorNot.applyLblValueFilter(value);// Returns result indicated by the filter.
		} else if (filterObj instanceof OperatorAndDataModel) {
			final OperatorAndDataModel operatorAnd = (OperatorAndDataModel) filterObj;
			filterResult = operatorAnd.applyLblValueFilter(value);// Returns result indicated by the filter.
		} else if (filterObj instanceof OperatorOrDataModel) {
			final OperatorOrDataModel operatorOr = (OperatorOrDataModel) filterObj;
			filterResult = operatorOr.applyLblValueFilter(value);// Returns result indicated by the filter.
		}
		return filterResult;
	}

	/**
	 * Returns the result of the label exist filter matching the type of the input filter object
	 * applied to the dataset.
	 * 
	 * Returns false if the filter object is of no supported type.
	 * 
	 * @param filterObj Object
	 * @param dataset IDatasetRecord
	 * @return boolean
	 */
	// Based on Filter object and dataset, the corresponding filter results are returned.
	public boolean invokeLblExistFilter(final Object filterObj, final IDatasetRecord dataset) {
		// An unsupported filter type returns false, which is indistinguishable from "label
		// absent".
		boolean isLabelPresent = false;
		// The cluster exist filter is tested before LabelExistDatasetFilterImpl, and the first
		// match wins.
		if (filterObj instanceof ClusterLabelExistDatasetFilterImpl) {
			final ClusterLabelExistDatasetFilterImpl clusterLabelExist = (ClusterLabelExistDatasetFilterImpl) filterObj;
			isLabelPresent = clusterLabelExist.filter(dataset);// Returns true if the filter satisfies/indicates true else false
		} else if (filterObj instanceof LabelExistDatasetFilterImpl) {
			final LabelExistDatasetFilterImpl labelExist = (LabelExistDatasetFilterImpl) filterObj;
			isLabelPresent = labelExist.filter(dataset);// Returns true if the label is present else false
		} else if (filterObj instanceof OperatorNotDataModel) {
			final OperatorNotDataModel operatorNot = (OperatorNotDataModel) filterObj;
			isLabelPresent = operatorNot.applyLblExistFilter(dataset);// Returns true if the filter satisfies/indicates true else false.
		} else if (filterObj instanceof OperatorAndDataModel) {
			final OperatorAndDataModel operatorAnd = (OperatorAndDataModel) filterObj;
			isLabelPresent = operatorAnd.applyLblExistFilter(dataset);// Returns true if the filter satisfies/indicates true else false.
		} else if (filterObj instanceof OperatorOrDataModel) {
			final OperatorOrDataModel operatorOr = (OperatorOrDataModel) filterObj;
			isLabelPresent = operatorOr.applyLblExistFilter(dataset);// Returns true if the filter satisfies/indicates true else false.
		}
		return isLabelPresent;
	}
	
	/**
	 * Returns the result of the filter matching the type of the input filter object applied
	 * to the value ids of a revision.
	 * 
	 * Returns -1 if the filter object is of no supported type.
	 * 
	 * 
	 * @param filterObj Object
	 * @param value List of value ids
	 * @return int
	 */
	// Based on Filter object and value, the corresponding filter results are returned.
	public int invokeLblValueFilterForValIds(final Object filterObj, final List<Long> value) {
		int filterResult = -1;
		// There is no IDatasetFilter branch here, so a dataset filter returns -1 for value ID
		// lists.
		if (filterObj instanceof ClusterLabelValueFilterImpl) {
			final ClusterLabelValueFilterImpl clusterLabelValue = (ClusterLabelValueFilterImpl) filterObj;
			filterResult = clusterLabelValue.filterValueIdsForARevision(value);// Returns result indicated by the filter.
		} else if (filterObj instanceof ILabelFilter) {
			final ILabelFilter labelValueFilter = (ILabelFilter) filterObj;
			filterResult = labelValueFilter.filterValueIdsForARevision(value);// Returns result indicated by the filter.

		}  else if (filterObj instanceof OperatorNotDataModel) {
			final OperatorNotDataModel operatorNot = (OperatorNotDataModel) filterObj;
			filterResult = operatorNot.filterValueIdsForARevision(value);// Returns result indicated by the filter.
		} else if (filterObj instanceof OperatorAndDataModel) {
			final OperatorAndDataModel operatorAnd = (OperatorAndDataModel) filterObj;
			filterResult = operatorAnd.filterValueIdsForARevision(value);// Returns result indicated by the filter.
		} else if (filterObj instanceof OperatorOrDataModel) {
			final OperatorOrDataModel operatorOr = (OperatorOrDataModel) filterObj;
			filterResult = operatorOr.filterValueIdsForARevision(value);// Returns result indicated by the filter.
		}
		return filterResult;
	}

}
