/*
 * Eclipse plug-in class that keeps the most recently constructed instance in a static field and
 * exposes the plug-in id and nature id strings.
 */
package com.bravoria.clearcase.team.core;

import org.eclipse.core.runtime.Plugin;

/**
  * ClearCase Plug-in class
  */
public class ProviderBasePlugin extends Plugin {
	 static private ProviderBasePlugin instance;	 
	  public static final String PI_ID = "com.bravoria.clearcase";
	  public static final String CCNATURE_ID = "com.bravoria.clearcase.ccprovider_nature";
	  public ProviderBasePlugin() {
	    super();
	    // Each construction overwrites the shared instance, and getInstance returns null until a
	    // constructor has run.
	    instance = this;
	  }
	  public static ProviderBasePlugin getInstance()
	  {	    return instance;	  }
	  public static String getTypeId() {
	    return CCNATURE_ID;
	  }
}
