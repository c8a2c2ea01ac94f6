/*
 * Serves Unix directory lookups from a key/value configuration read once from builder.conf in the
 * install directory. The install directory comes from the INSTALL_DIRECTORY system property,
 * captured when the single shared instance is built. The configuration is loaded lazily on the
 * first getValue call and kept in a map for later lookups.
 */
package com.bravoria.rpw.environment;

import com.bravoria.rpw.html.RPWHTMLFileException;
import com.bravoria.rpw.html.RPWMetaData;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

public class UnixRegistry implements IUnixRegistryServices
{    
	private static UnixRegistry uxr;
	private boolean isLoaded = false;
	private RPWMetaData theResourceFile;
	
	private String theInstallDir = null;
	private String INSTALL_DIR_ID = "INSTALL_DIRECTORY";
	private String CONFIG_FILE = "builder.conf";
	
	private HashMap _RegistryValues = new HashMap();
	
	public static int TRUE = 1;
	public static int FALSE = 0;
	
	private UnixRegistry()
	{
		theInstallDir = System.getProperty(INSTALL_DIR_ID);
	}
	
	public static UnixRegistry getRegistryInstance() 
	{
		if(uxr == null)
			uxr = new UnixRegistry();				
		return uxr;
	}
	
	/**
	 * @see IUnixRegistryServices#getInstallDirectory
	 */
	public String getInstallDirectory()
	  	throws EnvironmentException
	{	
		if( theInstallDir == null )
		  throw new EnvironmentException("Could not get the install directory");
		  
	    // The separator is appended once and stored back, so later calls return the same
	    // terminated path.
	    if( !theInstallDir.endsWith(File.separator))
	      theInstallDir = theInstallDir + File.separator;
	      
	    return theInstallDir;
	}
	
	/**
	 * @see IUnixRegistryServices#getRepositoryDirectory
	 */
	public String getRepositoryDirectory(String ID)
	  	throws EnvironmentException
	{	
		// Joins the terminated install directory with the configured relative value, e.g.
		// "/opt/app/" plus "repo" gives "/opt/app/repo".
		return getInstallDirectory() + getValue(ID);
	}
	
	/**
	 * @see IUnixRegistryServices#getTempDirectory
	 */
	public String getTempDirectory(String ID)
	  	throws EnvironmentException
	{
		return getValue(ID);
	}
	
	private void load()
	{
		
		theResourceFile = new RPWMetaData( theInstallDir 
										 + File.separator 
										 + CONFIG_FILE );
		
		try
		{
			Iterator theValues = theResourceFile.getMetaNames().iterator();
			
			while(theValues.hasNext())
			{
				String theName = (String)theValues.next();
				String theValue = theResourceFile.getValue(theName);
				_RegistryValues.put(theName, theValue);
			}
		}
		catch( RPWHTMLFileException rhe)
		{
			// A read failure is only printed; the map keeps whatever entries were copied before
			// it.
			System.out.println("Registry Loading Exception: " 
								+ rhe.getMessage());
		}
	}
	
	private String getValue( String pKey )
		throws EnvironmentException
	{
		if(!isLoaded)
		{
			load();
			// Set even when load reported an error, so a failed read is not retried and missing
			// keys keep failing.
			isLoaded = true;
		}
		
		Object theValue = _RegistryValues.get(pKey);
		
		if(theValue == null)
			throw new EnvironmentException(
			 "Could not get system dependent inormation for key " + pKey );
			 
		return (String)theValue;	
	}
	
}
