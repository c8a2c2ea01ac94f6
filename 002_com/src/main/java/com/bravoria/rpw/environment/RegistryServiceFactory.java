/*
 * Picks the registry implementation for the running operating system from the os.name and
 * os.version system properties.
 */
package com.bravoria.rpw.environment;

public class RegistryServiceFactory
{    
    public static IRegistryServices getRegistryService()
    {
        IRegistryServices regServices = null;
        
        String theOS = System.getProperty("os.name").toUpperCase(java.util.Locale.ROOT);        
        String theVersion = System.getProperty("os.version");
        int value  = 0;
        try
        {
            // The version's whole-number part decides: "5.1" gives 5 and "4.0" gives 4, while an
            // unparsable version leaves value at 0.
            Double version = new Double(theVersion);            
            value = version.intValue();
        }
        catch(NumberFormatException nfe)
        {
        }
        
        if (theOS.indexOf("WINDOWS") != -1)
        {
            // Below 5, including an unparsable version, selects the NT variant; 5 or more selects
            // XP98.
            if (value < 5)
                regServices = WindowsNTRegistry.getRegistryInstance();
            else
                regServices = WindowsXP98Registry.getRegistryInstance();
        }
        else
        {
            regServices = UnixRegistry.getRegistryInstance();
        }
        
        return regServices;
    }
}
