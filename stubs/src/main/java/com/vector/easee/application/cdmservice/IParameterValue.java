/*
 * Stand-in for the interface IParameterValue of the eASEE/vCDM web-service client (package
 * com.vector.easee.application.cdmservice), which no package registry serves. It declares only
 * what 012_easeetoecdm reads from a calibrated parameter value; ParameterValue holds such data.
 */
package com.vector.easee.application.cdmservice;

import java.util.Map;

/**
 * Calibrated value of one parameter: scalar, array (curve, axis points, 1-D value block) or matrix
 * (map, 2-D value block), with its axis values, quality data and calibration state.
 */
public interface IParameterValue {

	/**
	 * Calibration state of a value. Callers map the states by ordinal, so the order is fixed:
	 * changed, no state ("---"), preliminarily calibrated, calibrated, checked, completed.
	 */
	enum CalibrationState {
		CHANGED, NONE, PRELIM_CALIBRATED, CALIBRATED, CHECKED, COMPLETED
	}

	String getParameterName();

	/**
	 * @return quality data tags (e.g. keys containing CSPR, CSUS, DATE) mapped to their values
	 */
	Map<String, String> getQualityData();

	String getCalibrationRemark();

	CalibrationState getCalibrationState();

	/**
	 * @return the sizes per dimension: empty for a scalar, {n} for an array, {nx, ny} for a matrix
	 */
	int[] getDimensionSize();

	String getScalarValue();

	String getArrayValue(int index);

	/**
	 * @param index0 index in the first dimension (x of a map)
	 * @param index1 index in the second dimension (y of a map)
	 */
	String getMapValue(int index0, int index1);

	boolean hasXAxis();

	boolean hasYAxis();

	String getXAxisValue(int index);

	String getYAxisValue(int index);
}
