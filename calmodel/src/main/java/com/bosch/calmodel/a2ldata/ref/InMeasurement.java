package com.bosch.calmodel.a2ldata.ref;

/**
 * A name listed in the IN_MEASUREMENT of a FUNCTION.
 */
public class InMeasurement extends AbstractReference {

	public InMeasurement(String identifier) {
		super(identifier);
	}
}
