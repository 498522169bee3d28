package com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl;

import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.IDatasetFilter;
import com.bosch.calcomp.caldataanalyzer.model.OperatorAndDataModel;
import com.bosch.calcomp.caldataanalyzer.model.OperatorNotDataModel;
import com.bosch.calcomp.caldataanalyzer.model.OperatorOrDataModel;
import com.bosch.calcomp.caldataanalyzer.util.FilterUtil;
import com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord;
import com.bosch.calmodel.caldataphy.CalDataPhy;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class <code>ClusterLabelExistDatasetFilterImpl</code> is to act as a
 * filter class to identify and store user create cluster of Label Exists data
 * model and to provide the information list of LabelExist filter objects and
 * build a Readbale and understandable filter text in forms of Brackets and
 * Operators
 */
public class ClusterLabelExistDatasetFilterImpl implements IDatasetFilter {

	private static final long serialVersionUID = 1L;

	/**
	 * A tree of OperatorAnd/Or/NotDataModel nodes with LabelExistDatasetFilterImpl leaves. Both
	 * tree walks ignore objects of any other type, and null.
	 */
	private Object filterObj;

	/**
	 * Shared by all recursive calls of buildClusterFilters. Only toString() resets it, so a direct
	 * call appends to earlier text.
	 */
	private StringBuilder sbFilterText = null;

	private static final String BRACKET_CLOSE = ")";

	private static final String BRACKET_OPEN = "(";

	private static final String OPERATION_NOT = " NOT ";

	private static final String OPERATION_OR = " OR ";

	private static final String OPERATION_AND = " AND ";

	private static final String FILTER_TITLE = "ClusterLabelExistDatasetFilter: ";

	private List<IDatasetFilter> clusterLabelExistsList = null;

	public ClusterLabelExistDatasetFilterImpl(Object filterObj) {

		this.filterObj = filterObj;
	}

	/**
	 * This method is to return a generate text in forms of Brackets and
	 * Operators by parsing each filter object.
	 * 
	 * @return String containing Readable text
	 */
	@Override
	public String toString() {

		// Reset first, or repeated toString() calls would pile up text.
		this.sbFilterText = new StringBuilder();
		return buildClusterFilters(this.filterObj);
	}

	/**
	 * This method is to apply filter on IDatasetRecord by invoking Filter method
	 * from FilterUtils.
	 * 
	 * @return result of the Label Exist filter cluster for the record
	 */
	@Override
	public boolean filter(final IDatasetRecord revision) throws CalDataAnalyzerException {

		// The tree is evaluated by FilterUtil. This class only holds and renders it.
		return FilterUtil.getInstance().invokeLblExistFilter(this.filterObj, revision);
	}

	/**
	 * This method is to return the Object of filter.
	 * 
	 * @return Object of filter
	 */
	public Object getValue() {

		return this.filterObj;
	}

	/**
	 * This method is to set the Object of filter.
	 */
	public void setValue(Object value) {

		this.filterObj = value;
	}

	@Override
	public boolean filter(CalDataPhy calDataPhy) throws CalDataAnalyzerException {

		return false;
	}

	/**
	 * This method is to Parse the provided filter Object and to identify the Label
	 * Exist Filter object's held by each node (Node containing data model object
	 * and leafs as LabelExist filter objects).
	 * 
	 * @param filterObjects
	 *            Object of filter
	 * @return List of ILableExist filter interface objects
	 */
	private List<IDatasetFilter> getClusterLabelExistFilterLabels(final Object filterObjects) {

		// These are separate ifs with no else. An object matching none of them adds nothing, and
		// null never matches instanceof.
		if (filterObjects instanceof OperatorAndDataModel) {

			getClusterLabelExistFilterLabels(((OperatorAndDataModel) filterObjects).getLeftValue());
			getClusterLabelExistFilterLabels(((OperatorAndDataModel) filterObjects).getRightValue());
		}

		if (filterObjects instanceof OperatorOrDataModel) {

			getClusterLabelExistFilterLabels(((OperatorOrDataModel) filterObjects).getLeftValue());
			getClusterLabelExistFilterLabels(((OperatorOrDataModel) filterObjects).getRightValue());
		}

		if (filterObjects instanceof OperatorNotDataModel) {

			getClusterLabelExistFilterLabels(((OperatorNotDataModel) filterObjects).getValue());
		}

		if (filterObjects instanceof LabelExistDatasetFilterImpl) {

			// Leaves are collected depth-first, left before right. The list must already exist,
			// which getClusterLabelExistFilterList ensures.
			this.clusterLabelExistsList.add((IDatasetFilter) filterObjects);
		}

		return this.clusterLabelExistsList;
	}

	/**
	 * This method is to return the list of LabelExist filters from
	 * ClusterLabelExistDatasetFilterImpl Object.
	 * 
	 * @return list of IDatasetFilter Objects
	 */
	public List<IDatasetFilter> getClusterLabelExistFilterList() {

		// A fresh list on each call keeps results from collecting across calls.
		this.clusterLabelExistsList = new ArrayList<IDatasetFilter>();
		getClusterLabelExistFilterLabels(this.filterObj);

		return this.clusterLabelExistsList;
	}

	/**
	 * This method is to build a Readable text in forms of Brackets and Operator.
	 * Leaf LabelExist filters are added without their own filter title.
	 * 
	 * @param filterObjects
	 *            Object of filter
	 * @return String text
	 */
	public String buildClusterFilters(final Object filterObjects) {

		if (this.sbFilterText == null) {
			this.sbFilterText = new StringBuilder();
		}

		// Example: AND(A, NOT(B)) renders as "(A) AND ( NOT (B))" after the title, where A and B
		// are the leaf texts.
		if (filterObjects instanceof OperatorAndDataModel) {

			this.sbFilterText.append(BRACKET_OPEN);
			buildClusterFilters(((OperatorAndDataModel) filterObjects).getLeftValue());
			this.sbFilterText.append(BRACKET_CLOSE).append(OPERATION_AND).append(BRACKET_OPEN);
			buildClusterFilters(((OperatorAndDataModel) filterObjects).getRightValue());
			this.sbFilterText.append(BRACKET_CLOSE);
		}

		if (filterObjects instanceof OperatorOrDataModel) {

			this.sbFilterText.append(BRACKET_OPEN);
			buildClusterFilters(((OperatorOrDataModel) filterObjects).getLeftValue());
			this.sbFilterText.append(BRACKET_CLOSE).append(OPERATION_OR).append(BRACKET_OPEN);
			buildClusterFilters(((OperatorOrDataModel) filterObjects).getRightValue());
			this.sbFilterText.append(BRACKET_CLOSE);
		}

		if (filterObjects instanceof OperatorNotDataModel) {

			this.sbFilterText.append(OPERATION_NOT).append(BRACKET_OPEN);
			buildClusterFilters(((OperatorNotDataModel) filterObjects).getValue());
			this.sbFilterText.append(BRACKET_CLOSE);
		}

		if (filterObjects instanceof LabelExistDatasetFilterImpl) {

			// The leaf's own title is removed so that only FILTER_TITLE heads the whole text.
			this.sbFilterText.append(filterObjects.toString().replaceAll(((LabelExistDatasetFilterImpl) filterObjects).getFilterTitle(), ""));
		}

		// Each nested call also returns a titled string, but only the outermost return value is
		// used.
		return FILTER_TITLE + this.sbFilterText.toString();
	}
}
