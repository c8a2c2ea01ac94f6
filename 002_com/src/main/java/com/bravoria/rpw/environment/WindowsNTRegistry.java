/*
 * Supplies the HTML viewer for the NT variant through a single eagerly built instance. The lookup
 * ignores its arguments, reads the htmlfile open command under HKEY_CLASSES_ROOT and strips the
 * parameters.
 */
package com.bravoria.rpw.environment;

public class WindowsNTRegistry extends WindowsRegistry
{	   	     
	private final String NT_VIEWER_KEY = "htmlfile\\shell\\open\\command";
	private final String NT_VIEWER_FIELD = "";
    
	private static WindowsNTRegistry wr = new WindowsNTRegistry();
	
	private WindowsNTRegistry() {}
    
    public static IWindowsRegistryServices getRegistryInstance ()
    {
        return wr;
    }
    
    public String getHTMLViewer(int section, String key, String field ) throws EnvironmentException
	{
        String result = getResult(HKEY_CLASSES_ROOT, NT_VIEWER_KEY, NT_VIEWER_FIELD);
        return stripParameters(result);        
	}
}
