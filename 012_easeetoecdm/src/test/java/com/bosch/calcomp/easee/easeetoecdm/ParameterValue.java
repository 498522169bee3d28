/*
 * Holds one parameter value in memory for the converter tests, which fill it through setters and
 * read it back through the IParameterValue getters. Each value setter also replaces the dimension
 * sizes, so the setter called last decides whether the value reads as scalar, array or matrix.
 */
package com.bosch.calcomp.easee.easeetoecdm;

import java.util.HashMap;
import java.util.Map;

import com.vector.easee.application.cdmservice.IParameterValue;

/**
 * A calibrated parameter value as the eASEE/vCDM web-service client hands it out, filled by the
 * tests through its setters. The dimension sizes follow from the values set last: none for a
 * scalar, {n} for an array and {nx, ny} for a matrix given as values[x][y].
 */
public class ParameterValue implements IParameterValue {

	private final String parameterName;
	private Map<String, String> qualityData = new HashMap<String, String>();
	private String calibrationRemark;
	private CalibrationState calibrationState = CalibrationState.NONE;
	/**
	 * Empty until a value setter runs, so a fresh value reads as a scalar.
	 */
	private int[] dimensionSize = new int[0];
	private String scalarValue;
	private String[] arrayValues;
	private String[][] mapValues;
	private String[] xAxisValues;
	private String[] yAxisValues;

	public ParameterValue(String parameterName) {
		this.parameterName = parameterName;
	}

	public void setScalarValue(String scalarValue) {
		// Array or matrix values set earlier are kept but no longer counted, since the sizes
		// become empty.
		this.scalarValue = scalarValue;
		this.dimensionSize = new int[0];
	}

	public void setArrayValues(String... arrayValues) {
		this.arrayValues = arrayValues;
		this.dimensionSize = new int[] { arrayValues.length };
	}

	/**
	 * @param mapValues values indexed [x][y]
	 */
	public void setMapValues(String[][] mapValues) {
		this.mapValues = mapValues;
		// The Y size is taken from the first row, so at least one row is needed; for
		// {{1,2},{3,4},{5,6}} the sizes are {3, 2}.
		this.dimensionSize = new int[] { mapValues.length, mapValues[0].length };
	}

	public void setXAxisValues(String... xAxisValues) {
		// Axis values leave the dimension sizes as they are; keeping their counts in line with the
		// values is up to the caller.
		this.xAxisValues = xAxisValues;
	}

	public void setYAxisValues(String... yAxisValues) {
		this.yAxisValues = yAxisValues;
	}

	public void setQualityData(Map<String, String> qualityData) {
		// The given map is stored as it is, not copied.
		this.qualityData = qualityData;
	}

	public void setCalibrationRemark(String calibrationRemark) {
		this.calibrationRemark = calibrationRemark;
	}

	public void setCalibrationState(CalibrationState calibrationState) {
		this.calibrationState = calibrationState;
	}

	@Override
	public String getParameterName() {
		return parameterName;
	}

	@Override
	public Map<String, String> getQualityData() {
		return qualityData;
	}

	@Override
	public String getCalibrationRemark() {
		return calibrationRemark;
	}

	@Override
	public CalibrationState getCalibrationState() {
		return calibrationState;
	}

	@Override
	public int[] getDimensionSize() {
		return dimensionSize;
	}

	@Override
	public String getScalarValue() {
		return scalarValue;
	}

	@Override
	public String getArrayValue(int index) {
		// An index past the set values throws ArrayIndexOutOfBoundsException, and a call before
		// setArrayValues throws NullPointerException.
		return arrayValues[index];
	}

	@Override
	public String getMapValue(int index0, int index1) {
		return mapValues[index0][index1];
	}

	@Override
	public boolean hasXAxis() {
		// True once the axis was set, even to an empty array.
		return xAxisValues != null;
	}

	@Override
	public boolean hasYAxis() {
		return yAxisValues != null;
	}

	@Override
	public String getXAxisValue(int index) {
		return xAxisValues[index];
	}

	@Override
	public String getYAxisValue(int index) {
		return yAxisValues[index];
	}
}
