package com.bosch.calmodel.a2ldata.module.labels;

import com.bosch.calmodel.a2ldata.module.axis.AxisDescription;

/**
 * A CHARACTERISTIC of type CURVE.
 */
public class CharacteristicCurve extends Characteristic {

	/**
	 * @return the first AXIS_DESCR, null when there is none
	 */
	public AxisDescription getAxisDescriptionX() {
		return getAxisDescription(0);
	}

	public void setAxisDescriptionX(AxisDescription axisDescription) {
		setAxisDescription(0, axisDescription);
	}
}
