package com.bravoria.resourcemanagement.cmframework;

/**
 * Internal constants.
 */
public interface ICMInternalConstants {
	/**
	 * Every RM_ preference key below is built from this prefix, so changing it changes all the
	 * keys, and values already saved under the old keys are no longer found.
	 */
	public static final String pageIdPrefix = "com.bravoria.resourcemanagement.cmui.";
	// Preference ID for remember version message
    public final static String RM_DoNotShowVersionMsg = pageIdPrefix + "DoNotShowVersionMsg";
	// Preference ID for when a file in the workspace was saved
	public final static String RM_WhenCheckedInFilesAreSaved = pageIdPrefix + "WhenCheckedInFilesAreSaved";

	// Preference ID for when the workspace is closed
	public final static String RM_WhenWorkspaceIsClosed = pageIdPrefix + "WhenWorkspaceIsClosed";

	// Preference ID for when new resources are added
	public final static String RM_WhenNewResourcesAreAdded = pageIdPrefix + "WhenNewResourcesAreAdded";

	// Preference ID for when checked in files are edited, without prompting
	public final static String RM_WhenCheckedInFilesAreEditedNoPrompt = pageIdPrefix + "WhenCheckedInFilesAreEditedNoPrompt";

    // Preference ID for when checked in files are edited
	public final static String RM_WhenCheckedInFilesAreEdited = pageIdPrefix + "WhenCheckedInFilesAreEdited";
	
	// Text and icons for resource decorators preference
  	public final static String RM_DecorationIconsText = pageIdPrefix + "DecorationIconsText";

  	// Automatically reconnect to ClearCase
  	public final static String RM_AutoConnectClearCase = pageIdPrefix + "AutoConnectClearCase";

 	// Keep file checked out when added
	public final static String RM_KeepCheckedOutOnAdd = pageIdPrefix + "KeepCheckedOutOnAdd"; 
	// Refresh files recursively or not
	public final static String RM_RefreshRecursive = pageIdPrefix + "RefreshRecursive";
	// Build command
	public final static String RM_BuildCmd = pageIdPrefix + "BuildCmd";
	// Build string
	public final static String RM_BuildString = pageIdPrefix + "BuildString";

	// Show move, rename, delete message 
	public final static String RM_MoveRenameDelete = pageIdPrefix + "MoveRenameDelete";	
	// ViewTag for create view wizard 
	public final static String RM_ViewTag = pageIdPrefix + "ViewTag";	
	// OnDemand Validation list with patterns on Resource
	public final static String RM_ProduceOnDemand = pageIdPrefix + "ProduceOnDemand";	

	// Link Dynamic Views to CTE ViewRoot
	public final static String RM_DynamicViewsInCTEOnly = pageIdPrefix + "DynamicViewsInCTEOnly";

	// Ask user for Save All Editors on Launch of CCCE
	public final static String RM_SaveAllEditors = pageIdPrefix + "SaveAllEditors";

	// Hijack Files in CCCE
	public final static String RM_HijackEditors = pageIdPrefix + "HijackEditors";
  	
	// Stores the capabilities of the ClearCase SCC provider ...
	public final static String ST_Capabilities = "com.bravoria.clearcase" +
			".ClearCasePlugin" + "." + "ST_Capabilities";

	// Diff Merge Global Ignore List
	public final static String RM_DiffMergeIgnore = pageIdPrefix + "Diff_Merge_Ignore";

	/**
	 * Separates the fields of the diff/merge ignore preference. Defualt_DiffMergePref ends each
	 * field with it.
	 */
	public final static String PREF_IGNORE_SEPARATOR = "\n";
	/**
	 * Pattern, then flag, each followed by the separator: "*" + "\n" + "true" + "\n" gives
	 * "*\ntrue\n". Boolean.toString yields lowercase "true".
	 */
	public final static String Defualt_DiffMergePref = "*" + PREF_IGNORE_SEPARATOR + (new Boolean(true)).toString() + PREF_IGNORE_SEPARATOR; 
	// Client command to set up makelib
	public static final String RM_ClearMakeBuild = "clearmake -f \"${ProjPath}${ProjName}.mak\"";
	// Build tool: clearmake
	public static final int RM_CMake = 0;
	// Build tool: omake
	public static final int RM_OMake = 1;
	
	/** Rational Robot.  */
	public static final String RM_Robot = "com.bravoria.test.ft.wswplugin.CCRepositoryProviderID"; 
	/** check-out modes. */
	public static final String RM_NONE = "NONE";
	/** check-out modes. */
	public static final String RM_CCLT = "CCLT";
	/** check-out modes. */
	public static final String RM_CC = "CC";
	
	/** Preference key: Resources to Ignore */
	public static final String RM_IgnoreResources = pageIdPrefix + "IgnoreResources"; //$NON-NLS-1$
	
	// View startup modes
	public static final int RM_VS_AUTOMATIC = 0;
	/**
	 * Startup modes, production modes, presentation and production constants each reuse 0 and 1,
	 * so an int only has meaning together with its group.
	 */
	public static final int RM_VS_DO_NOTHING = 1;
	
	/** Production mode constants. */
	public static final int RM_PRODUCE_AUTOMATIC = 0;
	public static final int RM_PRODUCE_ONDEMAND = 1;

	/** Resource Presentation constants. */
	public static final int RM_ICONS = 0;
	/**
	 * Presentation codes run 0 to 2. RM_ICONSANDTEXT is a separate value, not RM_ICONS | RM_TEXT
	 * (which would be 1).
	 */
	public static final int RM_TEXT = 1;
	public static final int RM_ICONSANDTEXT = 2;

	/** Resource Production constants. */
	public static final int RM_FILESYSTEM_MODE = 0;
	public static final int RM_CLEARCASE_MODE = 1;

	/** Operation option type */
	public final static int RM_BOOLEAN = 1;
	/**
	 * Option type codes start at 1, not 0, and run to 6 for RM_STRING.
	 */
	public final static int RM_DOUBLE = 2;
	public final static int RM_FLOAT = 3;
	public final static int RM_INT = 4;
	public final static int RM_LONG = 5;
	public final static int RM_STRING = 6;
	// Success code
	public static final int RM_OK = 0;

	/** Trace constant */
	public static final int RM_TRACE = 1;
 	
	/**
	 * Uses a different format from the diff/merge list: entries are "pattern:flag" joined by
	 * commas, e.g. "*.class:true,*.contrib*:true". Commas and colons delimit the entries, so a new
	 * pattern containing either would read ambiguously.
	 */
	public static final String RM_DEFAULT_PATTERNS = "*.class:true" + ","
		+ "*.contrib*:true" + ","
		+ "*.keep*:true" + ","
		+ "*.merge*:true" + ","
		+ "*.mkelem*:true" + ","
		+ "*.obj:true" + ","
		+ "*.wdx:true" + ","
		+ "*.idx:true" + ","
		+ ".ratl_comp_root*:true" + ","
		+ "EJS*.java:true" + ","
		+ "_*.java:true";

	/** Feature Enabled */
    public final static String RM_FEATURE_ENABLED = "yes";
}
