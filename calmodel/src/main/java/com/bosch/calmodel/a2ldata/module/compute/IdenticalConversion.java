package com.bosch.calmodel.a2ldata.module.compute;

/**
 * IDENTICAL (and NO_COMPU_METHOD): the physical value is the internal value.
 */
public class IdenticalConversion extends Conversion {

	@Override
	public double toInt(InternalValueCalculation value) {
		return value.getPhysicalValue();
	}
}
