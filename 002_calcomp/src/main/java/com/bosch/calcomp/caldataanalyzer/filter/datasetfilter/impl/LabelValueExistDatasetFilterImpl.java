package com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.impl;

import com.bosch.calcomp.adapter.logger.util.LoggerUtil;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.filter.datasetfilter.IDatasetFilter;
import com.bosch.calcomp.caldataanalyzer.filter.labelfilter.ILabelFilter;
import com.bosch.calcomp.caldataanalyzer.filter.labelfilter.impl.LabelValueFilterImpl;
import com.bosch.calcomp.caldataanalyzer.vo.IDatasetRecord;
import com.bosch.calcomp.caldataanalyzer.vo.impl.DatasetInfoVO;
import com.bosch.calcomp.caldataanalyzer.vo.impl.EaseeDstRecord;
import com.bosch.calcomp.caldataanalyzer.vo.impl.FileDatasetRecord;
import com.bosch.calcomp.caldataanalyzer.vo.impl.Flow5DatasetRecord;
import com.bosch.calcomp.caldataanalyzer.vo.impl.VillaRevisionRecord;
import com.bosch.calmodel.caldataphy.CalDataPhy;

import java.util.ArrayList;
import java.util.List;

/**
 * Dataset filter checking for a label whose value is accepted by the given
 * {@link ILabelFilter} (only {@link LabelValueFilterImpl} is evaluated).
 * <br>You can also give multiple Label Names and an Operator (AND, OR) 
 * between the Label names; then only the existence of the names is checked. 
 */
public class LabelValueExistDatasetFilterImpl implements IDatasetFilter {

	private static final long serialVersionUID = 2330626937365959750L;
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
	 * Set only by the single-name constructor. It stays null with the list constructor.
	 */
	private ILabelFilter labelFilter;
	/**
	 * Logical Operator between the label names (1 = AND, 2 = OR). 
	 */
	private int logicalOperator;
	
	/**
	 * Title of the filter
	 */
	private static final String filterTitle = "LabelExistDatasetFilterImpl: ";

	/**
	 * Name of the label which should be present. This constructor will
	 * automatically remove leading and trailing white spaces (trim).
	 * <i>Label Name cannot have leading and trailing white spaces</i>
	 * <p>
	 * @param labelNameToBePresent Label name to be present.
	 * @param labelFilter filter applied to the value of the label
	 * @param inverse This flag is to extract all other datasets. <b>True</b>
	 * rejects the dataset which contains that label. <b>False</b>
	 * accepts the dataset which contains that label.
	 * @throws CalDataAnalyzerException if any parameter is not valid
	 */
	public LabelValueExistDatasetFilterImpl(String labelNameToBePresent,
			ILabelFilter labelFilter, boolean inverse) {
		// Only a non-null name is trimmed and stored. With null no label can match.
		try {
			if (labelNameToBePresent != null) {
				this.labelNameToBePresent = labelNameToBePresent.trim();
			}

			this.inverse = inverse;
			this.labelFilter = labelFilter;
		} catch (Exception e) {
			LoggerUtil.getLogger()
					.error(
							filterTitle
									+ "Invalid Dataset filter. Label name: "
									+ labelNameToBePresent
									+ " inverse flag : " + inverse);
			// Any failure is logged and rethrown with code -6999.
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
	public LabelValueExistDatasetFilterImpl(List<String>  labelNamesListFromUser,
			int logicalOperator, boolean inverse) {
		// Null and blank entries are dropped and the rest trimmed, e.g. [" A ", "", null] becomes
		// ["A"]. If none remain, the single-name path runs with a null name and a null
		// labelFilter, so nothing matches.
		this.labelNamesListFromUser = new ArrayList<String>();
		if (labelNamesListFromUser != null) {
			for (String labelName : labelNamesListFromUser) {
				if (labelName != null && labelName.trim().length() > 0) {
					this.labelNamesListFromUser.add(labelName.trim());
				}
			}
		}
		// Values other than 1 and 2 are kept as given. With them the list check returns false for
		// every record.
		this.logicalOperator = logicalOperator;
		this.inverse = inverse;
	}

	public boolean filter(IDatasetRecord revision) throws CalDataAnalyzerException {
		
		boolean isLabelPresent = false;
		try {
			// Exceptions from the checks, including those thrown by labelFilter, are wrapped with
			// code -6999.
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
		// Reached only with inverse set. Record types that are not checked yield true here and are
		// then rejected.
		return !isLabelPresent;
		
	}
	
	public boolean filter(CalDataPhy calDataPhy) throws CalDataAnalyzerException {
		boolean isLabelPresent = true;

		// Checks the name and the value of this one item only. The list and the operator are
		// ignored.
		isLabelPresent = filterLabelName(calDataPhy);
		if (!inverse) {
			return isLabelPresent;
		}
		return !isLabelPresent;
	}

	/**
	 * Filter function to filter the DatasetRecord dataset.
	 * 
	 * @param datasetRecord
	 *            record to be analyzed
	 * 
	 * @return true if the record contains the label(s), false otherwise;
	 *         true for record types that are not checked
	 */
	private boolean filterFromDatasetRecord(IDatasetRecord datasetRecord) {

		// WebFlowDatasetRecord is not listed here, so it falls through to true like any other
		// unchecked type.
		if ((datasetRecord instanceof VillaRevisionRecord)
				|| (datasetRecord instanceof EaseeDstRecord) 
				|| (datasetRecord instanceof Flow5DatasetRecord) || (datasetRecord instanceof FileDatasetRecord)) {
			return filterLabelNamesForDatasetRecord(datasetRecord);
		} else if (datasetRecord instanceof DatasetInfoVO) {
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
	private boolean filterLabelNamesForDatasetRecord(IDatasetRecord datasetRecord) {
		List<String> labelNamesFromDataset = datasetRecord.getLabelNames();
		boolean isLabelPresent = false;
		if (labelNamesFromDataset != null) {
			//Compile list of labels from currently examined dataset
			List<String> lblNames = new ArrayList<String>();
			for(int i = 0; i < labelNamesFromDataset.size(); i++)
			{
				// A null value adds no name even though the loop runs over the full getLabelNames
				// size.
				CalDataPhy calDataPhy = datasetRecord.getValue(i);
				if(calDataPhy != null)
				{
					lblNames.add(calDataPhy.getName());
				}
			}
			// Filter with operators if labelNamesList is not empty
			if (labelNamesListFromUser != null && labelNamesListFromUser.size() > 0) {
				// With a list given only names are compared. No label value is evaluated.
				isLabelPresent = filterLabelsBasedOnOperators(lblNames, isLabelPresent);
			}
			else
			{
				//This will be executed if only one label name is given by user
			
				// Filter for label name in the characteristic labels
				for (int i = 0; i < labelNamesFromDataset.size(); i++) {
					CalDataPhy calDataPhy = datasetRecord.getValue(i);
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
	private boolean filterLabelNamesForDatasetInfoVO(DatasetInfoVO datasetInfoVO) {
		List<String> labelNamesFromDataset = datasetInfoVO.getLabelNames();
		boolean isLabelPresent = false;
		if (labelNamesFromDataset != null) {
			// Filter for label name in the characteristic labels
			int labelCount = labelNamesFromDataset.size();
			// If multiple label names given then filter with operators
			if (labelNamesListFromUser != null && labelNamesListFromUser.size() > 0) {
				isLabelPresent = filterLabelsBasedOnOperators(labelNamesFromDataset, isLabelPresent);
			}
			else {

				// Values are read by index up to the getLabelNames size, so both lists are assumed
				// to line up.
				for (int i = 0; i < labelCount; i++) {
					CalDataPhy calDataPhy = datasetInfoVO.getValue(i);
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
	 * Customized filtering for LogicalOperator types 1 = AND 2 = OR
	 * 
	 * @param labelNamesFromDataset label names of the current record
	 * @param isLabelPresent initial result
	 * @return result of the operator check
	 */
	private boolean filterLabelsBasedOnOperators(List<String> labelNamesFromDataset, boolean isLabelPresent) {
		/*
		 * Logical OR operation. Input Label list from user should contain
		 * atleast one label as that present in the current record
		 */
		for (String labelName : labelNamesListFromUser) {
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
	 * Filter label name and its value
	 * 
	 * @param calDataPhy calDataPhy
	 * @return true if label name equals to {@link #labelNameToBePresent}
	 * and its value is accepted by the {@link LabelValueFilterImpl}
	 */
	private boolean filterLabelName(CalDataPhy calDataPhy) {
		if (calDataPhy != null && calDataPhy.getName().equals(labelNameToBePresent)) {

            // Only a LabelValueFilterImpl is consulted. Any other filter type, or null, rejects
            // the label even when its name matches.
            if(labelFilter instanceof LabelValueFilterImpl) {
            	// The value counts as accepted only when the label filter returns exactly 1.
            	if(1 == labelFilter.filter(calDataPhy))
            		return true;
            	else 
            		return false;
            }else 
            	return false;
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
		if (labelNamesListFromUser != null && labelNamesListFromUser.size() > 0) {
			for (String labelName : labelNamesListFromUser) {
				labels = labels +labelName +" ";
			}
		}
		else {
			labels = labelNameToBePresent;
		}
		String operator = "";
		
		// The operator text stays empty for values other than 1 or 2, including the 0 of the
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
