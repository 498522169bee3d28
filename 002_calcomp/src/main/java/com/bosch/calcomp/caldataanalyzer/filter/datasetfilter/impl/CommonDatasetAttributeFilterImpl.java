/*
 * Filters dataset records by one attribute, chosen by a numeric code, against a single value or a
 * value array. The check only applies when DatasetAttributeFilterUtil lists that code as a common
 * attribute for the record's type: Villa, Easee, Flow5 or WebFlow. Any other record passes.
 * filterAttributes reads the attribute through a switch on the code and lets the util decide
 * whether it matches, negating the result when invers. getFilterDetails uses a second switch over
 * the same codes to build a label for display.
 */
package com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl;

import com.bosch.calcomp.adapter.logger.util.LoggerUtil;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.IDatasetAttributeFilter;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.util.DatasetAttributeFilterUtil;
import com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord;
import com.bosch.calcomp.caldataanalyzer.vo.impl.EaseeDstRecord;
import com.bosch.calcomp.caldataanalyzer.vo.impl.Flow5DatasetRecord;
import com.bosch.calcomp.caldataanalyzer.vo.impl.VillaRevisionRecord;
import com.bosch.calcomp.caldataanalyzer.vo.impl.WebFlowDatasetRecord;
import com.bosch.calmodel.caldataphy.CalDataPhy;

import java.util.List;

public class CommonDatasetAttributeFilterImpl implements IDatasetAttributeFilter {

	private static final long serialVersionUID = -2525122190017706842L;

	/**
	 * Selects the getter in filterAttributes and the label in getFilterDetails, so a new code
	 * needs a case in both switches.
	 */
	private final int attributeCode;

	private String value;

	/**
	 * Each constructor sets only one of value and values and leaves the other null. Both are
	 * handed to the util, which receives the null one as well.
	 */
	private String[] values;

	private final boolean invers;

	protected CommonDatasetAttributeFilterImpl(final int attributeCode, final String value, final boolean invers) {

		this.attributeCode = attributeCode;
		this.value = value;
		this.invers = invers;
	}

	protected CommonDatasetAttributeFilterImpl(final int attributeCode, final String[] values, final boolean invers) {

		this.attributeCode = attributeCode;
		this.values = values;
		this.invers = invers;
	}

	/**
	 * Filters the record only if the attribute is a common attribute of the
	 * record's type; otherwise the record passes.
	 * 
	 * @param datasetRecord
	 * @return boolean
	 */
	@Override
	public boolean filter(final IDatasetRecord datasetRecord) {

		List<DatasetAttributeFilterUtil.CommonDatasetAttributeCategory> commonAttrCategorylist;

		// Gets the record-type categories for which this attribute code counts as common.
		commonAttrCategorylist = DatasetAttributeFilterUtil.getInstance().checkInCommonAttributesList(attributeCode);

		// The type checks form one else-if chain, so a record matches at most one branch. A
		// matching type whose category is not listed falls through to return true.
		if (datasetRecord instanceof VillaRevisionRecord) {
			if (commonAttrCategorylist.contains(DatasetAttributeFilterUtil.CommonDatasetAttributeCategory.VILLA_COMMON_ATTRIBUTE)) {
				return (filterAttributes(datasetRecord));
			}
		} else
			// Check for Easee common attributes
			if (datasetRecord instanceof EaseeDstRecord) {
				if (commonAttrCategorylist.contains(DatasetAttributeFilterUtil.CommonDatasetAttributeCategory.EASEE_COMMON_ATTRIBUTE)) {
					return (filterAttributes(datasetRecord));
				}
			} else

				// Check for FLOW5 common attributes
				if (datasetRecord instanceof Flow5DatasetRecord) {
					if (commonAttrCategorylist.contains(DatasetAttributeFilterUtil.CommonDatasetAttributeCategory.FLOW5_COMMON_ATTRIBUTE)) {
						return (filterAttributes(datasetRecord));
					}
				} else

					// Check for WEBFLOW common attributes
					if (datasetRecord instanceof WebFlowDatasetRecord) {
						if (commonAttrCategorylist.contains(DatasetAttributeFilterUtil.CommonDatasetAttributeCategory.WEBFLOW_COMMON_ATTRIBUTE)) {
							return (filterAttributes(datasetRecord));
						}
					}
		// The record passes when its type is not one of the four, or when the attribute is not
		// common for that type.
		return true;
	}

	private boolean filterAttributes(IDatasetRecord datasetRecord) {
		try {
			String datasetRecordValue = null;

			// An unknown code matches no case and leaves the value null, which the null handling
			// below then decides.
			switch (attributeCode) {
			case 1:
				datasetRecordValue = datasetRecord.getSoftwareProjectCode();
				break;
			case 2:
				datasetRecordValue = datasetRecord.getEcuPlatform();
				break;
			case 3:
				datasetRecordValue = datasetRecord.getCustomerName();
				break;
			case 4:
				datasetRecordValue = datasetRecord.getEngineTypeName();
				break;
			case 5:
				datasetRecordValue = datasetRecord.getDepartmentName();
				break;
			case 6:
				datasetRecordValue = datasetRecord.getVariantCode();
				break;
			case 7:
				datasetRecordValue = datasetRecord.getSoftwareVersionNumber();
				break;
			case 8:
				datasetRecordValue = datasetRecord.getSoftwarePartNumber();
				break;
			case 9:
				datasetRecordValue = datasetRecord.getCustomerEcuPartNumber();
				break;
			case 10:
				datasetRecordValue = datasetRecord.getECRNumber();
				break;
			case 11:
				datasetRecordValue = datasetRecord.getBoschEcuPartNumber();
				break;
			case 12:
				datasetRecordValue = datasetRecord.getEmissionNorm();
				break;
			case 13:
				datasetRecordValue = datasetRecord.getGearBoxType();
				break;
			case 73:
				datasetRecordValue = datasetRecord.getRevision();
				break;
			case 74:
				datasetRecordValue = datasetRecord.getContainerDate();
				break;
			case 55:
				datasetRecordValue = datasetRecord.getContainerState();
				break;
			case 75:
				datasetRecordValue = datasetRecord.getEcuType();
				break;
			case 76:
				// The numeric file ID is turned into text so it can be matched like the other
				// attributes; for example, 42 becomes "42".
				datasetRecordValue = String.valueOf(datasetRecord.getFileId());
				break;
			default:
				break;
			}

			if (invers == false) {
				// Without invers, a missing attribute value never matches, so the record is
				// rejected.
				if (datasetRecordValue != null) {
					return DatasetAttributeFilterUtil.getInstance().checkFilterValueMatch(datasetRecordValue, this.value, this.values);
				} else {
					return false;
				}
			} else {
				if (datasetRecordValue != null) {
					return !DatasetAttributeFilterUtil.getInstance().checkFilterValueMatch(datasetRecordValue, this.value, this.values);
				} else {
					// With invers, a missing value passes unless the filter value is the literal
					// "<NULL>". For example, an inverse filter on "<NULL>" rejects a record whose
					// customer name is null.
					if (this.value != null && this.value.equals("<NULL>"))
						return false;
					else
						return true;
				}
			}
		} catch (Exception e) {
			// Any exception from a getter or the util is logged as fatal and rethrown with code
			// -6999. No throws clause is declared, so the exception type is unchecked.
			final String msg = "filter: Unexpected exception in CommonDatasetAttributeFilterImpl -  ";
			LoggerUtil.getLogger().fatal(msg + e.getLocalizedMessage());
			throw (new CalDataAnalyzerException(msg, -6999, e));
		}
	}

	public String getFilterDetails() {

		String attrName;
		switch (attributeCode) {
		case 1:
			attrName = "SW-Project Code";
			break;
		case 2:
			attrName = "ECU Platform";
			break;
		case 3:
			attrName = "Customer Name";
			break;
		case 4:
			attrName = "Engine Type Name";
			break;
		case 5:
			attrName = "Department Name";
			break;
		case 6:
			attrName = "Variant Code";
			break;
		case 7:
			attrName = "SW Version Number";
			break;
		case 8:
			attrName = "SW TTNR";
			break;
		case 9:
			attrName = "Customer ECU TTNR";
			break;
		case 10:
			attrName = "ECR Number";
			break;
		case 11:
			attrName = "Bosch ECU TTNR";
			break;
		case 12:
			attrName = "Emission Standard";
			break;
		case 13:
			attrName = "Gear Box Type";
			break;
		case 73:
			attrName = "Revision";
			break;

		case 74:
			attrName = "Container Date";
			break;
		case 55:
			attrName = "Container State";
			break;
		case 75:
			attrName = "ECU Type";
			break;
		case 76:
			attrName = "FileID";
			break;
		default:
			// Codes outside the switch produce this error label instead of throwing.
			attrName = "ERROR: invalid attribute";
			break;
		}
		
		String inversLiteral;
		
		if (invers == false) {
			inversLiteral = "equal";
		} else {
			inversLiteral = "NOT equal";
		}

		// The util combines the label, "equal" or "NOT equal", and whichever of value or values is
		// set into the detail text.
		return DatasetAttributeFilterUtil.getInstance().getFilterDetails(attrName, inversLiteral, this.value, this.values);
	}

	@Override
	public boolean filter(CalDataPhy calDataPhy) throws CalDataAnalyzerException {
		// Physical calibration data is never filtered out by attribute filters.
		return true;
	}
}
