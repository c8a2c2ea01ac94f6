/*
 * Switches an RSCMService between ClearCase mode and filesystem mode. When the service is not in
 * ClearCase mode, execute calls licenseAndVersionCheck, which sets clearCaseVersion and clears
 * initializeClearCase on failure. It then starts ClearCase mode and calls onShellOpening, which
 * refreshes the active selection and notifies UI listeners. When the service is already in
 * ClearCase mode, execute switches it to filesystem mode, tells the action delegates, and shuts
 * the service down if it confirms filesystem mode. isConnectionSilent decides whether the connect
 * steps run on the calling thread or in a background Job with progress. All dialogs are posted to
 * the display asynchronously.
 */
package com.bravoria.resourcemanagement.cmcommands;

import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.clearcase.RSCMService;
import com.bravoria.resourcemanagement.cmframework.ClearCaseCalReturnStatus;
import com.bravoria.resourcemanagement.cmframework.ClearCaseConnection;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmservices.ICMStatus;
import com.bravoria.resourcemanagement.cmui.ClearCaseActionDelegate;
import com.bravoria.resourcemanagement.cmui.VersionMessageDialog;
import com.bravoria.resourcemanagement.cmutil.CMDetialDialog;
import com.bravoria.resourcemanagement.cmutil.CMTypeConverter;
import com.bravoria.resourcemanagement.cmutil.IUpdateUIListener;
import com.bravoria.resourcemanagement.cmutil.SelectionMapToCMUnits;
import com.bravoria.resourcemanagement.cmutil.UnitStatusCache;

import java.util.Vector;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * 
 * This command toggles between ClearCase mode and filesystem mode.
 */
public class ConnectToClearCaseCommand extends Command {
    
    /**
     * All mode queries and changes go through this receiver. setCommandReceiver casts to
     * RSCMService, so passing a receiver of another type throws ClassCastException.
     */
    private RSCMService cmService = null;
    
    /**
     * Decides whether startClearCaseMode runs after the checks. It starts true, and nothing in
     * this class sets it back to true once licenseAndVersionCheck or the Job's catch has cleared
     * it.
     */
    private boolean initializeClearCase = true;
    /**
     * Filled by licenseAndVersionCheck from ClearCaseConnection.getCCVersion, with "4.2+" reduced
     * to "4.2". It is set to null when that check throws, and it is handed to startClearCaseMode.
     */
    private String  clearCaseVersion = null;
    
    // controls whether message boxes are shown for version or connection status
    private boolean isConnectionSilent = false;
    
    /**
     * Sets the icon name and reads the localized menu, button and prompt texts from their resource
     * keys.
     */
    public ConnectToClearCaseCommand( RSCMService receiver, int group)
    {
        super( group, receiver);
        
        setImageFile( "modelconnect" );
        
        m_menuText = new String( ResourceClass.GetResourceString("IDS_CONNECT_TO_SRC_MNU") );
        m_buttonText = new String( ResourceClass.GetResourceString("IDS_CONNECT_TO_SRC_BTN") );
        m_promptText = new String( ResourceClass.GetResourceString("IDS_CONNECT_TO_SRC_PROMPT") );
    }

    /**
     * setCommandReceiver
     * @see com.bravoria.resourcemanagement.cmcommands.Command#setCommandReceiver(com.bravoria.resourcemanagement.cmcommands.ICMCommandReceiver)
     */
    public void setCommandReceiver(ICMCommandReceiver receiver) {
        cmService = (RSCMService)receiver;
    }

    /**
     * getCommandReceiver
     * @see com.bravoria.resourcemanagement.cmcommands.Command#getCommandReceiver()
     */
    public ICMCommandReceiver getCommandReceiver() {
        return cmService;
    }

    /**
     * queryStatus
     * @see com.bravoria.resourcemanagement.cmcommands.Command#queryStatus(UnitStatusCache)
     */
    public int queryStatus( UnitStatusCache models ) {
        // Gives the same value for every input, including a null cache, without looking at the
        // units.
        return 4;
    }

    /**
     * execute
     * @see com.bravoria.resourcemanagement.cmcommands.Command#execute( UnitStatusCache )
     */
    public void execute( UnitStatusCache models ) {
        
           // The current mode alone picks the direction of the toggle: connect when not in
           // ClearCase mode, disconnect otherwise.
           if (! ( cmService.isClearCaseMode() )){
            // The shutting-down flag is cleared first, and the mode is then read a second time
            // before connecting.
            cmService.setShuttingDown(false);
            // Check again whether ClearCase mode has already been started.
            if ( cmService.isClearCaseMode() ) {
				// Silent mode suppresses this information dialog but still skips the connect.
				if (!isConnectionSilent) {
					MessageDialog
						.openInformation(
							Display.getCurrent().getActiveShell(),
							ResourceClass.GetResourceString(
								"ClearCaseAlreadyStartedDialog.title"),
							ResourceClass.GetResourceString(
								"ClearCaseAlreadyStartedDialog.message"));
				}
            }
            else{
				if(isConnectionSilent){
					// On the silent path everything runs on the caller's thread. Passing a null
					// monitor and zero work means no progress is reported, and onShellOpening runs
					// only if the checks left initializeClearCase true.
					licenseAndVersionCheck(null,0);
					if (initializeClearCase) {
						cmService.startClearCaseMode(clearCaseVersion, null);
						onShellOpening();
					}
				}
				else{
					// Progress adds up like this: 3000 total work, one sixth (500) reported up
					// front, 1500 given to licenseAndVersionCheck (three steps of 500), and 500
					// more after startClearCaseMode. A full run therefore reports 2500 before
					// done() closes the task.
					Job j =new Job(ResourceClass.GetResourceString("StartRationalClearCaseProgress.Connecting")){
						public IStatus run(IProgressMonitor monitor) {
							int totalwork=3000;
							int onesixth=totalwork/6;
							ICMStatus status=new ICMStatus(IStatus.OK,ClearCasePlugin.getPluginBundle().getSymbolicName(),IStatus.OK,ResourceClass.GetResourceString("RCO"),null);
							try{
								monitor.beginTask(ResourceClass.GetResourceString("StartRationalClearCaseProgress.Connecting"),totalwork);
								monitor.worked(onesixth);
								licenseAndVersionCheck(monitor, totalwork/2);
								if (initializeClearCase) {
									monitor.subTask(ResourceClass.GetResourceString("StartRationalClearCaseProgress.Initializing"));
									cmService.startClearCaseMode(clearCaseVersion,monitor);
									monitor.worked(onesixth);
								}
								// Unlike the silent path, this call is made even when the checks
								// cleared initializeClearCase.
								onShellOpening();	
							}catch(Exception e){
								// Any exception from the steps above turns the OK status into
								// ERROR, is logged, and clears initializeClearCase. The catch does
								// not rethrow, so monitor.done() still runs.
								status= new ICMStatus(IStatus.ERROR,ClearCasePlugin.getPluginBundle().getSymbolicName(),IStatus.ERROR,ResourceClass.GetResourceString("ConnectToClearCaseFailedDialog.message"),null);
								ClearCasePlugin.logError(ResourceClass.GetResourceString("ConnectToClearCaseFailedDialog.message"),e);
								initializeClearCase = false;
							}
							monitor.done();
							return status;
						}};
					// schedule returns at once, so execute finishes before the connection is
					// actually made.
					j.schedule();
				}
            }
        }
        else {
            // Currently in ClearCase mode.  Switch over to filesystem mode.
            cmService.setFilesystemMode();
            
            // Notify the ClearCase action delegates of the mode change
            for (int i=0; i<cmService.getListOfUpdateUIListeners().size(); i++) {
                // The listener list is fetched from the service on each pass. Only
                // ClearCaseActionDelegate listeners are told about the mode change on this
                // disconnect path.
                IUpdateUIListener listener = ((IUpdateUIListener)cmService.getListOfUpdateUIListeners().elementAt(i));
                if (listener instanceof ClearCaseActionDelegate) {
                    ClearCaseActionDelegate action = (ClearCaseActionDelegate)listener;
                    action.onConnectToCC();
                }
            }
            
            // shutDown runs only if the service reports filesystem mode after setFilesystemMode.
            if ( cmService.isFilesystemMode() )
            	cmService.shutDown(false);
        }
    }

    /**
     * Posts the dialog through asyncExec so it can be called from the Job's worker thread. The
     * license text from the check is appended after a blank line.
     */
    private void displayNoClearCaseLicenseMessage(final String licenseMsg) 
    {
    	ClearCasePlugin.getCurrentDisplay().asyncExec(new Runnable() {
			public void run() 				
			{
				String msg = ResourceClass.GetResourceString( "NoClearCaseLicenseDialog.message" ) 
					+ "\n\n" + licenseMsg;
				
				MessageDialog.openInformation(
						Display.getCurrent().getActiveShell(),
						ResourceClass.GetResourceString( "NoClearCaseLicenseDialog.title" ),
						msg	);
			}
		});

    }
	/**
	 * Shown for any nonzero license status other than 1.
	 */
	private void displayCannotStartClearCaseMessage() 
	{
    	ClearCasePlugin.getCurrentDisplay().asyncExec(new Runnable() {
			public void run() 				
			{
				MessageDialog.openInformation(
						Display.getCurrent().getActiveShell(),
						ResourceClass.GetResourceString( "CannotStartClearCaseDialog.title" ),
						ResourceClass.GetResourceString( "CannotStartClearCaseDialog.message" ) );
			}
		});

    }
	/**
	 * Shown both when the detected version is exactly "4.0" and when the check itself throws. It
	 * is posted asynchronously for the same thread reason as the other dialogs.
	 */
	private void displayClearCaseVersionMessage() 
	{
    	ClearCasePlugin.getCurrentDisplay().asyncExec(new Runnable() {
			public void run() 
			{		
				VersionMessageDialog dialog =
					new VersionMessageDialog(
						Display.getCurrent().getActiveShell(),
						ResourceClass.GetResourceString( "ClearCaseVersionDialog.title" ),
						null, // accept the default window icon
						ResourceClass.GetResourceString( "ClearCaseVersionDialog.message" ),
						MessageDialog.INFORMATION,
						new String[] { IDialogConstants.OK_LABEL },
						0 ); // ok is the default
				dialog.open();
			}
		});

    }
	
	/**
	 * 
	 * Executes license & version check.
	 * @param monitor Used to track progress. If monitor is null, it suppresses the display of progress.
	 * @param totalworkforsegment 
	 * 	      The monitor is advanced this amount if monitor is non null.
	 */
	public void  licenseAndVersionCheck(IProgressMonitor monitor, int totalworkforsegment ) {
		
		String licenseMsg = "";
		
		// The segment is split into three equal steps, for example 1500 into 500 each. On the
		// silent call, 0 gives steps of 0 and the monitor is null.
		final int increment = totalworkforsegment / 3;
		{
			if (monitor != null){
				monitor.subTask(ResourceClass.GetResourceString("StartRationalClearCaseProgress.Validating_ClearCase_preferences"));
				monitor.worked(increment);  
			}
		}
		
		int licenseCheck = 0;
			
		IPreferenceStore store = ClearCasePlugin.getPlugin().getPreferenceStore();
		// This preference only suppresses the dialog for version "4.0". It does not affect whether
		// ClearCase mode starts.
		boolean doNotDisplayMsgBox = store.getBoolean("com.bravoria.resourcemanagement.cmui.DoNotShowVersionMsg");
		
		// check the clearcase Version that is installed and that the CALLicense is set	
		try {	
			{
				if (monitor != null){
					monitor.subTask(ResourceClass.GetResourceString("StartRationalClearCaseProgress.Validating_ClearCase_license"));
					monitor.worked(increment);  // These work increments are here because the sum of them must equal totalwork, if arg totalwork is positive.
				}
			}
			// The status codes are read below as follows: 0 means success, 1 means no CC or UCM
			// licenses, and any other value means a general failure.
			ClearCaseCalReturnStatus stat = ClearCaseConnection.calLicenseCheck2();
			licenseCheck = stat.getStatus();
			licenseMsg = stat.getMessage();
			
			{
				if (monitor != null){
					monitor.subTask(ResourceClass.GetResourceString("StartRationalClearCaseProgress.Validating_ClearCase_version"));
					monitor.worked(increment);  // These work increments are here because the sum of them must equal totalwork, if arg totalwork is positive.
				}
			}
			// Reaching the version lookup means the license call did not throw. Any Throwable from
			// either call lands in the catch below.
			clearCaseVersion = ClearCaseConnection.getCCVersion();
			// Treat 4.2+ as 4.2
			if (clearCaseVersion.compareTo("4.2+")==0)
				clearCaseVersion = "4.2";
			
			// An empty version together with a failed license check is treated as ClearCase not
			// being installed. The early return skips the remainder step and the license branches
			// below, so only the not-installed dialog appears.
			if (clearCaseVersion.equals("")&&(licenseCheck !=0)){
				initializeClearCase = false;
				// ClearCase is possibly not installed
				Display.getDefault().asyncExec(new Runnable(){ 
					public void run(){ 
						Shell sh = Display.getCurrent().getActiveShell();
						String title = ResourceClass.GetResourceString( "ConnectToClearCaseFailedDialog.message" );
						String messg = ResourceClass.GetResourceString( "ConnectToClearcaseFailed.ClearCasePossiblyNotInstalled.message" );
						CMDetialDialog.detailErrorDialog(sh, title, messg, false); 
					}
				});
				return;
			}
			
		} catch(Throwable e){
			// After a throw, licenseCheck is reset to 0 and the version to null. As a result, none
			// of the three branches at the end fire, and the version dialog is the only message.
			displayClearCaseVersionMessage();
			initializeClearCase = false;
			licenseCheck = 0;
			clearCaseVersion = null;
		}
		{
			{
				// Adds the rounding remainder so the segment is fully reported. For example 1000
				// gives steps of 333 and a remainder of 1, while 1500 leaves 0.
				int cap = totalworkforsegment - 3 * increment;
				if (monitor != null && cap > 0){
					monitor.worked( cap ); 
				}
			}
		}	
		// License failures are checked before the version, so a license problem never also shows
		// the version dialog.
		if (licenseCheck == 1) { //no CC or UCM licenses
			displayNoClearCaseLicenseMessage(licenseMsg);
			initializeClearCase=false;
		} else if (licenseCheck !=0 ) { // any other license failure
			displayCannotStartClearCaseMessage();
			initializeClearCase=false;
		} else if (clearCaseVersion != null && clearCaseVersion.compareTo("4.0") == 0) {
			if (!doNotDisplayMsgBox) {
				displayClearCaseVersionMessage();
			}
			if (clearCaseVersion.compareTo("4.0") == 0) //4.0 has the behavior of a Filesystem Mode
				initializeClearCase = false;
		}
		
	}
		
	
	/**
	 * Refreshes the selection and notifies the UI listeners after ClearCase mode has been started.
	 */
    public void onShellOpening()
    {

		// The cache and map are built on the calling thread before asyncExec. The cache's full
		// unit list serves as both selections in the map sent to listeners.
		UnitStatusCache cache    = cmService.getAllWorkSpaceResources();
        SelectionMapToCMUnits map = new SelectionMapToCMUnits( cache.getAllUnitsAsStructuredSelection(), cache.getAllUnitsAsStructuredSelection(), cache );
        
        //Update all project explorers.        
        ClearCasePlugin.getCurrentDisplay().asyncExec(new Runnable() {
			public void run()
			{
		    	//get the last selection if a selection exists
				 IWorkbenchWindow wbW = ClearCasePlugin.getActiveWorkbenchWindow();
		 		 
				 // If the plugin has no active window, the PlatformUI workbench is tried. Each
				 // later lookup is null-guarded, so a missing window, page, part or provider
				 // leaves the selection null and skips both branches.
				 if(wbW == null)
					{
					IWorkbench wb=PlatformUI.getWorkbench();
					wbW = ( wb == null )? null:wb.getActiveWorkbenchWindow();
					
					}
				IWorkbenchPage wbPage=(wbW==null)? null:wbW.getActivePage();
				IWorkbenchPart wbPart =(wbPage==null)?null:wbPage.getActivePart();				
				IWorkbenchPartSite wbPartS = (wbPart== null) ?null:wbPart.getSite();
				ISelectionProvider selP=(wbPartS== null)?null:wbPartS.getSelectionProvider();
				ISelection selection=( selP == null )? null:selP.getSelection();

				if ( selection != null && selection instanceof IStructuredSelection ) { 
					// Re-applies the current structured selection to its own provider after the
					// mode change.
					selP.setSelection(selection);
				}
				else if ( selection != null && selection instanceof TextSelection ) {
					IWorkbenchPage wbP = (wbW == null)?null:wbW.getActivePage();
					IEditorPart editor = (wbP == null)?null:wbP.getActiveEditor();
					IEditorInput input= (editor == null)?null:editor.getEditorInput();				 
					// For a text selection, the active editor's input is adapted to an IResource.
					// The result is stored in the service's selection list under this window as a
					// one-unit selection map. The empty cache built just below is replaced by the
					// converter's result.
					IResource res = ( input == null )? null:(IResource)input.getAdapter(IResource.class);
					if ( res != null ) {
						Vector v = new Vector();
						v.add(res);
						UnitStatusCache cache = new UnitStatusCache();
						cache= CMTypeConverter.getUSCacheFromVector( v );
						
					
						cmService.getListOfSelections().put( wbW,  new SelectionMapToCMUnits( selection, null, cache ) );
					}
				}
               
				for (int i=0; i<cmService.getListOfUpdateUIListeners().size(); i++) {
					IUpdateUIListener listener = ((IUpdateUIListener)cmService.getListOfUpdateUIListeners().elementAt(i));
					// Every listener except the RSCMService itself gets update(map, true). Action
					// delegates are also told through onConnectToCC.
					if ( ! ( listener instanceof RSCMService ) )
						listener.update( map, true );
			        if (listener instanceof ClearCaseActionDelegate) {
			            ClearCaseActionDelegate action = (ClearCaseActionDelegate)listener;
			            action.onConnectToCC();
			        }
				}
			}
    	});

    } 
    
    /**
     * The silent flag is read only inside execute, so it must be set before execute runs to take
     * effect.
     */
    public boolean getIsConnectionSilent() {
        return isConnectionSilent;
    }
    
    public void setIsConnectionSilent( boolean isConnectionSilent ) {
        this.isConnectionSilent = isConnectionSilent;
    }    
    /**
     * The operation name is the fixed string "Connect", whatever the current mode.
     */
    public String getOp(){
    	return "Connect";
    }
    
}
