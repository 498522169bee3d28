package com.bosch.calmodel.a2ldata.ref;

/**
 * A name listed in the REF_CHARACTERISTIC of a FUNCTION.
 */
public class RefCharacteristic extends AbstractReference {

	/**
	 * For the persistence layer, which fills the fields.
	 */
	protected RefCharacteristic() {
	}

	public RefCharacteristic(String identifier) {
		super(identifier);
	}
}
