/*
 * Checks one condition against an attribute of EaseeDstRecord records. A constructor keeps either
 * a single value or a values array and leaves the other null. filter reads the record attribute
 * picked by the code and passes both candidates to
 * DatasetAttributeFilterUtil.checkFilterValueMatch, inverting the answer when invers is set.
 * getFilterDetails builds the description that DatasetAttributeFilterImpl returns from toString.
 */
package com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl;

import com.bosch.calcomp.adapter.logger.util.LoggerUtil;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.IDatasetAttributeFilter;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.util.DatasetAttributeFilterUtil;
import com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord;
import com.bosch.calcomp.caldataanalyzer.vo.impl.EaseeDstRecord;
import com.bosch.calmodel.caldataphy.CalDataPhy;

/**
 * Easee dataset attribute filter
 */
public class EaseeDatasetAttributeFilterImpl implements IDatasetAttributeFilter {

	/**
	 * serialVersionUID long
	 */
	private static final long serialVersionUID = 5470656329405396736L;

	/**
	 * easeeAttributeCode int
	 */
	private int easeeAttributeCode;

	/**
	 * value String
	 */
	private String value;

	/**
	 * values String[]
	 */
	private String[] values;

	/**
	 * invers boolean
	 */
	private boolean invers;

	/**
	 * @param attributeCode
	 *            int
	 * @param value
	 *            String
	 * @param invers
	 *            boolean
	 */
	protected EaseeDatasetAttributeFilterImpl( final int attributeCode, final String value, final boolean invers ) {
		// Protected, so only same-package code such as DatasetAttributeFilterImpl, or a subclass,
		// can create one. values stays null.
		easeeAttributeCode = attributeCode;
		this.value = value;
		this.invers = invers;
	}

	/**
	 * @param attributeCode
	 *            int
	 * @param values
	 *            String[]
	 * @param invers
	 *            boolean
	 */
	protected EaseeDatasetAttributeFilterImpl( final int attributeCode, final String[] values, final boolean invers ) {
		easeeAttributeCode = attributeCode;
		// The array is kept by reference, not copied, and value stays null.
		this.values = values;
		this.invers = invers;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean filter( final IDatasetRecord revision ) throws CalDataAnalyzerException {
		// Starts empty, so a code other than 71 or 72 compares the empty string with the user
		// value instead of failing.
		String valueFrmDb = "";
		try {
			if ( revision instanceof EaseeDstRecord ) {
				final EaseeDstRecord easeeDstRecord = ( EaseeDstRecord ) revision;
				switch ( easeeAttributeCode ) {
				case 71:
					valueFrmDb = easeeDstRecord.getVersionName();
					break;
				case 72:
					valueFrmDb = easeeDstRecord.getVariant();
					break;
				}
			} else {
				// Records of any other class are outside this check and pass unchanged.
				return true;
			}

			// A missing record value never matches: it excludes the record in normal mode and
			// keeps it in inverted mode. For example, with invers set, code 72, variant "A" and
			// value "A" match, so the record is dropped.
			if ( !invers ) {
				if ( valueFrmDb != null ) {
					return DatasetAttributeFilterUtil.getInstance().checkFilterValueMatch( valueFrmDb, value, values );
				} else {
					return false;
				}
			} else {
				if ( valueFrmDb == null ) {
					return true;
				} else {
					return !DatasetAttributeFilterUtil.getInstance().checkFilterValueMatch( valueFrmDb, value, values );
				}
			}
		} catch ( final Exception ex ) {
			// Any exception, including a runtime one from the record getters or the utility, is
			// logged as fatal and rethrown wrapped with code -6999.
			LoggerUtil.getLogger().fatal( "filter: Unexpected exception in EaseeDatasetAttributeFilterImpl -  " + ex.getLocalizedMessage() );
			throw new CalDataAnalyzerException( "filter: Unexpected exception in EaseeDatasetAttributeFilterImpl -  ", -6999, ex );
		}
	}

	/**
	 * @return the filter string for GUI
	 */
	public String getFilterDetails() {
		String attrName;
		// The labels follow the same codes as filter. An unknown code still yields a description,
		// marked as an error.
		switch ( easeeAttributeCode ) {
		case 71:
			attrName = "VERSION NAME";
			break;
		case 72:
			attrName = "VARIANTE";
			break;
		default:
			attrName = "ERROR: invalid attribute";
			break;
		}

		String inversLiteral;
		if ( !invers ) {
			inversLiteral = "equal";
		} else {
			inversLiteral = "NOT equal";
		}

		return DatasetAttributeFilterUtil.getInstance().getFilterDetails( attrName, inversLiteral, value, values );

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean filter( final CalDataPhy calDataPhy ) throws CalDataAnalyzerException {
		// Physical data carries none of these attributes, so everything passes.
		return true;
	}

}
