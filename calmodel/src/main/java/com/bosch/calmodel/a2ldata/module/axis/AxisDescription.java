package com.bosch.calmodel.a2ldata.module.axis;

import com.bosch.calmodel.a2ldata.module.compute.CompuMethod;
import com.bosch.calmodel.a2ldata.module.labels.AxisPts;

/**
 * AXIS_DESCR of a CURVE, MAP or higher characteristic.
 */
public class AxisDescription {

	/** axis type codes as in A2LUtil */
	public static final byte STD_AXIS = 1;
	public static final byte FIX_AXIS = 2;
	public static final byte COM_AXIS = 3;

	/** database id */
	private long id;
	/** the axis type code (STD_AXIS ... RES_AXIS) */
	private byte attribute;
	/** name of the input quantity (a MEASUREMENT or NO_INPUT_QUANTITY) */
	private String inputQuantity;
	/** name of the COMPU_METHOD as written */
	private String conversion;
	private CompuMethod compuMethodRef;
	private int maxAxisPoints;
	private double lowerLimit;
	private double upperLimit;
	/** AXIS_PTS_REF name, null when not given */
	private String axisPts;
	private AxisPts axisPtsRef;
	/** CURVE_AXIS_REF name, null when not given */
	private String curveAxis;
	/** FORMAT, null when not given */
	private String format;
	/**
	 * the internal values of a FIX_AXIS: FIX_AXIS_PAR gives offset + i * 2^shift, FIX_AXIS_PAR_DIST
	 * offset + i * distance, FIX_AXIS_PAR_LIST the listed values; null when none is given
	 */
	private double[] fixAxisPoints;

	public byte getAttribute() {
		return this.attribute;
	}

	public void setAttribute(byte attribute) {
		this.attribute = attribute;
	}

	public void setInputQuantity(String inputQuantity) {
		this.inputQuantity = inputQuantity;
	}

	public String getConversion() {
		return this.conversion;
	}

	public void setConversion(String conversion) {
		this.conversion = conversion;
	}

	public CompuMethod getCompuMethodRef() {
		return this.compuMethodRef;
	}

	public void setCompuMethodRef(CompuMethod compuMethodRef) {
		this.compuMethodRef = compuMethodRef;
	}

	public int getMaxAxisPoints() {
		return this.maxAxisPoints;
	}

	public void setMaxAxisPoints(int maxAxisPoints) {
		this.maxAxisPoints = maxAxisPoints;
	}

	public void setLowerLimit(double lowerLimit) {
		this.lowerLimit = lowerLimit;
	}

	public void setUpperLimit(double upperLimit) {
		this.upperLimit = upperLimit;
	}

	public String getAxisPts() {
		return this.axisPts;
	}

	public void setAxisPts(String axisPts) {
		this.axisPts = axisPts;
	}

	/**
	 * @return the AXIS_PTS named by AXIS_PTS_REF, null when there is none
	 */
	public AxisPts getAxisPtsRef() {
		return this.axisPtsRef;
	}

	public void setAxisPtsRef(AxisPts axisPtsRef) {
		this.axisPtsRef = axisPtsRef;
	}

	public void setCurveAxis(String curveAxis) {
		this.curveAxis = curveAxis;
	}

	/**
	 * @return the FORMAT of the axis description or, when it has none, the format of its
	 *         conversion (null when neither is known)
	 */
	public String getFormat() {
		if (this.format == null && this.compuMethodRef != null) {
			return this.compuMethodRef.getFormat();
		}
		return this.format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public double[] getFixAxisPoints() {
		return this.fixAxisPoints;
	}

	public void setFixAxisPoints(double[] fixAxisPoints) {
		this.fixAxisPoints = fixAxisPoints;
	}
}
