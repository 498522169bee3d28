package com.bosch.calmodel.a2ldata.module.compute;

/**
 * The conversion of a COMPU_METHOD.
 */
public abstract class Conversion {

	/**
	 * @param value a physical value
	 * @return the internal (ECU) value, not rounded; NaN when the value has no internal value
	 */
	public abstract double toInt(InternalValueCalculation value);
}
