package com.bosch.calmodel.a2ldata.ref;

/**
 * A reference of a FUNCTION to another A2L object by its name. The subclass tells the kind of
 * reference (the A2L keyword it came from).
 */
public abstract class AbstractReference {

	/** database id */
	private long id;
	/** name of the referenced object */
	private String identifier;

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

	/**
	 * @return the name of the referenced object; a reference has no name of its own
	 */
	public String getName() {
		return this.identifier;
	}
}
