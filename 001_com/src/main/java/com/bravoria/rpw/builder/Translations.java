package com.bravoria.rpw.builder;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class is used to extract translatable text from the resource bundle.
 */
public class Translations
{
    private static final String BUNDLE_NAME = "com.bravoria.rpw.builder.BUILDER";
    
    /**
     * Loaded once at class initialization; a missing bundle fails the class, not the single
     * lookups.
     */
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);
    
    private Translations() {};
    
   /**
    *    THis method returns the value from the resource bundle associated
    *    with the passed key
    *    @param key the key defining a resource location
    *    @return the value for that key. "!key!" if thekey is not found.
    */
    public static String getString(final String key)
    {
          try
        {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e)
        {
            // A missing key comes back wrapped, e.g. "!BUILDER_999!", so it shows in the UI
            // instead of throwing.
            return '!' + key + '!';
        }
   }
}
