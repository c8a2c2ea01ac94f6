package com.bravoria.rpw.environment;

/**
 * <EM>IExtendedHelpPreference</EM> extends 
 * <EM>IPreference</EM> to maintain preference specific
 * to the Extended Help
 *
 * @see IPreference
 * @see SGML_TD_UserPreferences
 */

public interface IExtendedHelpPreference extends IPreference {
}
