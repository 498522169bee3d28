package com.bosch.calmodel.a2ldata.module.compute;

/**
 * A physical value on its way to the internal value. It carries both forms of the value, the
 * number and the text; each {@link Conversion} takes the form that matches its type (the text
 * for a verbal table, the number for all others).
 */
public class InternalValueCalculation {

	private final double physicalValue;
	private final String text;

	private InternalValueCalculation(double physicalValue, String text) {
		this.physicalValue = physicalValue;
		this.text = text;
	}

	/**
	 * @param dValue the physical value as a number
	 * @param sValue the physical value as a text (may be null)
	 * @return the value to pass to {@link Conversion#toInt(InternalValueCalculation)}
	 */
	public static InternalValueCalculation calculateInternalValueByMatchingType(double dValue, String sValue) {
		return new InternalValueCalculation(dValue, sValue);
	}

	public double getPhysicalValue() {
		return this.physicalValue;
	}

	public String getText() {
		return this.text;
	}
}
