package com.bosch.calmodel.caldata.element;

/**
 * A text element of a CDF history or flag entry with its common attributes.
 */
public class DataElement extends CommonAttributes {

	/** the text */
	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
