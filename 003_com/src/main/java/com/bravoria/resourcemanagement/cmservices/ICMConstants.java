package com.bravoria.resourcemanagement.cmservices;

/**
 * Constants used by the CM services: event masks, resource status flags,
 * preference keys and operation names.
 */
public interface ICMConstants 
{
	// Status Constants
	public static final  int CM_STATUS_CHANGED = 0x00000002;
	/**
	 * These event masks, with CM_STATUS_CHANGED above, are distinct single bits from 0x2 to 0x80,
	 * so they can be ORed into the eventsToListen argument of registerCMEventsListener. For
	 * example, CM_STATUS_CHANGED | CMOPERATION_INVOKED is 0x22. Bit 0x1 is not used.
	 */
	public static final  int RESOURCE_CONTENT_CHANGED = 0x00000004;
	public static final  int PERFORM_SAVE_BEFORE_CM_OPERATION = 0x00000008;
	public static final  int PROJECT_MOVED = 0x00000010;
	public static final  int CMOPERATION_INVOKED = 0x00000020;
	public static final  int BEFORE_PROJECT_MOVED = 0x00000040;
	public static final  int MULTI_RESOURCE_CONTENT_CHANGED = 0x00000080;

	/**
	 This status indicates that the selected resource is invalid with respect to Clear Case. 
	 This means ClearCase can not do any operation on these resources. 
	 */
	public static final int RS_Invalid = (1 << 1); 
	/** 
	 * This status indicates that the status for a resource could not be obtained.
	 */	
	public static final int RS_Unknown = (1 << 2); 

	// File revision status
	/** The selected resource is indeed controlled within a ClearCase VOB. */
	public static final int RS_Controlled        = (1 << 3);
	/** 
	 * The selected resource is view private. Note this does not mean that the resource doesn't
	 * reside in a VOB it just means that it is simply not element. 
	 */
	public static final int RS_NotControlled     = (1 << 4);
	/** The selected resource is checked out. */
	public static final int RS_CheckedOut        = (1 << 5);
	/** 
	 * The selected resource is Hijacked. This doesn't mean it is current.
	 */
	public static final int RS_Hijacked          = (1 << 6);

	// ClearCase Access level for view storage root directory
	/** The selected resource has supported access. */
	public static final int RS_SUPPORTED         = (1 << 1);	// mask
	/** 
	 * ClearCase data access for the selected resource is enabled.
	 */
	public static final int RS_ENABLED           = (1 << 2);	// mask
	/** 
	 * The selected resource is ClearCase latched.
	 */
	public static final int RS_LATCHED           = (1 << 3);
	/** 
	 * The selected resource should be considered as invisible.
	 */
	public static final int RS_INVISIBLE         = (1 << 4);

	// Edit validation status
	public static final  int RS_OkToEdit         = (1 << 1);	// Resource can be edited at this time. 
	/**
	 * Each RS_ group restarts at 1 << 1, so values collide across groups. RS_OkToEdit, RS_Invalid,
	 * RS_SUPPORTED, RS_FILE, RS_CheckedOutForEdit, RS_OkToSave and RS_CheckedOutForSave are all 2,
	 * and RS_Invalid also equals CM_STATUS_CHANGED. A value means something only within its own
	 * group, so flags from different groups cannot share one mask.
	 */
	public static final  int RS_NotOkToEdit      = (1 << 2);	// Resource cannot be edited at this time. 
	public static final  int RS_PromptForReloadBeforeEdit = (1 << 3);	// Give the user the option to 
	// reload the resource prior to edit. 

	public static final int RS_FILE      = (1<<1);
	/**
	 * RS_FILE is 2 and RS_FOLDER is 4, distinct from each other but equal to RS_OkToEdit and
	 * RS_NotOkToEdit.
	 */
	public static final int RS_FOLDER    = (1<<2);

	// ClearCase On Checkout behavior
	public static final  int RS_CheckedOutForEdit = (1 << 1);	// Resource successfully checked out. 
	public static final  int RS_CheckoutCancelledOrFailedForEdit = (1 << 2);	// Resource failed to be checked out, or cancelled an implicit 
	// checkout
	public static final  int RS_EditNotPossible = (1 << 3);	// Could not determine if current file state was current to the 
	// ClearCase database state. 
	public static final  int RS_InMemoryEditAllowed = (1 << 4);	// Allows for the successful validation in memory edit. 
	/**
	 * RS_InMemoryEditAllowed (16) and this flag (32) are separate bits, so a mask may hold both or
	 * neither, and each has to be tested on its own.
	 */
	public static final  int RS_InMemoryEditNotAllowed = (1 << 5);	// Allows for the unsuccessful validation in memory edit.
	public static final  int RS_ChangedOnCheckOutForEdit = (1 << 6);	// A change occurred as a result of checking out the resource. 

	// ClearCase On Save behavior
	public static final  int RS_OkToSave          = (1 << 1);	// Resource can be saved at this time. 
	public static final  int RS_NotOkToSave       = (1 << 2);	// Resource cannot be saved at this time. 
	public static final  int RS_PromptForReloadBeforeSave = (1 << 3);	// The user should be prompted to reload the resource before saving.
	public static final  int RS_PromptForSaveAs   = (1 << 4);	// The user should be warned and then prompted to save under a 
	// different name. 

	// ClearCase On Checkout for Save behaviour
	public static final  int RS_CheckedOutForSave = (1 << 1);	// Resource successfully checked out. 
	public static final  int RS_CheckoutCancelledOrFailedForSave = (1 << 2);	// Resource failed to be checked out, or cancelled an implicit 
	// check out attempt. 
	public static final  int RS_SaveNotPossible   = (1 << 3);	// Could not determine if current file state was current to the CC database state. 
	public static final  int RS_ChangedOnCheckOutForSave = (1 << 4);	// A change occurred as a result of checking out the resource. 

	// Resource management values
	public static final int RM_PROMPT                  =  0;
	/**
	 * These are plain ordinals 0 to 3, not bits, so compare them with ==. RM_PROMPT is 0, so
	 * testing it with & would never match.
	 */
	public static final int RM_AUTOMATIC      =  1;
	public static final int RM_DO_NOTHING      =  2;
	public static final int RM_NO_PREFERENCE      =  3;

	/**
	 * Also ordinals, 0 to 2. RM_NEVER_HJ equals RM_PROMPT and RM_ALWAYS_HJ equals RM_AUTOMATIC, so
	 * the two sets cannot be told apart by value alone.
	 */
	public static final int RM_NEVER_HJ      = 0;
	public static final int RM_ALWAYS_HJ      = 1;
	public static final int RM_HJ_WHEN_DISCONNECTED      = 2;

	// Preference flags
	public static final int RS_AllowInMemoryEdits                                         = (1 << 0);
	/**
	 * Unlike the other groups, these preference flags start at bit 0, so RS_AllowInMemoryEdits is
	 * 1. The eleven bits 0 to 10 are distinct and together total 0x7FF (2047), so any combination
	 * fits one int.
	 */
	public static final int RS_PromptForCheckOutWhenCheckedInFilesAreEdited               = (1 << 1);
	public static final int RS_CheckOutAutomaticallyWhenCheckedInFilesAreEdited           = (1 << 2);
	public static final int RS_DoNothingWhenCheckedInFilesAreEdited                       = (1 << 3);
	public static final int RS_PromptForCheckOutWhenCheckedInFilesAreSaved                = (1 << 4);
	public static final int RS_CheckOutAutomaticallyWhenCheckedInFilesAreSaved            = (1 << 5);
	public static final int RS_DoNothingWhenCheckedInFilesAreSaved                        = (1 << 6);
	public static final int RS_PromptForAddToSourceControlWhenNewResourcesAreAdded        = (1 << 7);
	public static final int RS_AutomaticallyAddToSourceControlWhenNewResourcesAreAdded    = (1 << 8);
	public static final int RS_DoNothingWhenNewResourcesAreAdded                          = (1 << 9);
	public static final int RS_ProduceOnDemand                                            = (1 << 10);

	/**
	 * These strings are the preference keys themselves, so changing the text leaves settings saved
	 * under the old key unreachable.
	 */
	public static final String RM_AutoConnectToProvider     = "AutoConnectToProvider";

	public static final String RM_AllowInMemoryEdits                   = "AllowInMemoryEdits";
	public static final String RM_WhenCheckedInFilesAreEdited          = "WhenCheckedInFilesAreEdited";
	public static final String RM_WhenCheckedInFilesAreSaved           = "WhenCheckedInFilesAreSaved";
	public static final String RM_WhenCheckedInFilesAreEditedHJ        = "WhenCheckedInFilesAreEditedHJ";

	public static final String RM_IS_GUI_ENABLED    = "is_gui_enabled";

	/**
	 * Operation names are the literal text, which does not always match the constant name; for
	 * example, RS_OP_ADDPROJECT is "AddProj". Refer to the constant rather than retyping the text.
	 */
	public static final String RS_OP_ADD           = "Add";
	public static final String RS_OP_ADDPROJECTSET = "AddProjSet";
	public static final String RS_OP_ADDPROJECT	   = "AddProj";
	public static final String RS_OP_BUILD         = "Build";
	public static final String RS_OP_CHECKIN       = "CheckIn";
	public static final String RS_OP_CHECKOUT      = "CheckOut";
	public static final String RS_OP_CONNECT       = "Connect";
	public static final String RS_OP_CREATEVIEW    = "CreatView";
	public static final String RS_OP_DELIVER       = "Deliver";
	public static final String RS_OP_DIFF          = "Diff";
	public static final String RS_OP_EDITVIEW      = "EditView";
	public static final String RS_OP_FINDCO        = "FindCO";
	public static final String RS_OP_GET           = "Get";
	public static final String RS_OP_HELP          = "Help";
	public static final String RS_OP_ENABLE        = "Enable";
	public static final String RS_OP_HIJACK        = "Hijack";
	public static final String RS_OP_HISTORY       = "History";
	public static final String RS_OP_JOINPROJ      = "JoinProj";
	public static final String RS_OP_MERGE         = "Merge";
	public static final String RS_OP_MOUNTVOB      = "MountVOB";
	public static final String RS_OP_MOVEPROJ      = "MoveProj";
	public static final String RS_OP_PROPERTIES    = "Properties";
	public static final String RS_OP_REBASE        = "Rebase";
    public static final String RS_OP_REFRESH        = "Refresh";
	public static final String RS_OP_EXPLORER        = "Explorer";
	public static final String RS_OP_SAVEPROJSET   = "SaveProjSet";
	public static final String RS_OP_SCAN          = "Scan";
	public static final String RS_OP_SETACTIVITY   = "SetActivity";
	public static final String RS_OP_STARTVIEW     = "StartView";
	public static final String RS_OP_STOPVIEW      = "StopView";
	public static final String RS_OP_UNDOCO        = "UndoCO";
	public static final String RS_OP_UNDOHIJACK    = "UndoHijack";
	public static final String RS_OP_UNMOUNTVOB    = "UnMountVOB";
	public static final String RS_OP_UPDATEVIEW    = "UpdateView";
	public static final String RS_OP_VERSIONTREE   = "VersionTree";


	/**
	 * Each value begins with '/', so the directory it is appended to should not end in one.
	 */
	public static final String PERL       = "/bin/Perl";
	public static final String HIJACK_PL  = "/hijack.pl";
	public static final String EDCS_PL    = "/edcs.pl";
	public static final String BUILD_PL   = "/build.pl";
	public static final String CHECKVIEW_PL = "/checkview.pl";

	public static final String RM_CLEARCASE_PLUGIN_QUALIFIER = "com.bravoria.clearcase";

	public static final String RM_AUTOCHECKIN_NEWDIRS_SESSION_PROPERTY = "autoCheckinNewDirs";
}
