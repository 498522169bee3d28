package com.bosch.calmodel.caldataphy;

/**
 * A single value (VALUE).
 */
public class CalDataPhyValue extends CalDataPhy {

	private static final long serialVersionUID = 1L;

	/** the value, null until set */
	private AtomicValuePhy atomicValuePhy;

	public AtomicValuePhy getAtomicValuePhy() {
		return atomicValuePhy;
	}

	/**
	 * @return the value, the same as {@link #getAtomicValuePhy()}
	 */
	public AtomicValuePhy getValue() {
		return atomicValuePhy;
	}

	public void setAtomicValuePhy(AtomicValuePhy atomicValuePhy) {
		this.atomicValuePhy = atomicValuePhy;
	}

	@Override
	public String getSimpleDisplayValue() {
		return atomicValuePhy == null ? null : atomicValuePhy.getSValue();
	}
}
