/*
 * Holds a filter expression tree, where AND, OR and NOT operator models join leaf filters, and
 * hands its evaluation to FilterUtil for a single object or a revision's value ids. toString
 * renders the tree as bracketed text by a recursive walk that appends to one shared buffer, reset
 * before each walk. getClusterLabelFilterList walks the same tree and gathers its
 * LabelValueFilterImpl leaves into a list it recreates first.
 */
package com.bosch.calcomp.caldataanalyzer.filter.labelfilter.impl;

import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl.A2LFunctionFilter;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl.A2LSysConstFilter;
import com.bosch.calcomp.caldataanalyzer.filter.labelfilter.ILabelFilter;
import com.bosch.calcomp.caldataanalyzer.model.OperatorAndDataModel;
import com.bosch.calcomp.caldataanalyzer.model.OperatorNotDataModel;
import com.bosch.calcomp.caldataanalyzer.model.OperatorOrDataModel;
import com.bosch.calcomp.caldataanalyzer.util.FilterUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * This class allows to filter the label value in cluster.
 * 
 */
public class ClusterLabelValueFilterImpl implements ILabelFilter {

	private static final long serialVersionUID = 1L;
	/**
	 * Root of the expression, either an operator model or a single leaf filter; evaluation,
	 * rendering and leaf collection all start here.
	 */
	private Object filterObj;
	/**
	 * Text buffer shared by every recursion level of buildClusterFilters; it stays null until the
	 * first rendering.
	 */
	private StringBuilder sbFilterText = null;
	private static final String BRACKET_CLOSE = ")";
	private static final String BRACKET_OPEN = "(";
	private static final String OPERATION_NOT = " NOT ";
	private static final String OPERATION_OR = " OR ";
	private static final String OPERATION_AND = " AND ";
	private static final String FILTER_TITLE = "ClusterLabelValueFilter: ";
	private static final String FILTER_CONDITION_NOT_SET = "<NO LABEL FILTER FOUND>";
	/**
	 * Leaf list filled by getClusterFilterLabels; it is null until getClusterLabelFilterList
	 * creates it, so the private walk must not run before that.
	 */
	private List<ILabelFilter> clusterLabelList = null;

	public ClusterLabelValueFilterImpl(Object filterObj) {
		this.filterObj = filterObj;
	}

	/**
	 * @return String representation of cluster filter.
	 */
	@Override
	public String toString() {
		// The buffer is shared by every recursion level of buildClusterFilters, so it is reset
		// here once per rendering. Calling buildClusterFilters without this reset appends to
		// earlier text.
		sbFilterText = new StringBuilder();
		return buildClusterFilters(filterObj);
	}

	public Object getValue() {
		return this.filterObj;
	}

	public void setValue(Object filterObj) {
		this.filterObj = filterObj;
	}

	
	/**
	 * Attempts to filter the label value for input object.
	 * 
	 * @throws CalDataAnalyzerException
	 *             Thrown if any runtime exception occurs while doing label
	 *             filter.
	 */
	@Override
	public int filter(Object obj) throws CalDataAnalyzerException {
		// The result code comes entirely from FilterUtil, which receives the stored tree and the
		// candidate object.
		return FilterUtil.getInstance().invokeLblValueFilter(filterObj, obj);
	}
	
	@Override
	public int filterValueIdsForARevision(List<Long> valueIdsList) {
		return FilterUtil.getInstance().invokeLblValueFilterForValIds(filterObj, valueIdsList);
	}

	/**
	 * This method recursive method where cluster filter is implemented.
	 * 
	 */
	public String buildClusterFilters(Object filterObjects) {
		// Lazy creation lets a direct call work, but repeated direct calls keep appending because
		// nothing here clears the buffer.
		if (sbFilterText == null) {
			sbFilterText = new StringBuilder();
		}
		// Each operator branch wraps every operand in brackets and recurses, ignoring the returned
		// string since the shared buffer already holds the text; for example AND(A, NOT(B)) yields
		// "(A) AND ( NOT (B))".
		if (filterObjects instanceof OperatorAndDataModel) {
			sbFilterText.append(BRACKET_OPEN);
			buildClusterFilters((((OperatorAndDataModel) filterObjects).getLeftValue()));
			sbFilterText.append(BRACKET_CLOSE);
			sbFilterText.append(OPERATION_AND);
			sbFilterText.append(BRACKET_OPEN);
			buildClusterFilters((((OperatorAndDataModel) filterObjects).getRightValue()));
			sbFilterText.append(BRACKET_CLOSE);
		}
		if (filterObjects instanceof OperatorOrDataModel) {
			sbFilterText.append(BRACKET_OPEN);
			buildClusterFilters((((OperatorOrDataModel) filterObjects).getLeftValue()));
			sbFilterText.append(BRACKET_CLOSE);
			sbFilterText.append(OPERATION_OR);
			sbFilterText.append(BRACKET_OPEN);
			buildClusterFilters((((OperatorOrDataModel) filterObjects).getRightValue()));
			sbFilterText.append(BRACKET_CLOSE);
		}
		if (filterObjects instanceof OperatorNotDataModel) {
			sbFilterText.append(OPERATION_NOT);
			sbFilterText.append(BRACKET_OPEN);
			buildClusterFilters((((OperatorNotDataModel) filterObjects).getValue()));
			sbFilterText.append(BRACKET_CLOSE);
		}
		
		// A leaf's text is its toString with its title removed, and replaceAll treats that title
		// as a regular expression; leaves without a set condition show a placeholder instead.
		if (filterObjects instanceof LabelValueFilterImpl) {
			if (((LabelValueFilterImpl) filterObjects).isFilterConditionSet()) {
				sbFilterText.append(filterObjects.toString().replaceAll(((LabelValueFilterImpl) filterObjects).getFilterTitle(), ""));	
			}
			else
				sbFilterText.append(FILTER_CONDITION_NOT_SET);
		}
		
		// Gradient leaves are rendered without checking whether a condition is set.
		if (filterObjects instanceof LabelGradientFilterImpl) {
			sbFilterText.append(filterObjects.toString().replaceAll(((LabelGradientFilterImpl) filterObjects).getFilterTitle(), ""));
		} 
		
		if (filterObjects instanceof A2LSysConstFilter) {
			sbFilterText.append(((A2LSysConstFilter)filterObjects).filterString());
		}
		
		if (filterObjects instanceof A2LFunctionFilter) {
			sbFilterText.append(((A2LFunctionFilter)filterObjects).filterString());
		}

		// Every recursion level returns the title plus the whole buffer so far, so only the
		// outermost return gives the full expression with the title once.
		return new StringBuilder(FILTER_TITLE).append(sbFilterText.toString()).toString();
	}

	/**
	 * Walks depth-first, left operand before right, adding only LabelValueFilterImpl leaves to the
	 * shared list; other leaf types are skipped.
	 */
	private List<ILabelFilter> getClusterFilterLabels(Object object) {
		if (object instanceof OperatorAndDataModel) {
			getClusterFilterLabels((((OperatorAndDataModel) object).getLeftValue()));
			getClusterFilterLabels((((OperatorAndDataModel) object).getRightValue()));
		}

		if (object instanceof OperatorOrDataModel) {
			getClusterFilterLabels((((OperatorOrDataModel) object).getLeftValue()));
			getClusterFilterLabels((((OperatorOrDataModel) object).getRightValue()));
		}

		if (object instanceof OperatorNotDataModel) {
			getClusterFilterLabels((((OperatorNotDataModel) object).getValue()));
		}
		if (object instanceof LabelValueFilterImpl) {
			clusterLabelList.add((ILabelFilter) object);
		}
		return clusterLabelList;
	}

	public List<ILabelFilter> getClusterLabelFilterList() {
		// A fresh list per call keeps repeated calls from adding the same leaves twice.
		this.clusterLabelList = new ArrayList<ILabelFilter>();
		getClusterFilterLabels(filterObj);
		return this.clusterLabelList;
	}
}
