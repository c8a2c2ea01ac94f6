/*
 * Looks up localized repository strings by key from one resource bundle, which is loaded once when
 * the class is initialized.
 */
package com.bravoria.rpw.repository;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Helper class for the repository classes
 *
 */
public class Translations
{
    private static final String BUNDLE_NAME = "com.bravoria.rpw.repository.REPOSITORY";
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    
    private Translations()
    {
    }

    public static String getString(String key)
    {
        try
        {
            return RESOURCE_BUNDLE.getString(key);
        }
        catch (MissingResourceException e)
        {
            // A missing key yields the key between exclamation marks instead of an exception; for
            // example, REPOSITORY_6 becomes !REPOSITORY_6!.
            return '!' + key + '!';
        }
    }
}
