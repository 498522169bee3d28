package com.bosch.calcomp.caldataanalyzer.util;

import com.bosch.calcomp.adapter.logger.util.LoggerUtil;
import com.bosch.calcomp.caldataanalyzer.exception.CalDataAnalyzerException;
import com.bosch.calcomp.caldataanalyzer.model.DataHolder;
import com.bosch.calcomp.caldataanalyzer.vo.LabelInfoVO;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fields carry intermediate results between calls, so one instance serves one sequence of calls at
 * a time.
 */
public class StatisticsUtil {

	private int oddMedianPosition; // odd median position

	private int evenMedianPosition1; // even median position1

	private int evenMedianPosition2; // even median position2

	private double lowerQuartile_Q1; // median value of lowerhalf of given
										// query result values

	private double upperQuartile_Q3; // median value of upperhalf of given
										// query result values

	private long tempFileIdsListSize; // Temp variable for storing each Value
										// Id's filtered fileids list max
										// size

	private double peakFileIdsCount;

	private double peakValuePercentage; // Peak percentage

	private double sumAllFileIdsCount;

	// Total number of Data sets
	private int sumDataSets;

	// Filtered valueid fileids map
	private final Map<Long, List<Long>> valIdFileIdsMap;

	// All Values map
	private final Map<Long, CalDataPhy> allLabelValuesMap;

	// DataHolder type object
	private final DataHolder dataHolder;

	/**
	 * Constructor to initialize objects
	 * 
	 * @param dataHolder
	 */
	@SuppressWarnings("unchecked")
	public StatisticsUtil(DataHolder dataHolder) {
		this.dataHolder = dataHolder;
		// Both maps are read once here; the later cast needs a HashMap or construction fails.
		valIdFileIdsMap = (Map<Long, List<Long>>) this.dataHolder
				.getAttribute(DataHolder.getFiltered_Value_Id_File_Ids_Map());
		allLabelValuesMap = (HashMap<Long, CalDataPhy>) this.dataHolder
				.getAttribute(DataHolder.getAll_Label_Values_Map());
	}

	/**
	 * Method to get the median of given Array
	 * 
	 * @param valuesList
	 * @return double
	 */
	public double getMedian(List<Double> valuesList) {
		double median = 0.0d;
		try {
			if (valuesList != null) {

				int numValsCount = valuesList.size();

				// Sorts the caller's list in place; callers see the reordered list afterwards.
				Collections.sort(valuesList);

				// isEvenNumber treats 0 as odd, so an empty list reaches get(0) below and fails as
				// CalDataAnalyzerException.
				if (isEvenNumber(numValsCount)) {

					// find median position
					evenMedianPosition1 = (numValsCount / 2);

					evenMedianPosition2 = (numValsCount / 2) + 1;

					// Shift to zero-based indexes, e.g. size 4 averages elements 1 and 2.
					evenMedianPosition1 = evenMedianPosition1 - 1;

					evenMedianPosition2 = evenMedianPosition2 - 1;

					double value1 = valuesList.get(evenMedianPosition1);

					double value2 = valuesList.get(evenMedianPosition2);

					median = (value1 + value2) / 2;

				} else {
					// find median position
					oddMedianPosition = ((numValsCount / 2) + 1);

					// Zero-based middle index, e.g. size 5 gives index 2.
					oddMedianPosition = oddMedianPosition - 1;

					median = valuesList.get(oddMedianPosition);
				}

			}

		}
		/*** check for all errors ***/
		catch (Exception e) {
			/*** get the logger object to log error messages ***/
			LoggerUtil.getLogger().error(
					"StatisticsUtil.getMedian "
							+ e.getLocalizedMessage());
			throw new CalDataAnalyzerException(
					-6998,
					e.getLocalizedMessage());
		}

		return median;
	}

	/**
	 * Method to format double to 2 decimal places
	 * 
	 * @param value
	 * @return double
	 */
	public double formatToTwoDecimalPlaces(double value)
			throws ParseException {
		DecimalFormat decimalFormat = new DecimalFormat();
		// No grouping in the pattern and at most two fraction digits, rounded HALF_EVEN, e.g.
		// 33.3333 becomes 33.33.
		decimalFormat.applyPattern("##.##");
		String formattedStr = decimalFormat.format(value);
		// Parsed with the same format, so the locale decimal separator used by format is accepted
		// back.
		Number number = decimalFormat.parse(formattedStr);

		return number.doubleValue();

	}

	/**
	 * Method to calculate Upper and Lower quartile values dynamically
	 * 
	 * @param labelInfoVO
	 */
	public void calculateQuartileValues(LabelInfoVO labelInfoVO,
			List<Double> valuesList) {
		try {
			if (valuesList != null && valuesList.size() > 0) {
				calculateQuartileValues(valuesList);
				CalDataPhy calDataPhy = labelInfoVO.getAvgValue();

				// Quartiles are still computed and kept in the fields even when the average is
				// text or not a CalDataPhyValue.
				if (calDataPhy instanceof CalDataPhyValue
						&& !calDataPhy.isText()) {

					labelInfoVO.setLowerQuartileValue(getCalDataPhyValue(
							calDataPhy, lowerQuartile_Q1));

					labelInfoVO.setUpperQuartileValue(getCalDataPhyValue(
							calDataPhy, upperQuartile_Q3));
				}
			}
		}
		/*** check for all errors ***/
		catch (Exception e) {
			/*** get the logger object to log error messages ***/
			LoggerUtil.getLogger().error(
					"StatisticsUtil.calculateQuartileValues "
							+ e.getLocalizedMessage());
			throw new CalDataAnalyzerException(
					-6998,
					e.getLocalizedMessage());
		}
	}

	/**
	 * Method to retrieve CalDataPhyValue corresponding to resultType object's
	 * upper and lower quartile values.
	 * 
	 * @param sourceCalDataPhy
	 * @param value
	 * @return CalDataPhyValue
	 */
	private CalDataPhyValue getCalDataPhyValue(CalDataPhy sourceCalDataPhy,
			double value) {
		CalDataPhyValue calDataPhyValue = new CalDataPhyValue();
		calDataPhyValue.setName(sourceCalDataPhy.getName());
		calDataPhyValue.setText(sourceCalDataPhy.isText());
		calDataPhyValue.setType(sourceCalDataPhy.getType());
		calDataPhyValue.setUnit(sourceCalDataPhy.getUnit());

		// The atomic value is only set for a CalDataPhyValue source; other sources give a value
		// with metadata only.
		if (sourceCalDataPhy instanceof CalDataPhyValue) {
			calDataPhyValue.setAtomicValuePhy(new AtomicValuePhy(value));
		}
		return calDataPhyValue;
	}

	/**
	 * Method to get lower and upper quartiles
	 * 
	 * @param valuesList
	 */
	public void calculateQuartileValues(List<Double> valuesList) {
		try {
			if (valuesList != null && valuesList.size() > 0) {
				// Get the size of valuesList
				final int numValsCount = valuesList.size();
				// find median value
				getMedian(valuesList);

				// Relies on getMedian above having sorted valuesList in place and set the
				// zero-based median positions; the halves are cut by those positions.
				final List<Double> halfA = new ArrayList<Double>();
				final List<Double> halfB = new ArrayList<Double>();

				// half of the array is lower half and the rest is the upper
				// half
				if (isEvenNumber(numValsCount)) {
					// Now assign first half elements to lowerhalf list and last
					// half elements to upper list
					for (int i = 0; i < numValsCount; i++) {
						// assign first half elements to lower half
						if (i <= evenMedianPosition1) {
							// Even count splits exactly in two, e.g. n=4 gives lower {0,1} and
							// upper {2,3}.
							halfA.add(valuesList.get(i));
						}
						// assign last half elements to upper half
						if (i >= evenMedianPosition2) {
							halfB.add(valuesList.get(i));
						}
					}
				}

				else {
					// Now assign first half elements to lowerhalf list and last
					// half elements to upper list
					for (int i = 0; i < numValsCount; i++) {
						// assign first half elements
						if (i < oddMedianPosition) {
							// Odd count excludes the median itself, e.g. n=5 gives lower {0,1} and
							// upper {3,4}.
							halfA.add(valuesList.get(i));
						}
						// assign last half elements
						if (i > oddMedianPosition) {
							halfB.add(valuesList.get(i));
						}
					}

				}

				// if only one value is there in a list add to both
				if (numValsCount == 1) {
					halfA.add(valuesList.get(0));
					halfB.add(valuesList.get(0));
				}

				// These calls overwrite the median position fields, so nothing after this may read
				// them for the full list.
				lowerQuartile_Q1 = getMedian(halfA);
				upperQuartile_Q3 = getMedian(halfB);
			}
		}
		/*** check for all errors ***/
		catch (Exception e) {
			/*** get the logger object to log error messages ***/
			LoggerUtil.getLogger().error(
					"StatisticsUtil.calculateQuartileValues "
							+ e.getLocalizedMessage());
			throw new CalDataAnalyzerException(
					-6998,
					e.getLocalizedMessage());
		}
	}

	/**
	 * Method to get Lower Quartile value
	 * 
	 * @return double
	 */
	public double getLowerQuartile() {
		return lowerQuartile_Q1;
	}

	/**
	 * Method to get Upper Quartile value
	 * 
	 * @return double
	 */
	public double getUpperQuartile() {
		return upperQuartile_Q3;
	}

	/**
	 * Method to calculate avg value of given array
	 * 
	 * @param yVals
	 * @return double
	 */
	public double getAvgValue(List<Double> yVals) {
		double avgVal = 0.0d;
		try {
			int numValues = 0;

			// A null list or null element fails here and is rethrown as CalDataAnalyzerException;
			// an empty list gives 0.0.
			for (Double yValue: yVals) {
				avgVal = yValue + avgVal;
				numValues = numValues + 1;
			}
			
			if (numValues != 0) {

				// Get the avg value
				avgVal = avgVal / numValues;
			}
		}
		/*** check for all errors ***/
		catch (Exception e) {
			/*** get the logger object to log error messages ***/
			LoggerUtil.getLogger().error(
					"StatisticsUtil.calculateAvgValue "
							+ e.getLocalizedMessage());
			throw new CalDataAnalyzerException(
					-6998,
					e.getLocalizedMessage());
		}

		return avgVal;
	}

	/**
	 * Method to find Peak Value form given List
	 * 
	 * @param labelInfoVO
	 * @param valueId
	 */
	public void findPeakValue(LabelInfoVO labelInfoVO, Long valueId) {
		try {
			if (valIdFileIdsMap != null && valIdFileIdsMap.size() > 0) {
				List<Long> fileIdList = valIdFileIdsMap.get(valueId);
				if (fileIdList != null) {
					long currSize = fileIdList.size();

					// match max size and update peak info
					if (currSize >= tempFileIdsListSize) {
						tempFileIdsListSize = currSize;
						CalDataPhy calDataPhy = allLabelValuesMap
								.get(valueId);
						labelInfoVO.setPeakValueId(valueId);
						labelInfoVO.setPeakValue(calDataPhy);
					}

				}
			}
		}
		/*** check for all errors ***/
		catch (Exception e) {
			/*** get the logger object to log error messages ***/
			LoggerUtil.getLogger().error(
					"StatisticsUtil.findPeakValue "
							+ e.getLocalizedMessage());
			throw new CalDataAnalyzerException(
					-6998,
					e.getLocalizedMessage());
		}
	}

	/**
	 * Method to calculate peak percentage
	 * 
	 * @param labelInfoVO
	 * @param valueId
	 */
	public void calculatePeakPercentage(LabelInfoVO labelInfoVO, Long valueId) {
		try {
			long peakValueId = labelInfoVO.getPeakValueId();

			if (valIdFileIdsMap != null && valIdFileIdsMap.size() > 0) {
				List<Long> fileIdList = valIdFileIdsMap.get(valueId);

				// get the current file ids list size
				int fileIdListSize = fileIdList.size();
				
				// Sum all Filterd fileIds of each value id in value map.
				sumAllFileIdsCount += fileIdListSize;

				// valueId is unboxed, so ids compare by value; the peak count is only taken when
				// the call for the peak id happens.
				if (peakValueId == valueId) {
					peakFileIdsCount = fileIdListSize;
				}

				if(sumAllFileIdsCount != 0) {
					//get Peak percentage
					peakValuePercentage = (peakFileIdsCount / sumAllFileIdsCount) * 100;
				}
				/*** Peak Value percentage ***/
				peakValuePercentage = formatToTwoDecimalPlaces(peakValuePercentage);
				labelInfoVO.setPeakValuePercentage(peakValuePercentage);
			}
		}
		/*** check for all errors ***/
		catch (Exception e) {
			/*** get the logger object to log error messages ***/
			LoggerUtil.getLogger().error(
					"StatisticsUtil.calculatePeakPercentage "
							+ e.getLocalizedMessage());
			throw new CalDataAnalyzerException(
					-6998,
					e.getLocalizedMessage());
		}
	}

	/**
	 * Method to calculate total data sets
	 * @param labelInfoVO
	 * @param valueId
	 */
	public void calculateSumDataSets(LabelInfoVO labelInfoVO, Long valueId) {
		try {
			if (valIdFileIdsMap != null && valIdFileIdsMap.size() > 0) {
				List<Long> fileIdList = valIdFileIdsMap.get(valueId);
				
				// get the current file ids list size
				int fileIdListSize = fileIdList.size();
				// Running total across calls; resetTempData clears it before the next label.
				sumDataSets = sumDataSets + fileIdListSize;
				labelInfoVO.setSumDataSets(sumDataSets);
			}
		}
		/*** check for all errors ***/
		catch (Exception e) {
			/*** get the logger object to log error messages ***/
			LoggerUtil.getLogger().error(
					"StatisticsUtil.calculateSumDataSets "
							+ e.getLocalizedMessage());
			throw new CalDataAnalyzerException(
					-6998,
					e.getLocalizedMessage());
		}
	}

	/**
	 * Method to check for even number
	 * 
	 * @param number
	 * @return boolean
	 */
	private boolean isEvenNumber(int number) {
		boolean isEvenNumber = false;

		if (number != 0) {

			// Find even or odd number
			if (number % 2 == 0)
				isEvenNumber = true;
			else
				isEvenNumber = false;

		}

		return isEvenNumber;
	}

	/**
	 * Method to reset Temp data
	 */
	public void resetTempData() {
		// Clears only the running peak and sum state; quartile and median position fields keep
		// their last values.
		tempFileIdsListSize = 0;
		sumDataSets = 0;
		sumAllFileIdsCount = 0.0d;
		peakValuePercentage = 0.0d;
		peakFileIdsCount = 0.0d;
	}

}
