/*
 * Checks one condition against an attribute of Flow5DatasetRecord records. Each constructor stores
 * either valueFrmUser or values and leaves the other null. filter picks the record attribute by
 * code, asks DatasetAttributeFilterUtil.checkFilterValueMatch whether it matches the user input,
 * and flips that answer when invers is set. getFilterDetails turns the same code, flag and input
 * into the description that DatasetAttributeFilterImpl shows through toString.
 */
package com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl;

import com.bosch.calcomp.adapter.logger.util.LoggerUtil;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.IDatasetAttributeFilter;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.util.DatasetAttributeFilterUtil;
import com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord;
import com.bosch.calcomp.caldataanalyzer.vo.impl.Flow5DatasetRecord;
import com.bosch.calmodel.caldataphy.CalDataPhy;

/**
 * Flow5 dataset attribute filter
 * 
 * 
 */
public class Flow5DatasetAttributeFilterImpl implements IDatasetAttributeFilter {
	
	/**
	 * serialVersionUID long
	 */
	private static final long serialVersionUID = 7712384234707664437L;

	/**
	 * flow5AttributeCode int
	 */
	private int flow5AttributeCode;

	/**
	 * valueFrmUser String
	 */
	private String valueFrmUser;

	/**
	 * values String[]
	 */
	private String[] values;

	/**
	 * invers boolean
	 */
	private boolean invers;

	/**
	 * @param attributeCode int
	 * @param value String
	 * @param invers boolean
	 */
	public Flow5DatasetAttributeFilterImpl( final int attributeCode, final String value, final boolean invers ) {
	    // Public, unlike the protected constructors of EaseeDatasetAttributeFilterImpl. values
	    // stays null for this constructor.
	    flow5AttributeCode = attributeCode;
	    valueFrmUser = value;
	    this.invers = invers;
	}

	/**
	 * @param attributeCode int
	 * @param values String[]
	 * @param invers boolean
	 */
	public Flow5DatasetAttributeFilterImpl( final int attributeCode, final String[] values, final boolean invers ) {
	    flow5AttributeCode = attributeCode;
	    // The array is kept by reference, not copied, and valueFrmUser stays null.
	    this.values = values;
	    this.invers = invers;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean filter( final IDatasetRecord datasetRecord ) throws CalDataAnalyzerException {
	    // Starts empty, so a code other than 91 or 92 compares the empty string with the user
	    // input instead of failing.
	    String datasetRecordValue = "";
	    try {
	        // Only Flow5DatasetRecord values are read. Records of any other class pass unchanged.
	        if ( datasetRecord instanceof Flow5DatasetRecord ) {
	            final Flow5DatasetRecord flow5Record = ( Flow5DatasetRecord ) datasetRecord;
	            switch ( flow5AttributeCode ) {
	            
	                case 91:
	                    datasetRecordValue = flow5Record.getCustomerCodeNumber();
	                    break;
	                case 92:
	                    datasetRecordValue = flow5Record.getNumCylinders();
	                    break;

	            }
	        } else {
	            return true;
	        }

	        // A null record value excludes the record in normal mode and keeps it in inverted
	        // mode. For example, with code 92, getNumCylinders "4" and user value "4", the values
	        // match, so the record is kept when invers is false and dropped when it is true.
	        if ( !invers ) {
	            if ( datasetRecordValue != null ) {
	                return DatasetAttributeFilterUtil.getInstance().checkFilterValueMatch( datasetRecordValue, valueFrmUser, values );
	            } else {
	                return false;
	            }
	        } else {
	            if ( datasetRecordValue == null ) {
	                return true;
	            } else {
	                return !DatasetAttributeFilterUtil.getInstance().checkFilterValueMatch( datasetRecordValue, valueFrmUser, values );
	            }
	        }

	    } catch ( final Exception ex ) {
	        // Any exception from the getters or the utility is logged as fatal and rethrown
	        // wrapped with code -6999, so callers see only CalDataAnalyzerException.
	        LoggerUtil.getLogger().fatal( "filter: Unexpected exception in Flow5DatasetAttributeFilterImpl -  " + ex.getLocalizedMessage() );
	        throw new CalDataAnalyzerException( "filter: Unexpected exception in Flow5DatasetAttributeFilterImpl -  ", -6999, ex );
	    }
	}

	/**
	 * @return the filter string for GUI
	 */
	public String getFilterDetails() {
	    String attrName;
	    // The labels mirror the codes read in filter. Any other code gives an error label but
	    // still a full description.
	    switch ( flow5AttributeCode ) {
	        case 91:
	            attrName = "Customer Code Number";
	            break;
	        case 92:
	            attrName = "number of cylinders";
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

	    return DatasetAttributeFilterUtil.getInstance().getFilterDetails( attrName, inversLiteral, valueFrmUser, values );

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
