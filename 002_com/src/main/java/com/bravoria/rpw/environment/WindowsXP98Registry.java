/*
 * Supplies the HTML viewer for the factory's version-5-and-later branch through a single eagerly
 * built instance. It reads the htmlfile opennew command under HKEY_CLASSES_ROOT regardless of its
 * arguments and strips everything from the first % on.
 */
package com.bravoria.rpw.environment;

public class WindowsXP98Registry extends WindowsRegistry
{	   	     
	protected final String VIEWER_KEY = "htmlfile\\shell\\opennew\\command";
	protected final String VIEWER_FIELD = "";
    
	private static WindowsXP98Registry wr = new WindowsXP98Registry();
	
	private WindowsXP98Registry() {}
    
    public static IWindowsRegistryServices getRegistryInstance ()
    {
        return wr;
    }
    
    public String getHTMLViewer(int section, String key, String field ) throws EnvironmentException
	{
        String result = getResult(HKEY_CLASSES_ROOT, VIEWER_KEY, VIEWER_FIELD);
        return stripParameters(result);        
	}
}
