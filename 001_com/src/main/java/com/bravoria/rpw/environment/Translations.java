/*
 * Returns localized text from the com.bravoria.rpw.environment.ENVIRONMENT bundle, which is loaded
 * once when the class initializes; the private constructor prevents instances.
 */
package com.bravoria.rpw.environment;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Translations {
	private static final String BUNDLE_NAME = "com.bravoria.rpw.environment.ENVIRONMENT"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle(BUNDLE_NAME);

	private Translations() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key comes back wrapped in exclamation marks, for example !title!.
			return '!' + key + '!';
		}
	}
}
