package com.bosch.calmodel.a2ldata.ref;

/**
 * A name listed in the LOC_MEASUREMENT of a FUNCTION.
 */
public class LocMeasurement extends AbstractReference {

	public LocMeasurement(String identifier) {
		super(identifier);
	}
}
