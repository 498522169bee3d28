package com.bosch.calmodel.a2ldata.ref;

/**
 * A name listed in the LOC_MEASUREMENT of a FUNCTION.
 */
public class LocMeasurement extends AbstractReference {

	/**
	 * For the persistence layer, which fills the fields.
	 */
	protected LocMeasurement() {
	}

	public LocMeasurement(String identifier) {
		super(identifier);
	}
}
