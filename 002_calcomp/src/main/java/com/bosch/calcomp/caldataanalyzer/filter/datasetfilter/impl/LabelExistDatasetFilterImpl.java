package com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl;

import com.bosch.calcomp.adapter.logger.util.LoggerUtil;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.IDatasetFilter;
import com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord;
import com.bosch.calcomp.caldataanalyzer.vo.impl.DatasetInfoVO;
import com.bosch.calcomp.caldataanalyzer.vo.impl.EaseeDstRecord;
import com.bosch.calcomp.caldataanalyzer.vo.impl.FileDatasetRecord;
import com.bosch.calcomp.caldataanalyzer.vo.impl.Flow5DatasetRecord;
import com.bosch.calcomp.caldataanalyzer.vo.impl.VillaRevisionRecord;
import com.bosch.calcomp.caldataanalyzer.vo.impl.WebFlowDatasetRecord;
import com.bosch.calmodel.caldataphy.CalDataPhy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Dataset filter implementation checks for the Labels (Measurement/Characteristic)
 * in the given dataset. You can also use this filter if you want to make sure
 * that a certain label does not exist in a dataset.
 * <br>You can also give multiple Label Names and an Operator (AND, OR) 
 * between the Label names. 
 */
public class LabelExistDatasetFilterImpl implements IDatasetFilter {

	private static final long serialVersionUID = 2330626937365959749L;
	/**
	 * Label Name to be filtered
	 */
	private String labelNameToBePresent;
	/**
	 * LabelNamesList 
	 */
	private List<String>  labelNamesListFromUser;
	/**
	 * Inverse filter flag. If true it will filter all the undesired values
	 */
	private boolean inverse;
	
	/**
	 * Logical Operator between the label names (1 = AND, 2 = OR). 
	 */
	private int logicalOperator;
	
	/**
	 * Title of the filter
	 */
	private static final String filterTitle = "LabelExistDatasetFilterImpl: ";

	/**
	 * Name of the label which should to be present. This constructor will automatically 
	 * remove leading and trailing white spaces (trim).<i>Label Name cannot have leading and trailing white spaces</i> 
	 * <p>
	 * @param labelNameToBePresent Label name to be present.
	 * @param inverse This flag is to extract all other datasets. <b>True</b>
	 * rejects the dataset which contains that label. <b>False</b>
	 * accepts the dataset which contains that label.
	 * @throws CalDataAnalyzerException if any parameter is not valid
	 */
	public LabelExistDatasetFilterImpl(String labelNameToBePresent,
			boolean inverse) {
		// Only a non-null name is trimmed and stored. With null the name stays null, and no label
		// can match it because equals(null) is false.
		try {
			if (labelNameToBePresent != null) {
				this.labelNameToBePresent = labelNameToBePresent.trim();
			}

			this.inverse = inverse;
		} catch (Exception e) {
			LoggerUtil.getLogger()
					.error(
							filterTitle
									+ "Invalid Dataset filter. Label name: "
									+ labelNameToBePresent
									+ " inverse flag : " + inverse);
			// Any failure is logged and rethrown as CalDataAnalyzerException with code -6999, the
			// same code that filter uses.
			throw new CalDataAnalyzerException(filterTitle
					+ "Invalid Dataset filter. Label name: "
					+ labelNameToBePresent + " inverse flag : " + inverse,
					-6999, e);
		}
	}
	
	/**
	 * Even more than one label names and logical operator can be passed
	 * @param labelNamesListFromUser List of Labels from the user
	 * @param logicalOperator Logical Operator type (1 = AND, 2 = OR).
	 * @param inverse This flag is to extract all other datasets. <b>True</b>
	 * rejects the datasets accepted by the label list check. <b>False</b>
	 * accepts them.
	 * 
	 */
	public LabelExistDatasetFilterImpl(List<String>  labelNamesListFromUser,
			int logicalOperator, boolean inverse) {
		// The caller's list is copied with null and blank entries dropped and the rest trimmed,
		// e.g. [" A ", "", null] becomes ["A"]. If nothing remains, the single-name path runs with
		// a null name and matches nothing.
		this.labelNamesListFromUser = new ArrayList<String>();
		if (labelNamesListFromUser != null){
			for (String labelName : labelNamesListFromUser) {
				if (labelName != null && labelName.trim().length() > 0) {
					this.labelNamesListFromUser.add(labelName.trim());
				}
			}
		}
		// Values other than 1 and 2 are stored as given. With them the list check returns false
		// for every record.
		this.logicalOperator = logicalOperator;
		this.inverse = inverse;
	}
	
	public boolean filter(IDatasetRecord revision) throws CalDataAnalyzerException {
		
		boolean isLabelPresent = false;
		try {
			// Any exception from the checks, runtime ones included, is wrapped with code -6999.
			isLabelPresent = filterFromDatasetRecord(revision);
			if (!inverse) {
				return isLabelPresent;
			}
		
		} catch (Exception e) {
			LoggerUtil.getLogger().fatal(
					"filter: "
					+ "Unexpected exception in LabelExistDatasetFilterImpl -  "
					+ e.getLocalizedMessage());
			throw new CalDataAnalyzerException(
					"filter: "
							+ "Unexpected exception in LabelExistDatasetFilterImpl -  ",
					-6999,
					e);
		}
		// This is reached only when inverse is set, so the result is negated. Unchecked record
		// types, which yield true, are then rejected.
		return !isLabelPresent;
		
	}

	public boolean filter(CalDataPhy calDataPhy) throws CalDataAnalyzerException {
		boolean isLabelPresent = true;
		// Only this one value is checked against the single label name. The name list and the
		// operator play no part here.
		isLabelPresent = filterLabelName(calDataPhy);
		if (!inverse) {
			return isLabelPresent;
		}
		return !isLabelPresent;
	}

	/**
	 * Filter function to filter the DatasetRecord dataset.
	 * 
	 * @param datasetRecord record to be analyzed
	 * 
	 * @return true if the record contains the label(s), false otherwise;
	 * true for record types that are not checked
	 */
	private boolean filterFromDatasetRecord(IDatasetRecord datasetRecord) {

		// Only these five record types are examined. Any other type, and null, yields true before
		// inversion.
		if ((datasetRecord instanceof VillaRevisionRecord)
				|| (datasetRecord instanceof EaseeDstRecord) ||
				(datasetRecord instanceof WebFlowDatasetRecord) ||
				(datasetRecord instanceof Flow5DatasetRecord) || (datasetRecord instanceof FileDatasetRecord)) {
			return filterLabelNamesForDatasetRecord(datasetRecord);
		}
		else if (datasetRecord instanceof DatasetInfoVO) {
			DatasetInfoVO datasetInfoVO = (DatasetInfoVO) datasetRecord;
			return filterLabelNamesForDatasetInfoVO(datasetInfoVO);
		}
		return true;
	}

/**
 * Filter for label names of Dataset Revision Record
 * 
 * @param datasetRecord
 * @return True if label exists, else false
 */
	private boolean filterLabelNamesForDatasetRecord(
			IDatasetRecord datasetRecord) {
		// The loop bound comes from getLabelNames, but names are read from getValue(i). A null
		// value is skipped and adds no name.
		List<String> labelNamesFromDataset = datasetRecord.getLabelNames();
		boolean isLabelPresent = false;
		if (labelNamesFromDataset != null) {
			//Compile list of labels from currently examined dataset
			List<String> lblNames = new ArrayList<String>();
			for(int i = 0; i < labelNamesFromDataset.size(); i++)
			{
				CalDataPhy calDataPhy = datasetRecord.getValue(i);
				if(calDataPhy != null)
				{
					lblNames.add(calDataPhy.getName());
				}
			}
			
			// Filter with operators if labelNamesList is not empty
			if (labelNamesListFromUser != null && labelNamesListFromUser.size() > 0) {
				// The list check compares against names taken from non-null values, not the
				// entries of getLabelNames.
				isLabelPresent = filterLabelsBasedOnOperators(lblNames, isLabelPresent);
			}
			else
			{
				//This will be executed if only one label name is given by user
			
				// Filter for label name in the characteristic labels
				for (int i = 0; i < labelNamesFromDataset.size(); i++) {
					CalDataPhy calDataPhy = datasetRecord.getValue(i);
					// Stops at the first value whose name equals the single label name.
					if (filterLabelName(calDataPhy)) {
						isLabelPresent = true;
						break;
					}
				}
			}
		}
		return isLabelPresent;
	}
	
	/**
	 * Filter for label names of Dataset Info VO
	 */
	private boolean filterLabelNamesForDatasetInfoVO(
			DatasetInfoVO datasetInfoVO) {
		List<String> labelNamesFromDataset = datasetInfoVO
				.getLabelNames();
		boolean isLabelPresent = false;
		if (labelNamesFromDataset != null) {

			// If multiple label names given then filter with operators
			if (labelNamesListFromUser != null && labelNamesListFromUser.size() > 0) {
				// Unlike the record path, this compares the user list against getLabelNames
				// directly.
				isLabelPresent = filterLabelsBasedOnOperators(labelNamesFromDataset, isLabelPresent);
			}
			else
			{
				// Filter for label name in the characteristic labels
				for (Iterator<String> lblNameItr = labelNamesFromDataset.iterator(); lblNameItr
						.hasNext();) {
					String labelName = lblNameItr.next();
					if (filterLabelName(labelName)) {
						isLabelPresent = true;
						break;
					}
				}
			}
		}
		return isLabelPresent;
	}

	/**
	 * AND (1) is true only if every listed name is present, e.g. [A,B] on [A,C] gives false. OR
	 * (2) is true once any name is present, e.g. [A,B] on [B] gives true. Any other operator
	 * returns the passed-in value, which callers give as false.
	 */
	private boolean filterLabelsBasedOnOperators(
			List<String> labelNamesFromDataset, boolean isLabelPresent) {

		/*
		 * Logical OR operation. Input Label list from user should contain
		 * atleast one label as that present in the current record
		 */
		for (String labelName : labelNamesListFromUser) {
			// contains uses equals, so matching is exact and case-sensitive after the
			// constructor's trim.
			if (labelNamesFromDataset.contains(labelName)) {
				if (2 == logicalOperator) {
					isLabelPresent = true;
					break;
				} else if (1 == logicalOperator) {
					isLabelPresent = true;
					continue;
				} else {
					continue;
				}
			} else {
				/*
				 * If any of the labels specified by the user (by AND operator)
				 * is missing in the current record then it should be false and
				 * should break. Else (by OR operator) the remaining labels
				 * are checked
				 */
				if (1 == logicalOperator) {
					isLabelPresent = false;
					break;
				} else {
					continue;
				}
			}
		}

		return isLabelPresent;
	}

	/**
	 * Filter label name from Measurement/Characteristic
	 * 
	 * @param calDataPhy
	 * @return true if label name equals to {@link #labelNameToBePresent}
	 */
	private boolean filterLabelName(CalDataPhy calDataPhy) {
		// A null value never matches, and the name comparison is exact and case-sensitive.
		if (calDataPhy != null && calDataPhy.getName().equals(labelNameToBePresent)) {
			return true;
		}
		return false;
	}

	/**
	 * Filter label name
	 * 
	 * @param labelName
	 * @return true if label name equals to {@link #labelNameToBePresent}
	 */
	private boolean filterLabelName(String labelName) {
		if (labelName.equals(labelNameToBePresent)) {
			return true;
		}
		return false;
	}

	public String toString() {
		String inversLiteral = "";

		if (!inverse) {
			inversLiteral = "must exists";
		} else {
			inversLiteral = "must NOT exists";
		}

		String labels = "";
		// Shows the list when it has entries, else the single name, which may be null.
		if (labelNamesListFromUser != null && labelNamesListFromUser.size() > 0) {
			for (String labelName : labelNamesListFromUser) {
				labels = labels +labelName +" ";
			}
		}
		else {
			labels = labelNameToBePresent;
		}
		String operator = "";
		
		// The operator text stays empty for values other than 1 or 2, including the 0 left by the
		// single-name constructor.
		if (logicalOperator == 1)
			operator = "AND operation";
		else if (logicalOperator == 2)
			operator = "OR operation";
		
		return filterTitle + labels + " " + inversLiteral + " " +operator;
	}
	
	public String getLabelName() {
		return labelNameToBePresent;
	}
	
	public List<String>  getLabelNameList() {
		return labelNamesListFromUser;
	}
	public int getLogicalOperator() {
		return logicalOperator;
	}
	
	public String getFilterTitle() {
		return filterTitle;
	}
}
