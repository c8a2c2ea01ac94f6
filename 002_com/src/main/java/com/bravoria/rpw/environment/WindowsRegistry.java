/*
 * Reads Windows settings through native methods and caches most results in static fields shared by
 * both concrete subclasses. Each public lookup funnels through getResult, which calls the native
 * registry reader and turns any Throwable into EnvironmentException. The cached getters keep the
 * first non-null answer for the life of the class, so later calls ignore their key arguments. The
 * directory getters also add a trailing separator, and the temp and application directories are
 * created on disk when missing. Subclasses only supply the HTML viewer lookup.
 */
package com.bravoria.rpw.environment;

import java.io.File;

public abstract class WindowsRegistry implements IWindowsRegistryServices
{	   	     

	/**
	 * Top-level hive codes, passed unchanged to the native reader.
	 */
	public final static int HKEY_CLASSES_ROOT = 1;
	public final static int HKEY_CURRENT_USER = 2;
	public final static int HKEY_LOCAL_MACHINE = 3;
	public final static int HKEY_USERS = 4;
	public final static int HKEY_CURRENT_CONFIG = 5;
	   	    
    /**
     * Static, so one cache serves WindowsNTRegistry and WindowsXP98Registry alike. A null entry
     * means the value has not been read yet or was read as null, and it is read again next time.
     */
    protected static String installDirectory = null;
	protected static String repositoryDirectory = null;
	protected static String dataDirectory = null;
	protected static String applicationDirectory = null;
	protected static String rupInstallDirectory = null;
    protected static String rupEclipseInstallDirectory = null;
    protected static String rupDotNetInstallDirectory = null;
	protected static String gifEditor = null;
	protected static String htmlEditor = null;
	protected static String jpegEditor = null;
	   
    protected native String getRegistryValue(int topLevelKey, String theKey, String theField);
    protected native String getWindowsTempDirectory();
    protected native int writeRegistryKey(int topLevelKey, String theKey, String theField, String theValue);
	protected native int getDeviceCapsX();
	protected native int getDeviceCapsY();
	
	/**
	 * Catches Throwable rather than Exception, so errors raised by the native call, such as a
	 * missing native method, also come back as EnvironmentException.
	 */
	protected String getResult(int topLevelKey, String theKey, String theField) throws EnvironmentException
    {
        String theValue = null;
        
        try 
        {
            theValue = getRegistryValue(topLevelKey, theKey, theField);
        }
        catch (Throwable e)
        {
            throw new EnvironmentException("Error getting values: " + e.getMessage());            
        }
        return theValue;
    }
	
	public String getRepositoryDirectory(int topLevelKey, String theKey, String theField) throws EnvironmentException
    {		
        if (repositoryDirectory == null)
            repositoryDirectory = getResult(topLevelKey, theKey, theField);
		return repositoryDirectory;
    }
    /**
     * Not cached: every call reads the registry again, as does getTextFileBinding.
     */
    public String getProcessLibrary(int topLevelKey, String theKey, String theField) throws EnvironmentException
    {	
        return getResult(topLevelKey, theKey, theField);
    }
    
    public String getInstallDirectory(int topLevelKey, String theKey, String theField) throws EnvironmentException
    {
		if (installDirectory == null)
            installDirectory = getResult(topLevelKey, theKey, theField);
		return installDirectory;
    
    }
    public String getRUPInstallDirectory(int topLevelKey, String theKey, String theField) throws EnvironmentException
    {
		if (rupInstallDirectory == null)
            rupInstallDirectory = getResult(topLevelKey, theKey, theField);
		return rupInstallDirectory;
    
    }
    
    public String getRUPEclipseInstallDirectory(int topLevelKey, String theKey, String theField) throws EnvironmentException
    {
		if (rupEclipseInstallDirectory == null)
            rupEclipseInstallDirectory = getResult(topLevelKey, theKey, theField);
		return rupEclipseInstallDirectory;
    
    }

    public String getRUPDotNetInstallDirectory(int topLevelKey, String theKey, String theField) throws EnvironmentException
    {
		if (rupDotNetInstallDirectory == null)
            rupDotNetInstallDirectory = getResult(topLevelKey, theKey, theField);
		return rupDotNetInstallDirectory;
    
    }
    
    public String getTextFileBinding(int topLevelKey, String theKey, String theField) throws EnvironmentException
    {
        return getResult(topLevelKey, theKey, theField);        
    }
   
	public String getHTMLEditor(int topLevelKey, String theKey, String theField) throws EnvironmentException
    {
		if (htmlEditor == null)
            htmlEditor = getResult(topLevelKey, theKey, theField);
		return htmlEditor;
    }
	
	public String getGIFEditor(int topLevelKey, String theKey, String theField) throws EnvironmentException
    {
		if (gifEditor == null)
            gifEditor = getResult(topLevelKey, theKey, theField);
		return gifEditor;
    }

	public String getJPEGEditor(int topLevelKey, String theKey, String theField) throws EnvironmentException
    {
		if (jpegEditor == null)
            jpegEditor = getResult(topLevelKey, theKey, theField);
		return jpegEditor;
    }
	
	/**
	 * Left to subclasses, which choose their own registry key for the viewer and disregard the
	 * arguments.
	 */
	public abstract String getHTMLViewer(int topLevelKey, String theKey, String theField) throws EnvironmentException;
	
	/**
	 * Cuts at the first %, keeping any text before it: "viewer.exe -new %1" becomes "viewer.exe
	 * -new " with the trailing space.
	 */
	protected String stripParameters(String nameOfApplication)
    {
        int index = nameOfApplication.indexOf("%");
        if ( index != -1)
        {
            nameOfApplication = nameOfApplication.substring(0, index);
        }
        return nameOfApplication;
    }

	public String getDataDirectory(int topLevelKey, String theKey, String theField) throws com.bravoria.rpw.environment.EnvironmentException
	{			
		if (dataDirectory == null)
            dataDirectory = getResult(topLevelKey, theKey, theField);
        // The terminated path is written back to the cache, so the separator is added only once.
        if (! dataDirectory.endsWith(System.getProperty("file.separator") ) )
            dataDirectory = dataDirectory + System.getProperty("file.separator");
        return dataDirectory;
	}
	
    public String getApplicationDirectory(String appName) throws EnvironmentException
    {
        if (applicationDirectory != null)
            return applicationDirectory;
        else
        {
            applicationDirectory = System.getProperty("user.home") + File.separator;
            applicationDirectory += "Application Data" + File.separator;
            applicationDirectory += appName;
            File theDir = new File(applicationDirectory);
            if (!theDir.exists()) {
                 theDir.mkdirs();
            }
        }
        if (! applicationDirectory.endsWith(File.separator))
            applicationDirectory += File.separator;
            
        return applicationDirectory;
    }

    /**
     * Not cached, unlike most lookups; each call reads the registry again.
     */
    public String getTempDirectory(int topLevelKey, String theKey, String theField) throws EnvironmentException
    {
		String homeDir=null;

		// A registry failure is swallowed and treated like a missing value, so the code falls back
		// to the native system temp directory.
		try { homeDir = getResult(topLevelKey, theKey, theField); } catch( EnvironmentException ee) {}
		
		if( homeDir == null )
		{
			try
			{
				homeDir = getWindowsTempDirectory();
			} 
			catch( Exception ioe )
			{
				throw new EnvironmentException("Could not get the temp directory" );
				
			}
		}

		if( !homeDir.endsWith(File.separator)) 
	    	homeDir += File.separator; 
	    	
	    File tempFile = new File(homeDir);
	    if( !tempFile.exists() )
	    {
	    	// mkdir creates only the last path level, so the parent must already exist; otherwise
	    	// the call fails with EnvironmentException.
	    	boolean result =  tempFile.mkdir();
	        
	        if( !result )
				throw new EnvironmentException(
					"Could not create the temp directory " + homeDir );
	        
	    }
		
		return homeDir;
    }
}
