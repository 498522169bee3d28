package com.bosch.calmodel.a2ldata.ref;

/**
 * A name listed in the OUT_MEASUREMENT of a FUNCTION.
 */
public class OutMeasurement extends AbstractReference {

	/**
	 * For the persistence layer, which fills the fields.
	 */
	protected OutMeasurement() {
	}

	public OutMeasurement(String identifier) {
		super(identifier);
	}
}
