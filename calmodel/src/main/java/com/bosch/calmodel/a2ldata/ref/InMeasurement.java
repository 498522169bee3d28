package com.bosch.calmodel.a2ldata.ref;

/**
 * A name listed in the IN_MEASUREMENT of a FUNCTION.
 */
public class InMeasurement extends AbstractReference {

	/**
	 * For the persistence layer, which fills the fields.
	 */
	protected InMeasurement() {
	}

	public InMeasurement(String identifier) {
		super(identifier);
	}
}
