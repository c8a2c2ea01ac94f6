package com.bravoria.rpw.html.command;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A thin wrapper to get translations.
 * @see ResourceBundle
 */
 
public class Translations
{
  // Used to load the resource bundles for the different languages.
  private static final String BUNDLE_NAME = "com.bravoria.rpw.html.command.command"; //$NON-NLS-1$
  /**
   * The bundle is loaded once, on first use of the class. If the bundle is missing, class
   * initialization fails.
   */
  private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);
  
  //We use a private constructor to prevent instantiaton because Translations is merely a convenience layer.
  private Translations()
  {
    super();
  }

  /**
   * @param key name of resource
   */
  
  public static String getString(String key)
  {
    try
    {
      return RESOURCE_BUNDLE.getString(key);
    }
    catch (MissingResourceException e)
    {
      // A missing key comes back wrapped in '!' instead of throwing, e.g. "x" gives "!x!".
      return '!' + key + '!';
    }
  }

}
