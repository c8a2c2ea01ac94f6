/*
 * Looks up display strings in this package's resource bundle, loaded once at class initialization;
 * a missing key comes back marked instead of throwing.
 */
package com.bravoria.rpw.processpublishing;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up strings in the resource bundle of this package.
 */
public class Translations {
	private static final String BUNDLE_NAME = "com.bravoria.rpw.processpublishing.PROCESSPUBLISHING"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE =
		ResourceBundle.getBundle(BUNDLE_NAME);

	private Translations() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// Example: a missing key "X" yields "!X!", so the gap stays visible in the output.
			return new StringBuffer(String.valueOf('!')).append(key).append('!').toString();
		}
	}
}
