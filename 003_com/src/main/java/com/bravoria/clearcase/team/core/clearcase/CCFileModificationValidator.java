/*
 * Decides whether workspace files may be edited or saved, and makes read-only files writable when
 * preferences allow, by a silent check out or by hijacking (clearing the read-only flag) in a
 * snapshot view. validateEdit sorts each file's CMUnit into writable, read-only, check-out-pending
 * or hijack-pending groups. It hands the pending groups to makeReadableForEdit, then folds each
 * CCFileAdapter's result into a MultiStatus and may show a detail dialog. validateSave does the
 * same for one file through makeReadableForSave. Both entry points call init first, and instance
 * fields carry state between the helpers within one call, so the order in which the helpers run
 * decides what the final checks read.
 */
package com.bravoria.clearcase.team.core.clearcase;

import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.clearcase.RSCMService;
import com.bravoria.resourcemanagement.cmframework.CMSnapshotView;
import com.bravoria.resourcemanagement.cmframework.CMUnit;
import com.bravoria.resourcemanagement.cmframework.ClearCaseCalReturnStatus;
import com.bravoria.resourcemanagement.cmframework.ClearCaseConnection;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmservices.ICMStatus;
import com.bravoria.resourcemanagement.cmutil.CMDetialDialog;

import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFileModificationValidator;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class CCFileModificationValidator implements IFileModificationValidator {

    /* [ Variables ]
    ---------------------------------------------------------------------*/
    private String		uid;
    /**
     * Fetched anew by init on each validation, and used for the connected-mode test, preference
     * lookups, unit conversion and icon refresh.
     */
    private RSCMService	cmService;
    private boolean		editOperation;
    /**
     * Set true when canBeSilentlyCheckedout refuses a check out; validateSave reads it together
     * with the UCM flags to choose its two-part UCM message.
     */
    private boolean		didSilentCheckoutFail = false;
    /**
     * Reset and set by each canBeSilentlyCheckedout call, so this and the next flag describe the
     * last unit examined, not the whole request.
     */
    private boolean		isUCM = false;
    private boolean		noDefaultUCMActivity = false;
    /**
     * Set true only in makeReadableForSave when the save preference is 0, and reset at the start
     * of validateSave.
     */
    private boolean		validateSaveCheckoutEnabled = false;
    /**
     * In validateEdit this stays -1 unless the prompted branch of makeReadableForEdit replaces it
     * with the return code of onDemandShell; its value of -1, 0 or 1 then selects the failure
     * code.
     */
    private int			checkoutReturnCode = 0;

    /**
     * Sets uid, used as the plugin id of every status built here, and editOperation, which picks
     * Edit or Save wording in logStatus.
     */
    private void init(boolean edit) {
	// [ Initialize ]
	uid = ClearCasePlugin.getPluginBundle().getSymbolicName();
	cmService = (RSCMService) ClearCasePlugin.getCMService();
	editOperation = edit;
    }

    /*-------------------------------------------------------------------
     * [ validateEdit ] 
     * Validates that the given files may be edited, checking out or
     * hijacking them as needed and reporting failures to the user.
     *------------------------------------------------------------------*/
    public IStatus validateEdit( IFile[] files, Object context ) {
		// [ Initialize ]
		init(true);
		checkoutReturnCode = 0;
		// A value of -1 means no prompt has run yet.
		checkoutReturnCode = -1;

		// [ No Files ]
		if (files.length == 0) {
			// An empty request succeeds at once; it is logged only when the plugin is debugging,
			// since force is false.
			ICMStatus status = makeICMStatus( 0, ResMsg("OK") );
			logStatus( status, files, false );
			return( status );
		}

		// [ Declare Extras / Initialize ]
		int				checkoutAnswer = 1;
		int				someFailAnswer = 1;
		CMUnit			unit = null;
		CCFileAdapter[] arrayOfFiles;
		Vector checkOutList = new Vector();
		Vector hijackList = new Vector();
		Vector updateIconList = new Vector();
	    int readOnlyCount = 0;
		// These hashes map each pending IResource back to its adapter, so makeReadableForEdit can
		// record a per-file message and result.
		Hashtable checkoutResourceHash =  new Hashtable();
		Hashtable hijackResourceHash =  new Hashtable();
		
		// [ Make Adapters for all files ]
		arrayOfFiles = new CCFileAdapter[files.length];
		// Adapters are paired with files by index; the same index is later used into listOfUnits,
		// which is why its size is checked next.
		for( int i=0; i<arrayOfFiles.length; i++) {
		    arrayOfFiles[i] = new CCFileAdapter(files[i]);
		}
		
		// [ Walk through the files ]
		Vector listOfUnits = cmService.convertToCMUnits(files, true);
		// When the conversion returns a different number of units than files, the index pairing
		// cannot hold, so the call fails with code 4 before any check out is tried.
		if (listOfUnits.size() != files.length) {
		    ClearCasePlugin.logError("CCFileModificationValidator::validateEdit: Some of the ICMResourceData objects do not map to the current workspace resources", null);
		    ICMStatus status = makeICMStatus( 4, ResMsg("NOTOK") );
		    logStatus( status, files, false );
		    return( status );
		}
		for (int i=0; i<listOfUnits.size(); i++) {
		    unit = (CMUnit) listOfUnits.elementAt(i);
		    IResource resource = unit.getResource();
		    // Read-only units whose status changed are queued for an icon refresh, which happens
		    // only in connected mode.
		    if (!unit.isWritable() && cmService.isClearCaseMode() && unit.hasStatusChanged()) {
		    	updateIconList.addElement(unit);
		    }
			if (unit.isWritable()) {
				//[ Writeable ]
				arrayOfFiles[i].setValidateStatus(2, ResMsg("File_is_writeable"), false, true);
			}
			else {
				// When not connected, a file in an offline-detected snapshot view is hijacked if
				// HijackEditors is anything but 0, including 3 when the preference is unset;
				// otherwise it is counted as read-only.
				if (!cmService.isClearCaseMode()) {
					//[ Read Only not connected ]
					if( CMSnapshotView.findSnapRootViewOffline(resource.getLocation().toOSString())
						&& 0 != getIntPref("com.bravoria.resourcemanagement.cmui.HijackEditors") ) 
					{
						//[ Hijacked pending ]
						hijackList.addElement(unit);
						hijackResourceHash.put( unit.getResource(), arrayOfFiles[i] );
					}
					else {
						//[ Read Only ]
						readOnlyCount++;
						arrayOfFiles[i].setValidateStatus(4, ResMsg("File_is_read_only"), true, true);
					}
				}
				else if (!unit.isControlled(false)) {
					//[ Read Only illegal ]
					readOnlyCount++;
					arrayOfFiles[i].setValidateStatus(4, ResMsg("File_is_read_only_not_versioned"), true, true);
				}
				else if (!unit.isCheckedOut(false)) {
				    //[ Check out pending ]
					if( CMSnapshotView.findSnapRootViewOffline(resource.getLocation().toOSString()) 
						&& 1 == getIntPref("com.bravoria.resourcemanagement.cmui.HijackEditors") ) 
					{
						//[ Hijacked pending ]
						hijackList.addElement(unit);
						hijackResourceHash.put( unit.getResource(), arrayOfFiles[i] );
					}
					else {
						//[ Committed pending ]
						checkOutList.addElement(unit);
						checkoutResourceHash.put( unit.getResource(), arrayOfFiles[i] );
					}
				}
				else if (!unit.isWritable()) {
					readOnlyCount++;
					arrayOfFiles[i].setValidateStatus(4, ResMsg("File_is_checked_out_but_read_only"), true, true);
				}
				else {
					// [ Already Checked out ]				    
					arrayOfFiles[i].setValidateStatus(2, "", false, true);
				}
			}
		}
		
		// [ Check out / hijack pending files ]
		if (checkOutList.size() != 0) {
			// After the check-out attempt, each unit still not writable adds to readOnlyCount; the
			// count later matters only as zero versus positive.
			updateIconList = makeReadableForEdit("WhenCheckedInFilesAreEdited", checkOutList, checkoutResourceHash, updateIconList, context);
			for (int i=0; i<listOfUnits.size(); i++) {
			    unit = (CMUnit) listOfUnits.elementAt(i);
				if (!unit.isWritable()) {
					readOnlyCount++;
				}
			}
		}
		if (hijackList.size() != 0) {
		    // Hijack-pending files are handled after check-out-pending ones, with the same icon
		    // list passed through and returned.
		    updateIconList = makeReadableForEdit("WhenCheckedInFilesAreEditedHJ", hijackList, hijackResourceHash, updateIconList, context);
		}
	
	
		// [ Create Status ]
		ICMStatus[] children = new ICMStatus[files.length];
		int iStat = 0;
		boolean realError = false;
		if ( checkoutReturnCode == -1
		     || (checkoutReturnCode == 0
			 && readOnlyCount > 0) ) {
			// Worked cases: with a Shell, a code of -1 and connected mode gives 4, while a Shell
			// and offline mode gives 8; without a context it is always 4; these cases also mark
			// realError, which enables the dialog.
			iStat = (context != null				// UI
				 && !(checkoutReturnCode == -1	    // Connected Failed
					  && cmService.isClearCaseMode())
				 ) ? 8 : 4;
			realError = true;
		}
		if (checkoutReturnCode == 0
			&& readOnlyCount == 0) {
			iStat = 0;
		}
		// A return code of 1 gives 8 but leaves realError false, so failed files are reported
		// without a dialog.
		if (checkoutReturnCode == 1) {
			iStat = 8;
		}
		// The mask combines adapter results 2 and 8, so a file passes with either; a result of
		// exactly 8 also gets sub status 8, which logStatus reports as Reload.
		int mask = 10;
		boolean anyFailed = false;
		boolean forceLog = false;
		for( int i=0; i<files.length; i++) {
		    int result = arrayOfFiles[i].getValidateResult();
		    unit = (CMUnit) listOfUnits.elementAt(i);
			if( (result & mask) != 0 ) {
				//[ Result OK ]
				children[i] = makeICMStatus( 0, ResMsg("OK") );
				if( result == 8 ) {
					//[ Reload ]
					children[i].setSubStatus(8);
				}
			}
			else {
			    //[ Result NOT OK ]
				anyFailed = true;
				String reason = new String(arrayOfFiles[i].getCheckOutMessage());
				// The unit's full name is appended only when the adapter asked for the path to be
				// shown.
				String pathName = new String( !arrayOfFiles[i].getShowPathMessage()
				                                ? "" 
				                                : (": \n" + unit.getFullyQualifiedName()) );
				children[i] = makeICMStatus( iStat, reason + pathName );
			}
		}
		if( anyFailed ) {
			// [ Error ]
			forceLog = true;
		}
		// Icons are refreshed only when connected, after all check outs and hijacks so the new
		// states are shown.
		if(cmService.isClearCaseMode() && updateIconList.size() != 0) {
		    cmService.updateUI(updateIconList, false);
		}
		
		// [ Code Value ]
		int code = anyFailed ? iStat : 0;
		
		// [ Multi Message ]
		String msg = anyFailed ? ResMsg("ErrorMessage") : ResMsg("OK");
		String msg1 = "";
		String dispMsg = msg;
		// With a single file, its child message is folded into the multi-status text and kept in
		// msg1 for the dialog text.
		if( files.length == 1 ) {
		    if (anyFailed) {
				msg = msg + "\n" + children[0].getMessage();
			}
			msg1 = children[0].getMessage();
		}
		
		// [ Make Status Object ]
		MultiStatus m = new MultiStatus( uid, code, children, msg, null );
		
		// [ Prompt Detail ]
		if( anyFailed 
		    && realError ) {
			// [ Prompt Error ]
		 	String notConnected = "";
		 	if (!cmService.isClearCaseMode()) {
				notConnected = "\n " + ResourceClass.GetResourceString("ClearCaseProjectSetSerializer.Not_Connected_to_Rational_ClearCase");
		    }
		 	dispMsg = dispMsg + notConnected;
			if( files.length == 1 ) {
				dispMsg = dispMsg + "\n" + msg1;
			}

			// [ Determine Thread and Prompt ]
			Shell shell = (Shell) context;
			final Shell sshl = shell;
			final String fdispMsg = dispMsg;
			final int fiStat = iStat;
			final MultiStatus fm = m;
			// A null current Display means this is not the UI thread, so the dialog is run through
			// syncExec on the shell's display; the final copies exist for the anonymous Runnable.
			Display cDisp = Display.getCurrent();
			if (cDisp == null
				&& shell != null ) {
				final Display disp = shell.getDisplay();
				disp.syncExec (new Runnable () {
					public void run () {
						CMDetialDialog.detailDialog(sshl, "validateEdit", ResMsg("WarningMessage"), fdispMsg, fm.getChildren(), fiStat, false );
					}
				});
			}
			else {
				// Without a Shell no dialog is shown; the failure is still reported through the
				// returned status and the log.
				if (shell != null){
					CMDetialDialog.detailDialog(shell, "validateEdit", ResMsg("WarningMessage"), dispMsg, m.getChildren(), iStat, false );
				}
			}
		}
	
		// Any failed file forces the log entry to the error log rather than trace.
		logStatus( m, files, forceLog );
	
		return( m );
    }
    
	/*-------------------------------------------------------------------
	 * [ onDemandShell ] 
	 * Prompt for an action during check out
	 *------------------------------------------------------------------*/
	private class CheckoutRunnable implements Runnable {

		/* [ Variables ]
		---------------------------------------------------------------------*/
		private Shell		 sh = null;
		/**
		 * Units passed to onDemandShell; the runnable only forwards its fields and keeps the
		 * returned code.
		 */
		private Vector		 resList = null;
		private String 		 opp = null;
		private int		     promptAction = 0;
		private int			 returnCode = 0;
		
		CheckoutRunnable (Vector resList, String opp, int promptAction, Shell sh) {
			this.resList = resList;
			this.opp = opp;
			this.promptAction = promptAction;
			this.sh = sh;
		}
		
	    public void run() {
	    	// Runs on the UI thread via syncExec, which blocks the caller until this returns, so
	    	// getReturnCode is valid right after.
	    	int rCode = cmService.onDemandShell(resList, opp, promptAction, sh);
	    	returnCode = rCode;
	    }
	    
	    public int getReturnCode() {
	    	return( returnCode );
	    }
	}

    /**
     * Makes pending units writable and records each outcome in the adapter found through
     * resourceHash, returning updateIconList with touched units added in the no-prompt path. With
     * a Shell context it delegates the whole batch to onDemandShell on the UI thread; without one
     * it acts on the NoPrompt preference. The validation loop then sets each adapter to result 2
     * or 8 on success, or 4 with a message on failure.
     */
    public Vector makeReadableForEdit(String opp, Vector resList, Hashtable resourceHash, Vector updateIconList, Object context) {
		boolean liveContext = (context != null) ? true : false;
	    int reloadCount = 0;
    	int checkoutFailCount = 0;
		
		if (resList.size() != 0) {
			//[ List Not Empty ]
		    boolean checkOutEnabled = false;
		    
			if (liveContext) {
				//[ Prompt ]
			    int promptAction = getIntPref("com.bravoria.resourcemanagement.cmui.WhenCheckedInFilesAreEdited");
	
			    //[ Call the Prompt ]
				Vector resListF = resList;
				int promptActionF = promptAction;
				String oppF = opp;
				Shell shell = (Shell) context;
			    Display dis = shell.getDisplay();
				// With no display a new empty Vector is returned, and the caller uses it as its
				// icon list from then on.
				if (dis == null) {
					return( new Vector() );
				}
				
			    CheckoutRunnable coRun = new CheckoutRunnable(resList, opp, promptAction, shell);				    
			    dis.syncExec (coRun);
				// Only a prompt preference of 2 counts as disabled; this flag later selects the
				// failure message.
				checkOutEnabled = (promptAction != 2);
				checkoutReturnCode = coRun.getReturnCode();
			}
			else {
				//[ No Prompt ]
				int noPromptAction = getIntPref("com.bravoria.resourcemanagement.cmui.WhenCheckedInFilesAreEditedNoPrompt");
				// Only a value of 0 enables changes here; the unset default of 3 leaves every file
				// untouched, so each falls into the not-enabled message.
				checkOutEnabled = (noPromptAction == 0);
	
				if (checkOutEnabled) {
				    // [ Hijack or silently check out each file ]
					for (int i=0; i<resList.size(); i++) {
						CMUnit unit = (CMUnit) resList.elementAt(i);
						IResource res = unit.getResource();
						CCFileAdapter resourceData = (CCFileAdapter) resourceHash.get( res );

						// The same hijack rule as in validateEdit: HijackEditors equal to 1, or
						// offline with any value other than 0.
						if( CMSnapshotView.findSnapRootViewOffline(res.getLocation().toOSString()) 
							&& (1 == getIntPref("com.bravoria.resourcemanagement.cmui.HijackEditors") 
							|| (!cmService.isClearCaseMode()
								&& 0 != getIntPref("com.bravoria.resourcemanagement.cmui.HijackEditors")) ) ) 
						{
							res.setReadOnly( false );
							// setReadOnly is re-checked because clearing the flag can fail without
							// an exception; a still read-only file gets the hijack failure
							// message.
							if( res.isReadOnly() ) {
								resourceData.setCheckOutMessage( ResMsg("Failed_to_hijack") );
							}
							else {
								unit.setStatus( 64 );
							}
						}
						else {
							boolean cbco = canBeSilentlyCheckedout(unit);
							// Starts as a failing result with status -1, so a refused check out
							// stays on the failure path with the UCM message set below.
							ClearCaseCalReturnStatus result = new ClearCaseCalReturnStatus(-1, "");
							if (cbco) {
								result = ClearCaseConnection.performSilentCheckOut(unit.getFullyQualifiedName(), true);
								didSilentCheckoutFail = false;
							}
							else {
								didSilentCheckoutFail = true;
								result.setMessage( ResMsg("No_UCM_activity_set") );
							}
							if (result.getStatus() == 0) {
								unit.setStatus(32);
							}
							else {
						    	resourceData.setCheckOutMessage( result.getMessage() );
						    }

						}
						// Checked first so a unit already queued by validateEdit is not added
						// twice.
						if (!updateIconList.contains(unit))
							updateIconList.addElement(unit);
					}
				}
		    }
		    	
	        // While the element-selection flag is set, the validation loop is skipped, leaving
	        // each adapter with whatever result it already had.
	        boolean wasOpened = RSCMService.getElementSelectionWasOpen();
	        
			// [ Compute Validation ]
			for (int i=0; i<resList.size() && !wasOpened; i++) {
				CMUnit unit = (CMUnit) resList.elementAt(i);
				CCFileAdapter resourceData = (CCFileAdapter) resourceHash.get(unit.getResource());
				
				// A unit counts as failed when it is neither checked out nor hijacked and, unless
				// connected, is also still read-only; an offline file made writable passes.
				if( !unit.isCheckedOut(false) 
					&& !unit.isHijacked()
				    && (cmService.isClearCaseMode()
				        || !unit.isWritable()) ) {
					
					// [ Check out unsuccessful ]
					checkoutFailCount++;
					
					// [ Get Message ]
					String checkOutMsg = resourceData.getCheckOutMessage();
					boolean showPathMsg = true;
					boolean reportMsg = resourceData.getReportMessage();
					// With no recorded message a generic text is used; a disabled check out is
					// always reported.
					if (checkOutMsg == "") {
						//[ Message ]
						if (checkOutEnabled) {
							checkOutMsg = ResMsg("File_checkout_canceled_or_failed");
						}
						else {
							checkOutMsg = ResMsg("File_could_not_be_checked_out") + ResMsg("(not_enabled)");
							reportMsg = true;
						}
					}
					else {
					    // A specific message already names the cause, so the path is not appended.
					    showPathMsg = false;
					}
					
					// [ Set failed ]
        	    	resourceData.setValidateStatus(4, checkOutMsg, reportMsg, showPathMsg );
				}
				else {
					// A unit whose content changed on check out gets result 8, which validateEdit
					// turns into the Reload sub status.
					if (!unit.hasContentChanged()) {
						// [ Check out successful ]
	    			    resourceData.setValidateStatus(2, ResMsg("File_is_checked_out"), false, true);
					}
					else {
						// [ Check out successful reloaded ]
						reloadCount++;
	        	    	resourceData.setValidateStatus(8, ResMsg("File_is_checked_out"), false, true);
					}
				}
			}
		}
    	return( updateIconList );
	}
	
    /*-------------------------------------------------------------------
     * [ validateSave ] 
     * Validates that the given file may be saved, checking it out or
     * hijacking it as needed.
     *------------------------------------------------------------------*/
    public IStatus validateSave( IFile file ) {
			// [ Initialize ]
			init(false);
			// Flags from a previous call are cleared so the special UCM message below only
			// reflects this save.
			didSilentCheckoutFail = false;
			validateSaveCheckoutEnabled = false;
			boolean updateIcons = false;
		    
			// [ Determine message and status ]
			ICMStatus status = null;
			
			// [ No File ]
			if( file == null ) {
				// A null file returns null at once, without logging.
				return null;	
			}
			CMUnit unit = new CMUnit(file);
			if (!cmService.isClearCaseMode()) {
				updateIcons = false;
			}
			else if (!unit.isWritable() && unit.hasStatusChanged()) {
				updateIcons = true;
			}

			// [ Writeable ]	    
			if (unit.isWritable()) {
			    // When the last unit examined was UCM without a default activity, the query is
			    // repeated for this unit to refresh those flags; the save still succeeds.
			    if (isUCM && noDefaultUCMActivity) {
			    	canBeSilentlyCheckedout(unit);
			    }
			   	status = makeICMStatus( 0, ResMsg("File_is_writeable") );
			   	return( status );
			}
			else {
				// [ Read Only ]
				if (!cmService.isClearCaseMode()) {
					// [ Read Only not connected ]
					if( CMSnapshotView.findSnapRootViewOffline(file.getLocation().toOSString()) 
					    && 0 != getIntPref("com.bravoria.resourcemanagement.cmui.HijackEditors") ) 
					{
						// [ Hijacked pending ] 
						status = makeReadableForSave(true, unit, status);
					}
					else {
						status = makeICMStatus( 4, ResMsg("File_is_read_only") );
						// Sub status 16 is reported by logStatus as PromptSaveAs.
						status.setSubStatus(16);
					}
				}
				else if (!unit.isControlled(false)) {
					// [ Read Only illegal ]
					status = makeICMStatus( 4, ResMsg("File_is_read_only_not_versioned") );
					status.setSubStatus(16);
				}
				else if (!unit.isCheckedOut(false)) {
					// [ Check out pending ]
					if( CMSnapshotView.findSnapRootViewOffline(file.getLocation().toOSString()) 
					    && (1 == getIntPref("com.bravoria.resourcemanagement.cmui.HijackEditors") 
					        || (!cmService.isClearCaseMode()
					            && 0 != getIntPref("com.bravoria.resourcemanagement.cmui.HijackEditors")) ) ) {
					    // [ Hijacked pending ]
						status = makeReadableForSave(true, unit, status);
					}
					else {
						//[ Committed pending ]
						status = makeReadableForSave(false, unit, status);
					}
					// Icons are refreshed only when the attempt did not fail.
					if (status.getCode() != 4) {	
						// [ Updating icons ]
						updateIcons = true;
					}
				}
				else if (!unit.isWritable()) {
					// Checked Out but not writeable
					status = makeICMStatus( 4, ResMsg("File_is_checked_out_but_read_only") + ": " + file.getName() );
					status.setSubStatus(16);
				}
				else {
					// [ Already Checked out ]
					status = makeICMStatus( 0, ResMsg("File_is_already_checked_out") );
				}
			}
			
			// [ Updating icons ]					    
			if (cmService.isClearCaseMode() &&  updateIcons) {
			    Vector list = new Vector();
			    list.addElement(unit);
			    cmService.updateUI( list, false );
			}

		   	// [ Logging ]
			IFile files[] = new IFile[1];
			files[0] = file;
			// A failed save (code 4) is forced into the error log.
			logStatus( status, files, status.getCode() == 4 );
			
			// [ Check for vob, ucm, and no UCM Activity ]
			if (isUCM 
			    && didSilentCheckoutFail
			    && noDefaultUCMActivity
			    && validateSaveCheckoutEnabled) {
			    // [ Special UCM/vob no/activity message ]
				int code = status.getCode();
				ICMStatus[] childs = null;
				String multimessage = "";
			    String strArr[] = new String[1];
				strArr[0] = unit.getFullyQualifiedName();
				childs = new ICMStatus[2];
				childs[0] = makeICMStatus(4, ParameterizedResMsg("File_could_not_be_checked_out_2", strArr));
				childs[1] = makeICMStatus(4, ResMsg("No_UCM_activity_set"));
				multimessage = ResMsg("File_could_not_be_checked_out");
				MultiStatus mstat = new MultiStatus( uid, code, childs, multimessage, null );
		    	return( mstat );
			}
			else {
				// [ standard message ]
				return( status );
			}
		}
		
    /**
     * Non-UCM projects always return true; for a UCM project it runs an lsact -cact query for the
     * project's view tag and treats any non-empty output as a current activity. Each call resets
     * isUCM and noDefaultUCMActivity before deciding.
     */
    private boolean canBeSilentlyCheckedout(CMUnit unit) {
		String[] cmdString = {"lsact", "-cact", "-view", ""};
		boolean cbCo = true;
		isUCM = false;
		noDefaultUCMActivity = false;
		// [ Check for UCM vob / View ]
		CMUnit pUnit = new CMUnit( unit.getProject() );
		String vType = (String) pUnit.getProperty(RSCMService.VOB_TYPE);
		if (vType != null
			&& vType.equals("UCM")) {
			// [ UCM view / Vob ]
			isUCM = true;
			//[ Default activity must be set ]
			cbCo = false;
			String vTag = (String) pUnit.getProperty(RSCMService.VIEW_TAG);
			cmdString[3] = vTag;				
			ClearCaseCalReturnStatus cccRs = ClearCaseConnection.calCommand(cmdString, true);
			if (cccRs.getMessage().length() > 0) {
				// [ got one, default activity set ]
			    cbCo = true;
			}
			else {
				// [ did not get one ]
				noDefaultUCMActivity = true;
			}
		}
		return( cbCo );
    }
		
	/**
	 * Attempts a hijack or silent check out for one unit when the save preference is 0, and
	 * returns a new status of code 0 or 4; the passed status is replaced in every case. Example: a
	 * preference of 3 leaves ccStatus at -1, giving code 4 with the not-enabled suffix.
	 */
	private ICMStatus makeReadableForSave(boolean hijack, CMUnit unit, ICMStatus status) {
		// [ Check out Preference ]
		ClearCaseCalReturnStatus ccStatus = new ClearCaseCalReturnStatus(-1, "");
		boolean enabled = false;
		validateSaveCheckoutEnabled = false;
	    int saveAction = getIntPref("com.bravoria.resourcemanagement.cmui.WhenCheckedInFilesAreSaved");
		if( saveAction == 0) {
			//[ Check out ok, send checkout message ]
			enabled = true;
			validateSaveCheckoutEnabled = true;
			// [ update time stamp ]
			unit.updateModifiedTime();
			// [ perform check out ]
			if (hijack) {
				// [ hijack ]
			    IResource res = unit.getResource();
				// Success is recorded only if the read-only flag actually cleared.
				res.setReadOnly( false );
				if( !res.isReadOnly() ) {
					ccStatus.setStatus(0);
				}
			}
			else {
				boolean cbco = canBeSilentlyCheckedout(unit);
				if (cbco) {
					ccStatus = ClearCaseConnection.performSilentCheckOut(
							unit.getFullyQualifiedName(), true);
				}
				else {
					didSilentCheckoutFail = true;
					if (isUCM) {
						ccStatus.setMessage( ResMsg("No_UCM_activity_set") );
					}
					// Forcing status 4 sends a refused check out down the failure branch.
					ccStatus.setStatus(4);
				}
			}
		}

		// [ determine success || failure ]
		String msg;
		if (ccStatus.getStatus() == 0) {
			// [ success ]
			if (hijack) {
				// [ hijack ]
				unit.setStatus( 64 );
			}
			else {
				unit.setStatus(32);
			}
			msg = ResMsg("File_is_checked_out");
			String msgLog = "Checked out ";
			if (hijack) {
				msg = ResMsg("File_is_hijacked");
				msgLog = "Hijacked ";
			}
			status = makeICMStatus( 0, msg);
			ClearCasePlugin.logTrace(msgLog + unit.getFullyQualifiedName() + "...", null);
            // Changed content adds sub status 8, reported as Reload so the editor reloads the
            // file.
            if (unit.hasContentChanged()) {
                status.setSubStatus( 8 );
            }
		}
		else {
			//     [ Failure ]
			if ( hijack ) {
				status = makeICMStatus( 4, ResMsg("Failed_to_hijack") );
			}
			else {
				String[] rString = new String[1];
				rString[0] = unit.getFullyQualifiedName();
				String sString = ResMsg("File_could_not_be_checked_out");
				String reason = new String( (ccStatus.getMessage() != "") ? (" " + ccStatus.getMessage()) : ("") );
				// Example: with check out enabled and reason " x", the text is the full name, a
				// blank line, then the failure text, the "_" resource and " x".
				status = makeICMStatus( 4, rString[0] + "\n\n" + sString + (enabled ? ResMsg("_") : ResMsg("(not_enabled)")) + reason );
			}
		}
		
		return( status );
	}

    /* [ Utilities ]
    ----------------------------------------------------------------------*/
	private String ResMsg(String message) {
		String str = message;
		// Every key is prefixed with "CCFileModificationValidator." before lookup.
		String resMsg = ResourceClass.GetResourceString( "CCFileModificationValidator." + str );
		return( resMsg );	
	}

	private String ParameterizedResMsg(String message, String[] params) {
		String str = message;
		String resMsg = ResourceClass.GetResourceString( "CCFileModificationValidator." + str, params );
		return( resMsg );	
	}

	private ICMStatus makeICMStatus( int code, String message ) {
		// The code is used both as severity and as status code; sub status is 2 for code 0 and 4
		// for anything else.
		ICMStatus status = new ICMStatus( code, uid, code, message, null );
		
		// [ Set Validate sub status ]
		if (code == 0) {
		    status.setSubStatus( editOperation ? 2 : 2 );
		}
		else {
			status.setSubStatus( editOperation ? 4 : 4 );
		}
		
		return( status );
	}
	
    private int getIntPref(String code) {
		Integer result = (Integer) cmService.getPreference(code, 4);
		if( result != null ) {
			return( result.intValue() );
		}
		// A missing preference yields 3, which matches none of the 0, 1 or 2 values compared here
		// but does pass the "not 0" hijack test.
		return( 3 );
    }
    
	private void logStatus( IStatus status, IFile files[], boolean force ) {
		ClearCasePlugin ccp = ClearCasePlugin.getPlugin();
		// Nothing is built unless the plugin is debugging or force is set; forced entries go to
		// the error log, others to trace.
		if( ccp.isDebugging() || force ) {
		    String reason = new String("");
		    int subStatus = -1;
			// Each child is formatted with its code and sub status; the top-level subStatus stays
			// -1, so the header shows no sub status for a multi-status.
			if (status.isMultiStatus()) {
			    MultiStatus mstatus = (MultiStatus) status;
				IStatus[] children = mstatus.getChildren();
				for (int i=0; i<children.length; ++i) {
				    ICMStatus child = (ICMStatus) children[i];
				    int code = child.getCode();
				    int ssCode = child.getSubStatus();
				    String codeValue = code == 0 ? "OK" : "Error";
				    String subStatusValue;
				    if (ssCode == 8) {
						   subStatusValue = "Reload";
				    }
				    else if (ssCode == 16) {
						   subStatusValue = "PromptSaveAs";
				    }
				    else if (ssCode == 2) {
						   subStatusValue = "OkToEdit/Save";
				    }
				    else if (ssCode == 4) {
						   subStatusValue = "NotOkToEdit/Save";
				    }
				    else subStatusValue = "unknown";
				    reason = reason + child.getMessage() +  "[" + code + "-" + codeValue + "(" +  ssCode + "-" + subStatusValue + ")]" + "\r\n";
				}
			}
			else {
			    ICMStatus child = (ICMStatus) status;
			    subStatus = child.getSubStatus();
			}
			int code = status.getCode();
			String codeValue = code == 0 ? "OK" : "Error";
			String subStatusValue;
			if (subStatus == 8) {
			    subStatusValue = "Reload";
			}
			else if (subStatus == 16) {
			    subStatusValue = "PromptSaveAs";
			}
			else if (subStatus == 2) {
			    subStatusValue = "OkToEdit/Save";
			}
			else if (subStatus == 4) {
			    subStatusValue = "NotOkToEdit/Save";
			}
			else subStatusValue = "unknown";
			String fName = "";
	    	// The file name is appended only for saves; "Invalid" stands in when there is no first
	    	// file or no path.
	    	if(files.length > 0 && files[0] != null) {
	    		IPath iPath = files[0].getFullPath();
	    		if(iPath != null){
	    			fName = (files[0].getFullPath()).toOSString();
	    		} else{
	    			fName = "Invalid";
	    		}	    		
	    	} else{
	    		fName = "Invalid";
	    	}
			String message = new String("CCFileModificationValidator::validate" + (editOperation ? "Edit: " : "Save") + status.getMessage() +  "[" + code + "-" + codeValue + (subStatus != -1 ? ("(" +  subStatus + "-" + subStatusValue + ")]") : ("]")) + "\r\n" + reason + (editOperation ? "" : fName));
			if (force) {
				ClearCasePlugin.logError(message, null);
			}
			else {
				ClearCasePlugin.logTrace(message, null);
			}
		} 
	}
}
