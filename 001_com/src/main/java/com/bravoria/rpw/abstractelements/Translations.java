/*
 * Looks up localized strings by key in the ABSTRACTELEMENTS resource bundle, which is loaded once
 * when the class initializes.
 */
package com.bravoria.rpw.abstractelements;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * @stereotype facility
 * 
 *             A class to provide access to customized strings.
 */
public class Translations {

	private static final String BUNDLE_NAME =
		"com.bravoria.rpw.abstractelements.ABSTRACTELEMENTS";

	private static final ResourceBundle RESOURCE_BUNDLE =
		ResourceBundle.getBundle(BUNDLE_NAME);

	private Translations() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key returns the key between exclamation marks, such as
			// "!ABSTRACTELEMENTS_4!", instead of throwing.
			return '!' + key + '!';
		}
	}
}
