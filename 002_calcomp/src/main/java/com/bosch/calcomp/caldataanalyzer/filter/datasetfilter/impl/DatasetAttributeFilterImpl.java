/*
 * Wraps one condition on a dataset attribute and hands the real work to a filter chosen for the
 * attribute's category. Each constructor stores the code, the value or values and the inversion
 * flag. It then asks DatasetAttributeFilterUtil which category the code belongs to and builds one
 * delegate of the matching class. Single-value constructors go through
 * createAttributeCategoryFilter, and array constructors go through
 * createAttributeCategoryFilterForMultipleValues. Both filter(IDatasetRecord) and toString pick
 * their branch from the delegate's runtime class. When the code has no known category, no delegate
 * exists, so every record passes and the description is empty.
 */
package com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl;

import com.bosch.calcomp.adapter.logger.util.LoggerUtil;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.IDatasetAttributeFilter;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.IDatasetFilter;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.util.DatasetAttributeCategory;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.util.DatasetAttributeFilterUtil;
import com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord;
import com.bosch.calmodel.caldataphy.CalDataPhy;

/**
 * {@link DatasetAttributeFilterImpl} filter delivers implementation for various filtering
 * operations depending on the category of dataset attribute. 
 * Dataset attributes can be categorized as
 * <ul>
 * <li>Common attributes
 * <li>Exclusive attributes for
 * <ul>
 * <li>eASEE.CDM
 * <li>Villa .DST
 * <li>Flow5
 * </ul>
 * </ul>
 */
public class DatasetAttributeFilterImpl implements IDatasetFilter {

    /**
     * serialVersionUID long
     */
    private static final long serialVersionUID = 4525217151877333665L;

    /**
     * attributeCode int
     */
    private final int attributeCode;

    /**
     * value String
     */
    private String value;

    /**
     * values String[]
     */
    private String values[];

    /**
     * invers boolean
     */
    private final boolean invers;

    /**
     * attributeCategoryFilter IDatasetAttributeFilter
     */
    private IDatasetAttributeFilter attributeCategoryFilter;

    /**
     * attributeCategory DatasetAttributeCategory
     */
    private final DatasetAttributeCategory attributeCategory;

    
	/**
	 * This constructor leaves values null, so getDatasetAttributeValueList returns null for
	 * objects built here.
	 */
	public DatasetAttributeFilterImpl(final int attributeCode,
			final String value, final boolean invers) {
		  this.attributeCode = attributeCode;
		  // Precondition: value must not be null, because trim is called on it. The trimmed text,
		  // for example "abc" from " abc ", is what the delegate compares against.
		  this.value = value.trim();
		  this.invers = invers;

		  // The category must be known before the category filter is built, so this step has to
		  // stay ahead of the next one. An unknown code gives a null category, as below.
		  this.attributeCategory = checkAttributeCategory(attributeCode);

		  // Skipping the build leaves attributeCategoryFilter null, which makes filter return true
		  // for every record and toString return an empty string.
		  if (this.attributeCategory != null)
		    this.createAttributeCategoryFilter(this.attributeCategory);
	}

	/**
     * @param attributeCode int
     * @param value long
     * @param invers boolean
     */
    public DatasetAttributeFilterImpl( final int attributeCode, final long value, final boolean invers ) {
    	this.attributeCode = attributeCode;
    	// The number becomes its decimal text, for example 42 becomes "42", so the delegate
    	// compares it like any typed string. String.valueOf adds no surrounding spaces, so no trim
    	// is needed.
    	this.value = String.valueOf( value );
    	this.invers = invers;

    	this.attributeCategory = checkAttributeCategory( attributeCode );

    	if ( this.attributeCategory != null )
    		createAttributeCategoryFilter( this.attributeCategory );
    }

	/**
	 * Unlike the long[] constructor, a null array is accepted here: values then stays null and
	 * value is never set, so the delegate receives two nulls.
	 */
	public DatasetAttributeFilterImpl(final int attributeCode,
			final String values[], final boolean invers) {

		  this.attributeCode = attributeCode;

		  if ( values != null ) {
		  	// A fresh array is filled so that trimming leaves the caller's array untouched. Null
		  	// entries stay null, for example {" a ", null} becomes {"a", null}.
		  	this.values = new String[values.length];
		  	for ( int i = 0; i < values.length; i++ ) {
		  		if (values[i] != null) {
		  			this.values[i] = values[i].trim();
		  		}
		  	}
		  }

		  this.invers = invers;

		  this.attributeCategory = checkAttributeCategory(attributeCode);

		  // The array variant of the factory is used, so the delegate receives values instead of
		  // value.
		  if (this.attributeCategory != null)
		    this.createAttributeCategoryFilterForMultipleValues(this.attributeCategory);
		}

    /**
     * @param attributeCode int
     * @param values long[]
     * @param invers boolean
     */
    public DatasetAttributeFilterImpl( final int attributeCode, final long values[], final boolean invers ) {

    	this.attributeCode = attributeCode;

    	// values must not be null here, since its length is read before any check. Each number
    	// becomes its decimal text, for example {7, 12} becomes {"7", "12"}.
    	this.values = new String[ values.length ];
    	for ( int i = 0; i < values.length; i++ ) {
    		this.values[ i ] = String.valueOf( values[ i ] );
    	}

    	this.invers = invers;

    	this.attributeCategory = checkAttributeCategory( attributeCode );

    	if ( ( this.attributeCategory != null ) )
    		createAttributeCategoryFilterForMultipleValues( this.attributeCategory );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean filter( final IDatasetRecord datasetRecord ) throws CalDataAnalyzerException {
    	// The delegate is tested against the four classes in turn, and the first match decides the
    	// result. A CalDataAnalyzerException thrown by the delegate's filter passes on unchanged.
    	if ( attributeCategoryFilter instanceof VillaDatasetAttributeFilterImpl ) {
    		VillaDatasetAttributeFilterImpl villaDatasetAttrFilter = ( VillaDatasetAttributeFilterImpl ) attributeCategoryFilter;
    		
    		return villaDatasetAttrFilter.filter( datasetRecord );
    	}
    	
    	if ( attributeCategoryFilter instanceof EaseeDatasetAttributeFilterImpl ){
    		EaseeDatasetAttributeFilterImpl easeeDatasetAttrFilter = ( EaseeDatasetAttributeFilterImpl ) attributeCategoryFilter;
    		
    		return easeeDatasetAttrFilter.filter( datasetRecord );
    	}
    	
    	if ( attributeCategoryFilter instanceof Flow5DatasetAttributeFilterImpl ){
    		Flow5DatasetAttributeFilterImpl flow5DatasetAttrFilter = ( Flow5DatasetAttributeFilterImpl ) attributeCategoryFilter;
    		
    		return flow5DatasetAttrFilter.filter( datasetRecord );
    	}
    	
    	if ( attributeCategoryFilter instanceof CommonDatasetAttributeFilterImpl ){
    		CommonDatasetAttributeFilterImpl commonDatasetAttrFilter = ( CommonDatasetAttributeFilterImpl ) attributeCategoryFilter;
    		
    		return commonDatasetAttrFilter.filter( datasetRecord );
    	}
    	
        // Reached when no delegate was built, either because the category is unknown or because
        // the factory took its default branch, so the record is kept rather than dropped.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean filter( final CalDataPhy calDataPhy ) throws CalDataAnalyzerException {
        // Physical calibration data is never filtered by dataset attribute, so every value passes.
        return true;
    }

    /**
     * @param attributeCode int
     * @return DatasetAttributeCategory
     */
    private DatasetAttributeCategory checkAttributeCategory( final int attributeCode ) {
        // Delegates to the shared utility singleton. A null result means the code belongs to no
        // known category.
        return DatasetAttributeFilterUtil.getInstance().checkAttributeCategory( attributeCode );
    }

    /**
     * @param attributeCategory DatasetAttributeCategory
     */
    private void createAttributeCategoryFilter( final DatasetAttributeCategory attributeCategory ) {
        // Each known category yields one delegate built from the single value. The default branch
        // only logs a warning and leaves attributeCategoryFilter null, so the wrapper then passes
        // all records.
        switch ( attributeCategory ) {

        case ONLY_VILLA_ATTRIBUTE:
            attributeCategoryFilter = new VillaDatasetAttributeFilterImpl( this.attributeCode, this.value, this.invers );
            break;
        case ONLY_EASEE_ATTRIBUTE:
            attributeCategoryFilter = new EaseeDatasetAttributeFilterImpl( this.attributeCode, this.value, this.invers );
            break;
        case ONLY_FLOW5_ATTRIBUTE:
            attributeCategoryFilter = new Flow5DatasetAttributeFilterImpl( this.attributeCode, this.value, this.invers );
            break;
        case COMMON_ATTRIBUTE:
        	attributeCategoryFilter = new CommonDatasetAttributeFilterImpl( this.attributeCode, this.value, this.invers );
        	break;
        default:
            LoggerUtil.getLogger().warn( "createAttributeCategoryFilter: unknown category of attribute" );
        }
    }

    /**
     * @param attributeCategory DatasetAttributeCategory
     */
    private void createAttributeCategoryFilterForMultipleValues( final DatasetAttributeCategory attributeCategory ) {
        // Same mapping as createAttributeCategoryFilter, but each delegate gets the values array,
        // which may itself be null or hold null entries.
        switch ( attributeCategory ) {
        case ONLY_VILLA_ATTRIBUTE:
            attributeCategoryFilter = new VillaDatasetAttributeFilterImpl( this.attributeCode, this.values, this.invers );
            break;
        case ONLY_EASEE_ATTRIBUTE:
            attributeCategoryFilter = new EaseeDatasetAttributeFilterImpl( this.attributeCode, this.values, this.invers );
            break;
        case ONLY_FLOW5_ATTRIBUTE:
            attributeCategoryFilter = new Flow5DatasetAttributeFilterImpl( this.attributeCode, this.values, this.invers );
            break;
        case COMMON_ATTRIBUTE:
        	attributeCategoryFilter = new CommonDatasetAttributeFilterImpl( this.attributeCode, this.values, this.invers );
        	break;
        default:
            LoggerUtil.getLogger().warn( "createAttributeCategoryFilterForMultipleValues: unknown category of attribute" );
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
    	// The GUI text comes from the delegate's getFilterDetails, checked in the same class order
    	// as filter.
    	if ( attributeCategoryFilter instanceof VillaDatasetAttributeFilterImpl ) {
    		VillaDatasetAttributeFilterImpl attrFilter = ( VillaDatasetAttributeFilterImpl ) attributeCategoryFilter;
    		return attrFilter.getFilterDetails();
    	}
    	
    	if ( attributeCategoryFilter instanceof EaseeDatasetAttributeFilterImpl ) {
    		EaseeDatasetAttributeFilterImpl attrFilter = ( EaseeDatasetAttributeFilterImpl ) attributeCategoryFilter;
    		return attrFilter.getFilterDetails();
    	}
    	
    	if ( attributeCategoryFilter instanceof Flow5DatasetAttributeFilterImpl ) {
    		Flow5DatasetAttributeFilterImpl attrFilter = ( Flow5DatasetAttributeFilterImpl ) attributeCategoryFilter;
    		return attrFilter.getFilterDetails();
    	}
    	
    	if ( attributeCategoryFilter instanceof CommonDatasetAttributeFilterImpl ) {
    		CommonDatasetAttributeFilterImpl attrFilter = ( CommonDatasetAttributeFilterImpl ) attributeCategoryFilter;
    		// common filter details are cut to at most 32766 characters
    		if ( attrFilter.getFilterDetails().length() > 32766 ) {
				return attrFilter.getFilterDetails().substring( 0, 32766 );
			}
    		return attrFilter.getFilterDetails();
    	}
    	
        // With no delegate there is nothing to describe, so the text is empty rather than null.
        return "";
    }

    /**
     * @return DatasetAttributeCategory
     */
    public DatasetAttributeCategory getDatasetAttributeCategory() {
        // Null when the attribute code maps to no category.
        return attributeCategory;
    }

    /**
     * @return String
     */
    public String getDatasetAttributeValue() {
        // Null for objects built from an array.
        return value;
    }

    /**
     * @return String[]
     */
    public String[] getDatasetAttributeValueList() {
        // Null for objects built from a single value. Otherwise the field itself is returned, not
        // a copy, so changes made by the caller reach this object.
        return values;
    }

    /**
     * @return int
     */
    public int getDatasetAttributeCode() {
        return attributeCode;
    }
    
    
}
