package com.bravoria.rpw.html;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Concrete implementation of a translations class for the html package.
 */
public class Translations
{
    private static final String BUNDLE_NAME = "com.bravoria.rpw.html.html";

    /**
     * The bundle loads when the class is initialised. If it is missing, class initialisation
     * fails.
     */
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	/**
	 * Private constructor so that it can't be instantiated.
	 */
    private Translations()
    {
    }


	/**
	 * Gets a translation from the resource bundle.
	 * 
	 * \param key The key in the resource bundle.
	 *
	 * \return The message.
	 */
    public static String getString(String key)
    {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            // A missing key comes back as "!key!", so gaps show in the output instead of throwing.
            return '!' + key + '!';
        }
    }
}
