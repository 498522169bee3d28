package com.bosch.calcomp.caldataanalyzer.vo;

import java.util.Map;

import com.bosch.calmodel.caldataphy.CalDataPhy;

/**
 * Statistics of one label over the selected datasets: its distinct values and their minimum,
 * maximum, average, median, quartiles and peak value. For scalar labels the statistics are values,
 * for curves they are curves computed per x axis point.
 */
public class LabelInfoVO {

	/**
	 * Name of the label
	 */
	private String labelName;

	/**
	 * The distinct values of the label by value id
	 */
	private Map<Long, LabelValueInfoVO> valuesMap;

	/**
	 * The minimum
	 */
	private CalDataPhy minValue;

	/**
	 * The maximum
	 */
	private CalDataPhy maxValue;

	/**
	 * The average
	 */
	private CalDataPhy avgValue;

	/**
	 * The median
	 */
	private CalDataPhy medianValue;

	/**
	 * The lower quartile
	 */
	private CalDataPhy lowerQuartileValue;

	/**
	 * The upper quartile
	 */
	private CalDataPhy upperQuartileValue;

	/**
	 * The peak value, the value used by most datasets
	 */
	private CalDataPhy peakValue;

	/**
	 * Value id of the minimum
	 */
	private long minValueId;

	/**
	 * Value id of the maximum
	 */
	private long maxValueId;

	/**
	 * Value id of the peak value
	 */
	private long peakValueId;

	/**
	 * Share of the datasets using the peak value, in percent
	 */
	private double peakValuePercentage;

	/**
	 * Number of datasets using any of the values
	 */
	private int sumDataSets;

	/**
	 * @return name of the label
	 */
	public String getLabelName() {
		return labelName;
	}

	/**
	 * @param labelName name of the label
	 */
	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}

	/**
	 * @return the live map of the distinct values of the label by value id
	 */
	public Map<Long, LabelValueInfoVO> getValuesMap() {
		return valuesMap;
	}

	/**
	 * @param valuesMap the distinct values of the label by value id
	 */
	public void setValuesMap(Map<Long, LabelValueInfoVO> valuesMap) {
		this.valuesMap = valuesMap;
	}

	/**
	 * @return number of distinct values of the label
	 */
	public int getNumberOfValues() {
		return (valuesMap == null) ? 0 : valuesMap.size();
	}

	/**
	 * @return the minimum, null if not computed
	 */
	public CalDataPhy getMinValue() {
		return minValue;
	}

	/**
	 * @param minValue the minimum
	 */
	public void setMinValue(CalDataPhy minValue) {
		this.minValue = minValue;
	}

	/**
	 * @return the minimum as display text, null if not computed
	 */
	public String getMinValueSimpleDisplay() {
		return getSimpleDisplay(minValue);
	}

	/**
	 * @return the maximum, null if not computed
	 */
	public CalDataPhy getMaxValue() {
		return maxValue;
	}

	/**
	 * @param maxValue the maximum
	 */
	public void setMaxValue(CalDataPhy maxValue) {
		this.maxValue = maxValue;
	}

	/**
	 * @return the maximum as display text, null if not computed
	 */
	public String getMaxValueSimpleDisplay() {
		return getSimpleDisplay(maxValue);
	}

	/**
	 * @return the average, null if not computed
	 */
	public CalDataPhy getAvgValue() {
		return avgValue;
	}

	/**
	 * @param avgValue the average
	 */
	public void setAvgValue(CalDataPhy avgValue) {
		this.avgValue = avgValue;
	}

	/**
	 * @return the average as display text, null if not computed
	 */
	public String getAvgValueSimpleDisplay() {
		return getSimpleDisplay(avgValue);
	}

	/**
	 * @return the median, null if not computed
	 */
	public CalDataPhy getMedianValue() {
		return medianValue;
	}

	/**
	 * @param medianValue the median
	 */
	public void setMedianValue(CalDataPhy medianValue) {
		this.medianValue = medianValue;
	}

	/**
	 * @return the median as display text, null if not computed
	 */
	public String getMedianValueSimpleDisplay() {
		return getSimpleDisplay(medianValue);
	}

	/**
	 * @return the lower quartile, null if not computed
	 */
	public CalDataPhy getLowerQuartileValue() {
		return lowerQuartileValue;
	}

	/**
	 * @param lowerQuartileValue the lower quartile
	 */
	public void setLowerQuartileValue(CalDataPhy lowerQuartileValue) {
		this.lowerQuartileValue = lowerQuartileValue;
	}

	/**
	 * @return the lower quartile as display text, null if not computed
	 */
	public String getLowerQuartileValueSimpleDisplay() {
		return getSimpleDisplay(lowerQuartileValue);
	}

	/**
	 * @return the upper quartile, null if not computed
	 */
	public CalDataPhy getUpperQuartileValue() {
		return upperQuartileValue;
	}

	/**
	 * @param upperQuartileValue the upper quartile
	 */
	public void setUpperQuartileValue(CalDataPhy upperQuartileValue) {
		this.upperQuartileValue = upperQuartileValue;
	}

	/**
	 * @return the upper quartile as display text, null if not computed
	 */
	public String getUpperQuartileValueSimpleDisplay() {
		return getSimpleDisplay(upperQuartileValue);
	}

	/**
	 * @return the peak value, the value used by most datasets, null if not computed
	 */
	public CalDataPhy getPeakValue() {
		return peakValue;
	}

	/**
	 * @param peakValue the peak value, the value used by most datasets
	 */
	public void setPeakValue(CalDataPhy peakValue) {
		this.peakValue = peakValue;
	}

	/**
	 * @return the peak value, the value used by most datasets as display text, null if not computed
	 */
	public String getPeakValueSimpleDisplay() {
		return getSimpleDisplay(peakValue);
	}

	/**
	 * @param minValueId value id of the minimum
	 */
	public void setMinValueId(long minValueId) {
		this.minValueId = minValueId;
	}

	/**
	 * @param maxValueId value id of the maximum
	 */
	public void setMaxValueId(long maxValueId) {
		this.maxValueId = maxValueId;
	}

	/**
	 * @return value id of the peak value
	 */
	public long getPeakValueId() {
		return peakValueId;
	}

	/**
	 * @param peakValueId value id of the peak value
	 */
	public void setPeakValueId(long peakValueId) {
		this.peakValueId = peakValueId;
	}

	/**
	 * @return share of the datasets using the peak value, in percent
	 */
	public double getPeakValuePercentage() {
		return peakValuePercentage;
	}

	/**
	 * @param peakValuePercentage share of the datasets using the peak value, in percent
	 */
	public void setPeakValuePercentage(double peakValuePercentage) {
		this.peakValuePercentage = peakValuePercentage;
	}

	/**
	 * @return number of datasets using any of the values
	 */
	public int getSumDataSets() {
		return sumDataSets;
	}

	/**
	 * @param sumDataSets number of datasets using any of the values
	 */
	public void setSumDataSets(int sumDataSets) {
		this.sumDataSets = sumDataSets;
	}

	private static String getSimpleDisplay(CalDataPhy calDataPhy) {
		return (calDataPhy == null) ? null : calDataPhy.getSimpleDisplayValue();
	}
}
