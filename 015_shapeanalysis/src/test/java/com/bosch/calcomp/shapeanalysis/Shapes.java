/*
 * Builds the numeric curves and maps that the shape tests analyse. Each double becomes an
 * AtomicValuePhy, and each axis gets its point count and unit. Curves are typed CURVE, with Nm
 * values over an rpm X axis; maps are typed MAP, with Nm values over an rpm X axis and a bar Y
 * axis.
 */
package com.bosch.calcomp.shapeanalysis;

import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;

/**
 * Builds curves (axis "rpm", values "Nm") and maps (axes "rpm" and "bar") for the shape tests.
 */
final class Shapes {

	private Shapes() {
	}

	/**
	 * Lets tests write number arrays inline, as d(0, 10, 20).
	 */
	static double[] d(double... values) {
		return values;
	}

	private static AtomicValuePhy[] values(double[] values) {
		AtomicValuePhy[] result = new AtomicValuePhy[values.length];
		for (int i = 0; i < values.length; i++) {
			result[i] = new AtomicValuePhy(values[i]);
		}
		return result;
	}

	private static CalDataAxis axis(String unit, double[] points) {
		CalDataAxis axis = new CalDataAxis();
		axis.setAtomicValuePhy(values(points));
		// The point count is taken from the array itself, so it always matches the points stored.
		axis.setNoOfAxisPts(points.length);
		axis.setUnit(unit);
		return axis;
	}

	static CalDataPhyCurve curve(String name, double[] axis, double[] values) {
		CalDataPhyCurve curve = new CalDataPhyCurve();
		curve.setName(name);
		curve.setType("CURVE");
		curve.setUnit("Nm");
		curve.setCalDataAxisX(axis("rpm", axis));
		curve.setAtomicValuePhy(values(values));
		return curve;
	}

	/**
	 * @param rows values [y][x]
	 */
	static CalDataPhyMap map(String name, double[] xAxis, double[] yAxis, double[]... rows) {
		CalDataPhyMap map = new CalDataPhyMap();
		map.setName(name);
		map.setType("MAP");
		map.setUnit("Nm");
		map.setCalDataAxisX(axis("rpm", xAxis));
		map.setCalDataAxisY(axis("bar", yAxis));
		AtomicValuePhy[][] values = new AtomicValuePhy[rows.length][];
		for (int y = 0; y < rows.length; y++) {
			values[y] = values(rows[y]);
		}
		map.setAtomicValuePhy(values);
		return map;
	}
}
