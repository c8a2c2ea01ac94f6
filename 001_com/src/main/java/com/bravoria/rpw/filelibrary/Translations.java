package com.bravoria.rpw.filelibrary;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class manages Strings for the application 
 */ 
public class Translations {

	private static final String BUNDLE_NAME = "com.bravoria.rpw.filelibrary.FILELIBRARY"; //$NON-NLS-1$
	
	/**
	 * Loaded once at class initialisation. If the bundle is missing, the class fails to initialise
	 * and every getString call fails.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME); 
	
	private Translations() { 
		
	} 
	
	/**
	 * Returns translated string.  
	 * Returns '!key!' if key is not found. 
	 */ 
	public static String getString(String key) { 
	
		// Return '!key!' if translated string not available...
		try { 
			return RESOURCE_BUNDLE.getString(key); 
			
		} catch (MissingResourceException e) { 
			// Example: a missing key "title" gives "!title!". A null key throws
			// NullPointerException, which is not caught here.
			return new StringBuffer(String.valueOf('!')).append(key).append('!').toString(); 
			
		} 
		
	} 
	
	
	
}
