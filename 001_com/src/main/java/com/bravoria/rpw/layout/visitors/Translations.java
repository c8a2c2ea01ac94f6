package com.bravoria.rpw.layout.visitors;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Translations {
	private static final String BUNDLE_NAME = "com.bravoria.rpw.layout.visitors.LAYOUT_VISITORS"; //$NON-NLS-1$

	/**
	 * Loaded once when the class initialises. A missing bundle fails that initialisation, not
	 * single lookups.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE =
		ResourceBundle.getBundle(BUNDLE_NAME);

	private Translations() {
	}

	/**
	 * Returns the string from the resource bundle.
	 * @param key The key to a string in the resource bundle.
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key returns the key between '!' marks, for example "!LAYOUT_VISITORS_1!",
			// instead of throwing.
			return '!' + key + '!';
		}
	}
}
