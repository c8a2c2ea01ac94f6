/*
 * Holds the one preference store for the running application, plus a set of shared preference
 * codes and keys. Startup calls one of the four create methods with the install directory; that
 * method builds the matching preferences object and replaces any earlier one. getInstance then
 * returns it to every caller, or null if no create method has run.
 */
package com.bravoria.rpw.environment;

/**
 * Information needed to stored in a persistence form
 * between applicaiton load invocations.
 */

public class UserPreferences
{
	private static IPreference thePreference;

    /**
     * Distinct integer option codes, numbered 1 to 6.
     */
    public  final static int USE_EXSTING_DIAGRAMS = 1;
    public  final static int GENERATE_DIAGRAMS = 2;
    public  final static int GENERATE_TABLES = 3;
    public  final static int ALL_ARTIFACTS = 4;
    public  final static int MANDATORY_ARTIFACTS = 5;
    public  final static int NO_ARTIFACTS = 6;
    /**
     * An instance field, unlike the surrounding constants, so each UserPreferences object carries
     * its own copy, starting at false.
     */
    public  boolean SHOW_ERROR_LOG = false;
    private static String theConfigurationDirectory = null;
    private static String theConfigurationName = null;    
	/**
	 * String keys for the preference store; SHOW_TYPES_OF_ARTIFACTS is the only one whose value,
	 * SHOW_ARTIFACTS, differs from its own name.
	 */
	public static final String GENERATE_SEARCH="GENERATE_SEARCH";
	public static final String GENERATE_KEYWORD="GENERATE_KEYWORD";
    public static final String DISCIPLINE_DIAGRAMS="DISCIPLINE_DIAGRAMS";
    public static final String WORKFLOWDETAIL_DIAGRAMS="WORKFLOWDETAIL_DIAGRAMS";
    public static final String ITERATION_WORKFLOW_DIAGRAMS="ITERATION_WORKFLOW_DIAGRAMS";
    public static final String ROLE_DIAGRAMS="ROLE_DIAGRAMS";
    public static final String VIEWER_APPLICATION="VIEWER_APPLICATION";
    public static final String HTML_VIEWER="HTML_VIEWER";
    public static final String GIF_VIEWER="GIF_VIEWER";
    public static final String JPEG_VIEWER="JPEG_VIEWER";
    public static final String ERROR_LOG_DISPLAY="ERROR_LOG_DISPLAY";
    public static final String PROCESS_RELATIVE_LINKS="PROCESS_RELATIVE_LINKS";
    public static final String PROCESS_EXTERNAL_LINKS="PROCESS_EXTERNAL_LINKS";
    public static final String USER_DEFINED_REPOSITORY="USER_DEFINED_REPOSITORY";    
    public static final String SHOW_TYPES_OF_ARTIFACTS="SHOW_ARTIFACTS";    
    public static final String KNOWN_LAYOUT_LOCATIONS="KNOWN_LAYOUT_LOCATIONS";    
	
    public static void createBuilderPreferences(String installDirectory)
    {
    	thePreference = 
		 new BuilderUserPreferences(installDirectory);
    }
    
    public static void createModellerPreferences(String installDirectory)
    {	
	thePreference = 
		 new ModellerUserPreferences(installDirectory);
    }
    
    public static void createStandaloneOrganizerPreferences(String installDirectory)
    {
	thePreference = 
		 new StandaloneOrganizerUserPreferences(installDirectory);
    }
	
    public static void createExtendedHelpPreferences(String installDirectory)
    {
	thePreference =
		 new ExtendedHelpUserPreferences(installDirectory);
    }

    /**
     * There is no lazy creation here: callers must have run a create method first.
     */
    public static IPreference getInstance()
    {
    	return thePreference;
    }
}
