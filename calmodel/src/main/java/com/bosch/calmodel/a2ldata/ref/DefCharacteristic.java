package com.bosch.calmodel.a2ldata.ref;

/**
 * A name listed in the DEF_CHARACTERISTIC of a FUNCTION.
 */
public class DefCharacteristic extends AbstractReference {

	/**
	 * For the persistence layer, which fills the fields.
	 */
	protected DefCharacteristic() {
	}

	public DefCharacteristic(String identifier) {
		super(identifier);
	}
}
