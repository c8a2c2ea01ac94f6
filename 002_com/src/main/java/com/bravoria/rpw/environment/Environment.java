package com.bravoria.rpw.environment;

import debug.TBD;

/**
 * <EM>Environment</EM> loads the native library which has functions to
 * retrieve this information. The default information which this can provide
 * would be the RUP LIBRARY location information and this reporsitory 
 * information for RUP BUILDER (Currently in use). These information will be
 * of type <EM>String</EM>
 *
 * @see RegistryServices 
 */

public abstract class Environment {

	/**
	 * Static, so one load attempt per class loader is shared by every instance.
	 */
	private static boolean loaded;

	static {
		try {
            String theOS = System.getProperty("os.name").toUpperCase(java.util.Locale.ROOT);
            if(theOS.indexOf("WINDOWS") != -1) {
                // The native library is loaded only on Windows. Elsewhere, loaded becomes true
                // without any check.
                System.loadLibrary("environment");
                loaded = true;
            } else {
                // TODO: If the platform is UNIX then check if the registry file exists
                // are not.
                new TBD("Implement the UNIX check for a valid registry file");
                loaded = true;
            }
		} catch(Throwable te) {
            // Any Throwable, including UnsatisfiedLinkError, is printed and recorded as loaded =
            // false instead of failing class initialisation.
            te.printStackTrace();
            loaded = false;
		}
	}

    public boolean loadedStatus() {
        return loaded;
    }
}
