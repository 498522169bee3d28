package com.bosch.calmodel.a2ldata.module.labels;

/**
 * An AXIS_PTS: axis points shared by several curves or maps. Its type is "AXIS_PTS"; its deposit,
 * conversion and limits are kept in the Characteristic fields.
 */
public class AxisPts extends Characteristic {

	/** name of the input quantity (a MEASUREMENT or NO_INPUT_QUANTITY) */
	private String inputQuantity;
	private int maxAxisPoints;

	public void setInputQuantity(String inputQuantity) {
		this.inputQuantity = inputQuantity;
	}

	public int getMaxAxisPoints() {
		return this.maxAxisPoints;
	}

	public void setMaxAxisPoints(int maxAxisPoints) {
		this.maxAxisPoints = maxAxisPoints;
	}
}
