/*
 * Holds a single boolean characteristic value, alongside the name, type, unit and text flag from
 * CalDataPhy.
 */
package com.bosch.calmodel.caldataphy;

/**
 * A single boolean value (BOOLEAN).
 */
public class CalDataPhyBoolean extends CalDataPhy {

	private static final long serialVersionUID = 1L;

	/** the value, null until set */
	private AtomicValuePhy atomicValuePhy;

	public AtomicValuePhy getAtomicValuePhy() {
		return atomicValuePhy;
	}

	public void setAtomicValuePhy(AtomicValuePhy atomicValuePhy) {
		this.atomicValuePhy = atomicValuePhy;
	}

	@Override
	public String getSimpleDisplayValue() {
		// Null until a value is set, else the value's string form, for example its original text.
		return atomicValuePhy == null ? null : atomicValuePhy.getSValue();
	}
}
