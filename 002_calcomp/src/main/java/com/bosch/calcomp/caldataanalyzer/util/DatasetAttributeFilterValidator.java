package com.bosch.calcomp.caldataanalyzer.util;

import com.bosch.calcomp.adapter.logger.util.LoggerUtil;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.IDatasetFilter;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl.DatasetAttributeFilterImpl;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.util.DatasetAttributeCategory;
import com.bosch.calcomp.caldataanalyzer.model.DataHolder;

import java.util.List;
import java.util.ListIterator;

/**
 * This class is to check whether same attributes are added to two or more {@link DatasetAttributeFilterImpl}.<br><br>
 * This is a business logic rule that only one attribute can be filtered for a dataset.  
 * 
 *
 */
public class DatasetAttributeFilterValidator {

	private final DataHolder dataHolder;
	
	/*
	 * Variables to count the occurrence of each {@link DatasetAttributeCategory}.
	 */
	private int swPrjCodeCnt;
	
	private int ecuPlatformCnt;
	
	private int customerNameCnt;
	
	private int engineTypeNameCnt;
	
	private int deptNameCnt;
	
	private int variantCodeCnt;

	private int swVerNoCnt;

	private int swPartNoCnt;

	private int customerECUPartNoCont;

	private int ecrNoCnt;

	private int boschECUPartNoCnt;

	private int emissionStdCnt;

	private int gearBoxTypeCnt;

	private int variantGrpNameCnt;

	private int variantGrpVerNoCnt;

	private int variantGrpStateIdCnt;

	private int datasetStateCnt;

	private int containerStateCnt;

	private int versionNameCnt;

	private int varianteCnt;

	private int revisionCnt;
	
	private int customerCodeNoCnt;

	public DatasetAttributeFilterValidator(DataHolder dataHolder) {
		this.dataHolder = dataHolder;
	}
	
	/**
	 * Method to check each dataset attribute category.<br><br>
	 * There is a business logic that only one dataset attribute information could be filtered for a dataset.<br>
	 * If more than one information exist, then these dataset filters won't be considered. 
	 */
	public void checkDatasetAttributeFilters() {

		// The list is the one held by the DataHolder, so removals through the iterator change it
		// for every later user.
		List<IDatasetFilter> datasetFilterList = 
				(List<IDatasetFilter>) this.dataHolder.
				getAttribute(DataHolder.getDataset_Filters_List());

		// A null or empty list is left as it is.
		if (datasetFilterList != null && datasetFilterList.size() > 0) {

			ListIterator<IDatasetFilter> datasetFilterListItr = datasetFilterList.listIterator();

			filterLoop:
			while (datasetFilterListItr.hasNext()) {

				IDatasetFilter datasetFilter = datasetFilterListItr.next();

				// Filters of any other type pass unchecked.
				if (datasetFilter instanceof DatasetAttributeFilterImpl) {

					DatasetAttributeFilterImpl attrFilter = (DatasetAttributeFilterImpl) datasetFilter;

					DatasetAttributeCategory attrCategory = attrFilter.getDatasetAttributeCategory();
					if (attrCategory == null) {
						LoggerUtil.getLogger().warn("Invalid DatasetAttributeFilter. "
								+ "The dataset attribute does not belong to any of the Villa, eASEE or Flow5 datasets."
								+ CalDataAnalyzerUtil.NEW_LINE 
								+ "Please check the attributes in IDatasetAttributeFilter. "
								+ "This dataset filter will not be considered. "
								+ attrFilter.toString());
						// Removal goes through the iterator so the ongoing iteration stays valid.
						datasetFilterListItr.remove();
						continue;
					}

					String[] attrVals = attrFilter.getDatasetAttributeValueList();
					// A value array takes precedence over the single value. Null entries are
					// skipped, but one blank entry rejects the whole filter. An array with no
					// non-null entries goes straight to the code check.
					if (attrVals != null) {
						for (final String attributeValue : attrVals) {
							if (attributeValue != null) {
								// The filter has already been removed. Jumping to the next filter
								// keeps the code check from calling remove a second time on the
								// same element.
								if (!checkAttributeValue(datasetFilterListItr, attrFilter, attributeValue)) {
									// the filter has already been removed, skip it
									continue filterLoop;
								}
							}					
						}
					} else {
						final String attributeVal = attrFilter.getDatasetAttributeValue();
							// Here a null value rejects the filter, unlike a null entry inside an
							// array.
							if (!checkAttributeValue(datasetFilterListItr, attrFilter, attributeVal)) {
								continue;
							}
					}

					// Only filters whose values passed are counted.
					final int attributeCode = attrFilter.getDatasetAttributeCode();
					if (!checkAttributeCode(datasetFilterListItr, attrFilter, attributeCode)) {
						// Continue; not required since it is the last statement in the loop
					} 
				}// end of first if loop
			}// end of while
		}// end of outer If
	}

	/**
	 * Method to check whether dataset attribute value is null or empty.<br>
	 * 
	 * @param datasetFilterListItr
	 * @param datasetAttrFilter
	 * @param attributeValue
	 * 
	 * @return boolean whether this dataset attribute filter is valid.
	 */
	private boolean checkAttributeValue(
			ListIterator<IDatasetFilter> datasetFilterListItr,
			DatasetAttributeFilterImpl datasetAttrFilter, String attributeValue) {

		if (attributeValue == null) {
			LoggerUtil.getLogger().warn("Invalid DatasetAttributeFilter. The dataset attribute value must not be null." 
					+ CalDataAnalyzerUtil.NEW_LINE 
					+ "This dataset filter will not be considered. "
					+ datasetAttrFilter.toString());
			datasetFilterListItr.remove();
			return false;
		} else {
			// attribute value is not null
			// then check that the attribute value must have valid data
			if (attributeValue.trim().length() == 0) {
				LoggerUtil.getLogger().warn("Invalid DatasetAttributeFilter. The dataset attribute value must have valid data."
						+ CalDataAnalyzerUtil.NEW_LINE
						+ "This dataset filter will not be considered. "
						+ datasetAttrFilter.toString());
				datasetFilterListItr.remove();
				return false;
			}
		}
		return true;
	}

	/**
	 * Method to check whether attribute code occur only once.
	 * 
	 * @param datasetFilterListItr
	 * @param attrFilter
	 * 
	 * @return boolean whether this dataset attribute filter is valid.
	 */
	private boolean checkAttributeCode(
			ListIterator<IDatasetFilter> datasetFilterListItr,
			DatasetAttributeFilterImpl attrFilter, int attributeCode) {

		// Check whether this dataset attribute code occurs more than once in the Filter List.
		int count = 0;
		switch (attributeCode) {
		case 1: {
			count = ++this.swPrjCodeCnt;
			break;
		}
		case 2: {
			count = ++this.ecuPlatformCnt;
			break;
		} 
		case 3: {
			count = ++this.customerNameCnt;
			break;
		}
		case 4: {
			count = ++this.engineTypeNameCnt;
			break;
		}
		case 5: {
			count = ++this.deptNameCnt;
			break;
		}
		case 6: {
			count = ++this.variantCodeCnt;
			break;
		}
		case 7: {
			count = ++this.swVerNoCnt;
			break;
		}
		case 8: {
			count = ++this.swPartNoCnt;
			break;
		}
		case 9: {
			count = ++this.customerECUPartNoCont;
			break;
		}
		case 10: {
			count = ++this.ecrNoCnt;
			break;
		}
		case 11: {
			count = ++this.boschECUPartNoCnt;
			break;
		}
		case 12: {
			count = ++this.emissionStdCnt;
			break;
		}
		case 13: {
			count = ++this.gearBoxTypeCnt;
			break;
		}
		case 51:{
			count = ++this.variantGrpNameCnt;
			break;
		}
		case 52: {
			count = ++this.variantGrpVerNoCnt;
			break;
		}
		case 53: {
			count = ++this.variantGrpStateIdCnt;
			break;
		}
		case 54: {
			count = ++this.datasetStateCnt;
			break;
		}
		case 55: {
			count = ++this.containerStateCnt;
			break;
		}
		case 71: {
			count = ++this.versionNameCnt;
			break;
		}
		case 72: {
			count = ++this.varianteCnt;
			break;
		}
		case 73: {
			count = ++this.revisionCnt;
			break;
		}
		case 91: {
			count = ++this.customerCodeNoCnt;
			break;
		}
		default: // no default attributes 
		{
			break;
		}
		}

		// Only the counter of this filter's attribute code is tested.
		if (count > 1) {
			LoggerUtil.getLogger().warn("Invalid DatasetAttributeFilter. Only one DatasetAttributeFilter for one dataset attribute."
					+ CalDataAnalyzerUtil.NEW_LINE 
					+ "This dataset filter will not be considered. "
					+ attrFilter.toString());
			datasetFilterListItr.remove();
			return false;
		}
		return true;
	}

}
