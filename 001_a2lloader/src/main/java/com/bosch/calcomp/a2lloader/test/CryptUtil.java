package com.bosch.calcomp.a2lloader.test;

/**
 * Turns the password values of the test settings into plain passwords. This build keeps the
 * values in plain text (see messages.properties), so the value is returned as it is.
 */
public enum CryptUtil {
	INSTANCE;

	/**
	 * @param value a password value of the test settings
	 * @return the password
	 */
	public String decrypt(final String value) {
		return value;
	}
}
