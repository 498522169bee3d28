/*
 * Looks up strings by key in the test messages resource bundle, loaded once at class
 * initialization.
 */
package com.bosch.calcomp.a2lloader.test;

import java.util.ResourceBundle;

public final class Messages {
	private static final String BUNDLE_NAME = "com.bosch.calcomp.a2lloader.test.messages";

	private static final ResourceBundle RESOURCE_BUNDLE =
			ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	/**
	 * An absent key throws MissingResourceException instead of returning null.
	 */
	public static String getString(final String key) {
		return RESOURCE_BUNDLE.getString(key);
	}
}
