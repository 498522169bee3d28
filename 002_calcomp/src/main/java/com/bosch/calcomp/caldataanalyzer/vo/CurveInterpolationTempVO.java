package com.bosch.calcomp.caldataanalyzer.vo;

import java.util.List;

import com.bosch.calmodel.caldataphy.CalDataPhy;

/**
 * One x axis point of a label's curves while curve statistics are computed: the y values of all
 * curves at this x point and the curves they came from.
 */
public class CurveInterpolationTempVO {

	/**
	 * The x axis point
	 */
	private double xAxisValue;

	/**
	 * y values of the curves at the x axis point
	 */
	private List<Double> yAxisValues;

	/**
	 * Curves the y values came from
	 */
	private List<CalDataPhy> refCalDataPhys;

	/**
	 * @return the x axis point
	 */
	public double getXAxisValue() {
		return xAxisValue;
	}

	/**
	 * @param xAxisValue the x axis point
	 */
	public void setXAxisValue(double xAxisValue) {
		this.xAxisValue = xAxisValue;
	}

	/**
	 * @return the live list of y values at the x axis point
	 */
	public List<Double> getYAxisValues() {
		return yAxisValues;
	}

	/**
	 * @param yAxisValues y values at the x axis point
	 */
	public void setYAxisValues(List<Double> yAxisValues) {
		this.yAxisValues = yAxisValues;
	}

	/**
	 * @return the live list of curves the y values came from
	 */
	public List<CalDataPhy> getRefCalDataPhys() {
		return refCalDataPhys;
	}

	/**
	 * @param refCalDataPhys curves the y values came from
	 */
	public void setRefCalDataPhys(List<CalDataPhy> refCalDataPhys) {
		this.refCalDataPhys = refCalDataPhys;
	}
}
