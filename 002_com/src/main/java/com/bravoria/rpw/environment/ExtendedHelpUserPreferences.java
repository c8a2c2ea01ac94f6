package com.bravoria.rpw.environment;

/**
 * <EM>ExtendedHelpUserPreferences</EM> provide provides
 * the implementation for <EM>IExtendedHelpPreference</EM>. It extends
 * <EM>CommonPreference</EM>
 *
 * @see CommonPreferences
 * @see IExtendedHelpPreference
 */

public class ExtendedHelpUserPreferences extends CommonPreferences implements IExtendedHelpPreference {
    
    public ExtendedHelpUserPreferences(String installDirectory) {
        // The directory must be non-null. The superclass appends a separator and reads the
        // preference file during this call.
        super(installDirectory);
    }
}
