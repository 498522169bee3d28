package com.bosch.calmodel.a2ldata.ref;

/**
 * A name listed in the DEF_CHARACTERISTIC of a FUNCTION.
 */
public class DefCharacteristic extends AbstractReference {

	public DefCharacteristic(String identifier) {
		super(identifier);
	}
}
