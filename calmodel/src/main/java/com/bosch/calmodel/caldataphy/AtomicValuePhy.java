package com.bosch.calmodel.caldataphy;

import java.io.Serializable;

/**
 * One physical value: a number, a text or a single character of an ASCII characteristic.
 * The value never changes after construction.
 */
public class AtomicValuePhy implements Serializable {

	private static final long serialVersionUID = 1L;

	/** the string form, the original text for string values */
	private final String sValue;
	/** the numeric value; NaN for texts, the character code for characters */
	private final double dValue;
	/** the character of an ASCII element */
	private final char cValue;
	/** true if the value is a number */
	private final boolean numeric;

	/**
	 * Creates a value from a text. A text that parses as a number, e.g. "1.5", is a numeric value;
	 * any other text is a text value with NaN as its numeric value.
	 *
	 * @param value the text, kept as it is
	 */
	public AtomicValuePhy(String value) {
		double number = Double.NaN;
		boolean isNumber = false;
		if (value != null) {
			try {
				number = Double.parseDouble(value);
				isNumber = true;
			} catch (NumberFormatException e) {
				// a text value
			}
		}
		this.sValue = value;
		this.dValue = number;
		this.numeric = isNumber;
		this.cValue = (value == null || value.isEmpty()) ? '\u0000' : value.charAt(0);
	}

	/**
	 * Creates a numeric value; its string form is {@link Double#toString(double)}, e.g. "5.0".
	 *
	 * @param value the number
	 */
	public AtomicValuePhy(double value) {
		this.sValue = Double.toString(value);
		this.dValue = value;
		this.numeric = true;
		this.cValue = '\u0000';
	}

	/**
	 * Creates one character of an ASCII characteristic. Its numeric value is the character code,
	 * so the terminating character 0 has the value 0.
	 *
	 * @param value the character
	 */
	public AtomicValuePhy(char value) {
		this.sValue = String.valueOf(value);
		this.dValue = value;
		this.numeric = false;
		this.cValue = value;
	}

	/**
	 * @return the numeric value; NaN for a text, the character code for a character
	 */
	public double getDValue() {
		return dValue;
	}

	/**
	 * @return the string form: the original text, {@link Double#toString(double)} of a number
	 *         given as double, or the character itself
	 */
	public String getSValue() {
		return sValue;
	}

	/**
	 * @return the character of an ASCII element, else the first character of the text
	 */
	public char getCValue() {
		return cValue;
	}

	/**
	 * Exact physical equality: two numbers are equal when their values are equal, however they were
	 * created (5.0 equals "5"); a number never equals a text or a character; otherwise the string
	 * forms are compared, case sensitive.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof AtomicValuePhy)) {
			return false;
		}
		AtomicValuePhy other = (AtomicValuePhy) obj;
		if (numeric && other.numeric) {
			return dValue == other.dValue;
		}
		if (numeric != other.numeric) {
			return false;
		}
		return sValue == null ? other.sValue == null : sValue.equals(other.sValue);
	}

	@Override
	public int hashCode() {
		if (numeric) {
			// 0.0 and -0.0 are equal, so both must give the same hash
			return Double.hashCode(dValue == 0d ? 0d : dValue);
		}
		return sValue == null ? 0 : sValue.hashCode();
	}
}
