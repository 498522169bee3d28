package com.bosch.calmodel.a2ldata.ref;

import com.bosch.calmodel.a2ldata.module.measure.Measurement;

/**
 * A reference of a FUNCTION to another A2L object by its name. The subclass tells the kind of
 * reference (the A2L keyword it came from).
 */
public abstract class AbstractReference {

	/** database id */
	private long id;
	/** name of the referenced object */
	private String identifier;
	/** the measurement of the module with that name, for IN_, OUT_ and LOC_MEASUREMENT; else null */
	private Measurement measurementRef;

	/**
	 * For the persistence layer, which fills the fields.
	 */
	protected AbstractReference() {
	}

	protected AbstractReference(String identifier) {
		this.identifier = identifier;
	}

	/**
	 * @return the name of the referenced object
	 */
	public String getIdentifier() {
		return this.identifier;
	}

	public void setMeasurementRef(Measurement measurementRef) {
		this.measurementRef = measurementRef;
	}

	/**
	 * @return the name of the referenced object; a reference has no name of its own
	 */
	public String getName() {
		return this.identifier;
	}
}
