package com.bosch.calcomp.caldataanalyzer.bo;

import com.bosch.calcomp.adapter.logger.util.LoggerUtil;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.model.DataHolder;
import com.bosch.calcomp.caldataanalyzer.util.StatisticsUtil;
import com.bosch.calcomp.caldataanalyzer.vo.LabelInfoVO;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This Class calculates the statistic values for a particular
 * label
 * 
 * 
 */
public class StatisticsCalculatorBO {
	/**
	 * Instance state is never cleared, so every call on one instance adds to the same value list
	 * and min/max tracking.
	 */
	private final List<Double> tempValuesList = new ArrayList<Double>();
	private CalDataPhyValue tempCalDataPhyValue;
	private boolean isFirstRun = true;
	private double tempMinValue;
	private double tempMaxValue;
	private Map<Long, List<Long>> valIdFileIdsMap;
	private Map<Long, CalDataPhy> allLabelValuesMap;
	private List<String> lblDiffTypeList;
	private final StatisticsUtil util;
	private final DataHolder dataHolder;

	/**
	 * Constructor: Initialising the parameters
	 * 
	 * @param dataHolder
	 */
	public StatisticsCalculatorBO(DataHolder dataHolder) {
		super();
		this.dataHolder = dataHolder;
		util = new StatisticsUtil(dataHolder);

	}

	/**
	 * This function populates all the Statistics data of
	 * a particular label
	 * 
	 * @param labelInfoVO
	 * @param valueIdList
	 */
	public void populateStatisticsInfo(LabelInfoVO labelInfoVO,
			List<Long> valueIdList) {
		/*
		 * Map with the value id as key and the list of file ids in which this
		 * value id occurs as the value
		 */
		valIdFileIdsMap = (Map<Long, List<Long>>) dataHolder
				.getAttribute(DataHolder.getFiltered_Value_Id_File_Ids_Map());
		// Map with the value id as key and CalDataPhy object as value
		allLabelValuesMap = (HashMap<Long, CalDataPhy>) dataHolder
				.getAttribute(DataHolder.getAll_Label_Values_Map());
		// list of labels of a different type
		lblDiffTypeList = (List<String>) dataHolder
				.getAttribute(DataHolder.getLabel_List_Of_Diff_Type());
		// Must run first: it fills tempValuesList and tempCalDataPhyValue, which the average,
		// median and quartiles below read.
		calculateStatistics(labelInfoVO, valueIdList);
		/*
		 * Avg value, median value and quartile values are
		 * not calculated for labels of a different type.
		 */
		if (lblDiffTypeList != null
				&& !lblDiffTypeList.contains(labelInfoVO.getLabelName())) {
			// When the diff-type list is absent, no average, median or quartiles are set for any
			// label.
			this.calculateAvgValue(labelInfoVO);
			this.calculateMedianValue(labelInfoVO);
			// Quartiles use the same file-weighted list as the average and median.
			util.calculateQuartileValues(labelInfoVO, tempValuesList);
		}

	}

	/**
	 * This Function traverses the valueId list generated and gets the
	 * corresponding physical values from the all label values map
	 * 
	 * 
	 */
	private void calculateStatistics(LabelInfoVO labelInfoVO,
			List<Long> valueIdList) {
		// traverses the given valueIDs one by one
		Iterator<Long> valueIdItr = valueIdList.iterator();
		CalDataPhy calDataPhy;
		Long valueId;
		while (valueIdItr.hasNext()) {
			valueId = valueIdItr.next();
			/*
			 * Retrieves the CalDataPhy object for the selected value id from
			 * the common map
			 */
			calDataPhy = allLabelValuesMap.get(valueId);
			// A value id missing from the map gives null here, which both helpers skip through
			// their instanceof checks.
			this.populateLabelValues(calDataPhy, valueId);
			/*
			 * Calculate min and max value for all the labels other than label
			 * type
			 */
			if (lblDiffTypeList != null
					&& !lblDiffTypeList.contains(labelInfoVO.getLabelName())) {
				// Min/max use each distinct value once, while average, median and quartiles use
				// the file-weighted list.
				this.findMinMaxValue(labelInfoVO, valueId, calDataPhy);
			}
			// Invokes the utility class for finding the peak value
			util.findPeakValue(labelInfoVO, valueId);
			/*
			 * Invokes the utility class for calculating the peak number
			 * percentage
			 */
			util.calculatePeakPercentage(labelInfoVO, valueId);
			// Invokes the utility class for computing the sum of data sets
			util.calculateSumDataSets(labelInfoVO, valueId);
		}
	}

	/**
	 * This Function finds the minimum and maximum of the labels which are
	 * retrieved from the parsed data table
	 * 
	 * 
	 */
	private void findMinMaxValue(LabelInfoVO labelInfoVO, long valueId,
			CalDataPhy calDataPhy) {
		// Only CalDataPhyValue entries take part; any other CalDataPhy subtype is ignored.
		if (calDataPhy instanceof CalDataPhyValue) {
			try {
				/*
				 * Do not calculate minimum and maximum points for text values
				 */
				if (!calDataPhy.isText()) {
					CalDataPhyValue calDataPhyValue = (CalDataPhyValue) calDataPhy;
					double currVal = calDataPhyValue.getAtomicValuePhy()
							.getDValue();
					// If this is the first value
					if (isFirstRun) {
						tempMinValue = currVal;
						tempMaxValue = currVal;
						labelInfoVO.setMinValueId(valueId);
						labelInfoVO.setMinValue(calDataPhyValue);
						labelInfoVO.setMaxValueId(valueId);
						labelInfoVO.setMaxValue(calDataPhyValue);
						// Later values compare against the stored extremes
						isFirstRun = false;
					}
					// If there are more than one value
					else {
						// Check the current value for the min value
						if (currVal < tempMinValue) {
							tempMinValue = currVal;
							labelInfoVO.setMinValueId(valueId);
							labelInfoVO.setMinValue(calDataPhyValue);
						}
						// Check the current value for the max value
						if (currVal > tempMaxValue) {
							tempMaxValue = currVal;
							labelInfoVO.setMaxValueId(valueId);
							labelInfoVO.setMaxValue(calDataPhyValue);
						}
					}
				}

			} catch (Exception e) {
				LoggerUtil.getLogger().error(
						new StringBuilder(
								"StatisticsCalculatorBO.findMinMaxValue ")
								.append(e.getLocalizedMessage()).toString());
				// Any exception here is logged and rethrown with code -6998, which stops the whole
				// statistics run for the label.
				throw new CalDataAnalyzerException(-6998,
						e.getLocalizedMessage());
			}
		}

	}

	/**
	 * 
	 * This Function prepares an array list of all valid label values
	 * 
	 */
	private void populateLabelValues(CalDataPhy calDataPhy, Long valueId) {
		if (calDataPhy instanceof CalDataPhyValue) {
			try {
				CalDataPhyValue calDataPhyValue = (CalDataPhyValue) calDataPhy;
				// Store the value to get the basic information
				this.tempCalDataPhyValue = calDataPhyValue;
				double currVal = calDataPhyValue.getAtomicValuePhy().getDValue();
				// add the value once for every file id it occurs in
				if (valIdFileIdsMap != null && valIdFileIdsMap.size() > 0) {
					List<Long> fileIdList = valIdFileIdsMap.get(valueId);
					if (fileIdList != null && fileIdList.size() > 0) {
						int fileIdListSize = fileIdList.size();
						for (int i = 0; i < fileIdListSize; i++) {
							tempValuesList.add(currVal);
						}
					}
				}
			} catch (Exception e) {
				LoggerUtil.getLogger().error(
						new StringBuilder(
								"StatisticsCalculatorBO.populateLabelValues ")
								.append(e.getLocalizedMessage()).toString());
				throw new CalDataAnalyzerException(-6998,
						e.getLocalizedMessage());
			}
		}
	}

	/**
	 * This function is used for calculating the average
	 * 
	 */
	private void calculateAvgValue(LabelInfoVO labelInfoVO) {
		try {
			if (tempValuesList.size() > 0) {
				CalDataPhyValue calDataPhyValue = new CalDataPhyValue();
				// The text check below relies on the flag copied from the last stored value.
				copyCommonLabelInfo(calDataPhyValue);
				// Do not calculate avg value for text values
				if (!calDataPhyValue.isText()) {
					double avgVal = 0;
					int numValues = 0;
					for (Double doubleVal : tempValuesList) {
						avgVal = doubleVal + avgVal;
						numValues++;
					}
					if (numValues != 0) {
						avgVal = avgVal / numValues;
					}
					AtomicValuePhy atomicValuePhy = new AtomicValuePhy(avgVal);
					calDataPhyValue.setAtomicValuePhy(atomicValuePhy);
					labelInfoVO.setAvgValue(calDataPhyValue);
				}

			}
		} catch (Exception e) {
			LoggerUtil.getLogger().error(
					new StringBuilder(
							"StatisticsCalculatorBO.calculateAvgValue ")
							.append(e.getLocalizedMessage()).toString());
			throw new CalDataAnalyzerException(-6998, e.getLocalizedMessage());
		}
	}

	/**
	 * This function calculates the median for the tempValuesList set
	 * 
	 */
	private void calculateMedianValue(LabelInfoVO labelInfoVO) {
		try {
			if (tempValuesList != null && tempValuesList.size() > 0) {
				CalDataPhyValue calDataPhyValue = new CalDataPhyValue();
				copyCommonLabelInfo(calDataPhyValue);
				// Do not calculate median value for text values
				if (!calDataPhyValue.isText()) {
					// The median comes from the file-weighted list, so values occurring in many
					// files pull it toward them.
					double median = this.util.getMedian(tempValuesList);
					AtomicValuePhy atomicValuePhy = new AtomicValuePhy(median);
					calDataPhyValue.setAtomicValuePhy(atomicValuePhy);
					labelInfoVO.setMedianValue(calDataPhyValue);
				}

			}
		} catch (Exception e) {
			LoggerUtil.getLogger().error(
					new StringBuilder(
							"StatisticsCalculatorBO.calculateMedianValue ")
							.append(e.getLocalizedMessage()).toString());
			throw new CalDataAnalyzerException(-6998, e.getLocalizedMessage());
		}
	}

	/**
	 * This Function copies the common information of the label into the
	 * calDataPhyValue
	 * 
	 */
	private void copyCommonLabelInfo(CalDataPhyValue calDataPhyValue) {
		if (this.tempCalDataPhyValue != null) {
			calDataPhyValue.setName(this.tempCalDataPhyValue.getName());
			calDataPhyValue.setText(this.tempCalDataPhyValue.isText());
			calDataPhyValue.setType(this.tempCalDataPhyValue.getType());
			calDataPhyValue.setUnit(this.tempCalDataPhyValue.getUnit());
		}
	}

}
