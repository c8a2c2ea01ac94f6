package com.bravoria.clearcase;

import com.bravoria.resourcemanagement.cmcommands.ICMCommandReceiver;
import com.bravoria.resourcemanagement.cmframework.CMConnectException;
import com.bravoria.resourcemanagement.cmframework.CMOperations;
import com.bravoria.resourcemanagement.cmframework.CMUnit;
import com.bravoria.resourcemanagement.cmframework.ClearCaseConnection;
import com.bravoria.resourcemanagement.cmframework.ProviderMgr;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmservices.ICMCommand;
import com.bravoria.resourcemanagement.cmservices.ICMService;
import com.bravoria.resourcemanagement.cmui.ElementSelectionDialog;
import com.bravoria.resourcemanagement.cmutil.CMEventsListenerData;
import com.bravoria.resourcemanagement.cmutil.CMUnitUtil;
import com.bravoria.resourcemanagement.cmutil.IUpdateUIListener;
import com.bravoria.resourcemanagement.cmutil.UnitStatusCache;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Vector;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.PluginVersionIdentifier;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobManager;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.MultiRule;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.internal.ide.IDEWorkbenchPlugin;
import org.osgi.framework.Bundle;

public class RSCMService 
	implements ICMService, ICMCommandReceiver,IResourceDeltaVisitor, IResourceChangeListener, IUpdateUIListener, ISelectionListener
{
	
	private static final boolean IsWindows = System.getProperty("os.name")
	.toLowerCase().startsWith("win");

	private ResourceClass resourceData = null;

	private int mode;
	
	private static volatile boolean shuttingDown = false;

	private static volatile boolean workspaceShuttingDown = false;

	public static final String UPDATE_PARENTS = new String(
			"UPDATE_PARENTS"); //$NON-NLS-1$

	private static boolean elementSelectionWasOpen = false;

  private boolean cteWasCheckedFor = false;
  private static Bundle ccrcIde = null;
  private static Bundle ctrcPgn = null;
  
	private void initialize() throws Throwable {
		ClearCasePlugin.logTrace("RSCMService.initialize start",null);

		//create data and services
		resourceData = new ResourceClass();
		setProviderMgr( new ProviderMgr(this) );
		setCmOperations(new CMOperations(this));
	
		//attach now to provider 
		try {
			getProviderMgr().attach(); 
		} catch (CMConnectException excep) {
		    ClearCasePlugin.logError(excep.getMessage(), excep);
			throw excep;
		}	
		
		setProductVersion(ClearCaseConnection.getCCProduct());
		setIsPatch2008D(ClearCaseConnection.ccPatch2008DorLater());

		ClearCasePlugin.logTrace("RSCMService.initialize: CC version = " + ClearCaseConnection.getCCProduct() +  " " + ClearCaseConnection.getCCVersion(),null);
		String version =(String)ClearCasePlugin.getPluginBundle().getHeaders().get("Bundle-Version");
		ClearCasePlugin.logTrace("                        CC plugin version = " + new PluginVersionIdentifier(version),null);
			
		ClearCasePlugin.getCurrentDisplay().asyncExec(
				new Runnable() {
					public void run(){
						ClearCasePlugin.logTrace("RSCMService.initialize AsyncExec-START registerWorkbenchListeners",null);
						registerWorkbenchListeners();
						ClearCasePlugin.logTrace("RSCMService.initialize AsyncExec-END registerWorkbenchListeners ",null);
					}
				}
		);


		int mask = IResourceChangeEvent.PRE_CLOSE |
					IResourceChangeEvent.POST_CHANGE |
					IResourceChangeEvent.PRE_DELETE |
					IResourceChangeEvent.PRE_BUILD |
					IResourceChangeEvent.POST_BUILD;

		ResourcesPlugin.getWorkspace().addResourceChangeListener(this, mask);

		registerUpdateUIListener(this);
		
		if(ClearCasePlugin.getPlugin().isDebugging()) {
		}
		
		ClearCasePlugin.logTrace("RSCMService.initialize end",null);	
	}

	public boolean isClearCaseInstalled()
	{
		String path = getClearCaseUtilsPath();
		if (path != null)
		{
			return true;
		}
		return false;
	}

	public boolean isClearCaseMode()
	{
		return (mode == 1);

	}
	
	public boolean isFilesystemMode()
	{
		return (mode == 0);

	}

  public boolean isCTEOrCCRCInstalled() {
    if(!cteWasCheckedFor) {
      ccrcIde = Platform.getBundle("com.ibm.rational.clearcase.ide"); //$NON-NLS-1$;
      ctrcPgn = Platform.getBundle("com.ibm.rational.clearcase"); //$NON-NLS-1$;
      cteWasCheckedFor = true; 
    }
    if( ccrcIde != null && ctrcPgn != null) {
      return true;
    }
    return false;
  }

  public boolean cteInstallIsEightOrGreater() {
    boolean is8orgr8er = false; 
     Dictionary dct = ccrcIde.getHeaders();
     String vString = (String)dct.get("Bundle-Version");
     String[] parts = vString.split("\\.");
     Integer majorVersion = new Integer(parts[0]);
     Integer minorVersion = new Integer(parts[1]);
     int major = majorVersion.intValue();
     int minor = minorVersion.intValue();
     if ( major >= 8 && minor >=0 ) {
       is8orgr8er = true;
     }
     return is8orgr8er;
  }

	public static boolean isShuttingDown() {
		return shuttingDown;
	}

	public static boolean isWorkspaceShuttingDown() {
		return workspaceShuttingDown;
	}

	public void setShuttingDown(boolean shutdown) {
		shuttingDown = shutdown;
	}
	
	protected void loadImagesForCMStatus() 
	{
		
		try
		{
			if (!IsWindows)
			{
				return;
			}
			
			IPath path = ClearCasePlugin.getInstallLocation();
			String iconPath = null;
			Image image = null;
			int status = 0;
						
			//Image for CHECKEDOUT
			iconPath = path.append("/icons/cm/checkedout.ico").toOSString(); //$NON-NLS-1$
			status = 32;
			image = new Image(Display.getCurrent(), iconPath);
			if (image != null)
			{
			    getListOfImagesForCmStatus().put(new Integer(status), image);
			}
			//  Image for CHECKEDIN
			iconPath = path.append("/icons/cm/checkedin.ico").toOSString(); //$NON-NLS-1$
			status = 8;
			image = new Image(Display.getCurrent(), iconPath);
			if (image != null)
			{
			    getListOfImagesForCmStatus().put(new Integer(status), image);
			}
			//  Image for UNKNOWN 
			iconPath = path.append("/icons/cm/unknown.ico").toOSString(); //$NON-NLS-1$
			status = 4;
			image = new Image(Display.getCurrent(), iconPath);
			if (image != null)
			{
			    getListOfImagesForCmStatus().put(new Integer(status), image);
			}	

		}
		catch(Throwable e)
 		{
            ClearCasePlugin.logError("RSCMService::loadImagesForCMStatus: Exception occured",e);
			//If an exception occurs, leave the image table empty.
			getListOfImagesForCmStatus().clear();
		}
	}
	
	/**
	 * Interface implementation: Command Manager interface
	 */
	public Vector notifyCMOpListener(int eventFlag, ICMCommand command, Vector resources) {
		if (ClearCasePlugin.getPlugin().isDebugging()) {
			ClearCasePlugin.logTraceOptional("RSCMService.notifyCMOpListener(event="+eventFlag+")",3,false,null);
		}
		Vector v = new Vector();
    		
		CMEventsListenerData listenerData = null;
		for (int i=0; i<getListOfCMEventListeners().size(); i++){
			listenerData = (CMEventsListenerData)getListOfCMEventListeners().elementAt(i);
			if( listenerData.isInterested(eventFlag) ) {
				if (  (eventFlag & 0x20) != 0 ) {
					try {
						v = listenerData.getListener().onBeforeCMOperation(command, resources);
						return v;
					} catch ( java.lang.Exception e) {						
						//If an exception occurs return an empty Vector
						resources.clear();
						return resources;
					}
				} else if (  (eventFlag & 0x80) != 0 ) {
					listenerData.getListener().onMultiResourceContentChanged(command, resources);
					return null;	
				} else {
					// Only the first interested listener is consulted.
					break;
				}
			}// check if interested 			
		}// check for all listeners 

		return resources;
	}

	/**
	 * Dispatches a resource event to the first interested listener.
	 */
	public void notifyListeners(int eventFlag, IResource resourceAffected) 	{
		if (ClearCasePlugin.getPlugin().isDebugging()) {
			ClearCasePlugin.logTraceOptional("RSCMService.notifyListeners(event="+eventFlag+","+resourceAffected.getLocation().toOSString()+")",3,false,null);
		}
		CMEventsListenerData listenerData = null;
		for (int i=0; i<getListOfCMEventListeners().size(); i++) {
			listenerData = (CMEventsListenerData)getListOfCMEventListeners().elementAt(i);
			if(listenerData.isInterested(eventFlag)) {
				if ( (eventFlag & 2) != 0 )
				{
					listenerData.getListener().onResourceCMStatusChanged(resourceAffected);
				}
				else if ( (eventFlag & 4) != 0 ) {
					listenerData.getListener().onResourceContentChanged((IFile)resourceAffected);
				} else if ( (eventFlag & 8) != 0 ) {
					listenerData.getListener().onSaveBeforeCMOperation((IFile)resourceAffected);
				} else if ( (eventFlag & 0x40) != 0 ) {
					listenerData.getListener().onBeforeProjectMove((IProject)resourceAffected);
				} else if ( (eventFlag & 0x10) != 0 ) {
					listenerData.getListener().onProjectMove((IProject)resourceAffected);
				} else {
					break;
				}
			}
		}
	}

	public void notifyPerformSave(IFile[] files) {	
		if ( (files == null) || ( files.length == 0 ) )
			return;
		
		for ( int i = 0; i < files.length; i++ ) {
			notifyListeners(8, files[i]);
		}
	}

	public int  numberOfCMStatus() {
		return getListOfImagesForCmStatus().size();
	}

	public int onDemand(Vector units, String itemId, int globalPreference)
	{
		return onDemandShell(units, itemId, globalPreference, null);
	}    
    
    
	public int onDemandShell(Vector units, String itemId, int globalPreference, Shell sh)
	{
	    int isOk = 0;
		if (units.isEmpty())
		{
			return isOk;
		}
		
		ClearCasePlugin.logTrace("RSCMService.onDemand(units[" + units.size() + "]," + "itemID " + itemId + "," + "pref=" + globalPreference + ") start", null);

        if (isClearCaseMode() && !itemId.equals("com.bravoria.resourcemanagement.cmui.WhenWorkspaceIsClosed")) {
            updateUI(units, false);
        }
        
		if (globalPreference == 3)
		{
			ClearCasePlugin.logTrace("RSCMService::onDemand: Preference for " + itemId + " is not available", null);
			return isOk;
		}
		int localPrefs = 0;
		UnitStatusCache cache = new UnitStatusCache();
		
        if (isClearCaseMode() && itemId.equals("com.bravoria.resourcemanagement.cmui.WhenNewResourcesAreAdded")) 
        {
            //  Non-Quiet
            localPrefs = 768;
            int glbPref = globalPreference;
            cache = filterUnitsUsingPreferences(itemId, glbPref, 0, localPrefs, units);
            onDemandAdd(cache, false); 

            //  Quiet
            cache.clear();
            cache = filterUnitsUsingPreferences(itemId, globalPreference, 1, 640, units);
            onDemandAdd(cache, true); 
        } 
        else if (isClearCaseMode() && itemId.equals("WhenCheckedInFilesAreEdited")) {
            
            //  NonQuiet
            cache = filterUnitsUsingPreferences(itemId, globalPreference, 0, 12, units);
            int rc = onDemandCheckOutShell(cache, false, sh);
            //Only update return code for non user level preferences.
            if (((globalPreference & 1) == 0) && ((globalPreference & 2) == 0))
            {
                isOk = rc;
            }

            //  Quiet
            cache.clear();
            cache = filterUnitsUsingPreferences(itemId, globalPreference, 1, 10, units);
            rc = onDemandCheckOut(cache, true);
            //Only update return code for user level preferences
            if ((globalPreference & 1) == 1)
            {
                isOk = rc;
            }
        }
        else if (isClearCaseMode() && itemId.equals("WhenCheckedInFilesAreSaved")) {
            
            //  NonQuiet
            cache = filterUnitsUsingPreferences(itemId, globalPreference, 0, 40, units);
            int rc = onDemandCheckOut(cache, false);
            //Only update return code for non user level preferences.
            if (((globalPreference & 1) == 0) && ((globalPreference & 2) == 0))
            {
                isOk = rc;
            }
            
            //  Quiet
            cache.clear();
            cache = filterUnitsUsingPreferences(itemId, globalPreference, 1, 24, units);
            rc = onDemandCheckOut(cache, true);
            //Only update return code for user level preferences
            if ((globalPreference & 1) == 1)
            {
                isOk = rc;
            }
            
        }
        else if (isClearCaseMode() && itemId.equals("com.bravoria.resourcemanagement.cmui.WhenWorkspaceIsClosed")) {
            
            //  Non-Quiet
            cache = filterUnitsUsingPreferences(itemId, globalPreference, 0, -1, units);
            onDemandCheckIn(cache, false);
    
            //  Quiet
            cache.clear();
            cache = filterUnitsUsingPreferences(itemId, globalPreference, 1, -1, units);
            onDemandCheckIn(cache, true);
    
        }
        else if (itemId.equals("WhenCheckedInFilesAreEditedHJ")) {
            
            //  NonQuiet
            cache = filterUnitsUsingPreferences(itemId, globalPreference, 0, 12, units);
            onDemandHijack(cache, false);
    
            //  Quiet
            cache.clear();
            cache = filterUnitsUsingPreferences(itemId, globalPreference, 1, 10, units);
            onDemandHijack(cache, true);
    
        }

		ClearCasePlugin.logTrace("RSCMService.onDemand itemID end", null);
		return isOk;
	} 

	protected void onDemandAdd(UnitStatusCache cache, boolean beQuiet)
	{
		onDemandAddShell(cache, beQuiet, null);
	}
	/**
	 * Method onDemandAddShell.
	 * @param cache - units to put under source control 
	 * @param beQuiet - If quiet then do not open any dialogs
	 * @param sh - parent shell for the dialog, or null to use the active one
	 */
	protected void onDemandAddShell(UnitStatusCache cache, boolean beQuiet, Shell sh)
	{

		String comment      = ResourceClass.GetResourceString("elementSelectionDialog.Adding_elements_to_source_control");
		int  cmd            = 4;
		boolean useElementSD = true;
		boolean keepCheckedOut = false;
		
		if (!cache.isEmpty()) {
			//  Files in RobotJ or temp folders are not added 
			CMUnitUtil.hasUnitsLike(cache, CMUnitUtil.Filters.ResourceInRobotJFolder, CMUnitUtil.FilterType.ALL, true, true);

			if (!cache.isEmpty()) {
				CMUnitUtil.hasUnitsLike(cache, CMUnitUtil.Filters.ResourceInTempFolder, CMUnitUtil.FilterType.ALL, true, true);
			}
		}			
			
		if (cache.isEmpty()) {
			return;
		}

		//  We will show Element Selection Dialog only if not "beQuiet"
		ElementSelectionDialog frmElems = null;				
		if (!beQuiet && !cache.isEmpty() && useElementSD) {
			
			if (sh == null)
			{
				sh = ClearCasePlugin.getActiveShell();
				if (sh == null)
				{
					sh = Display.getCurrent().getActiveShell();
				}
			}

			frmElems = new ElementSelectionDialog(sh, cache, cmd, ResourceClass.GetResourceString("elementSelectionDialog.Add_Elements_to_Source_Control"), true);
			
			frmElems.open();

			comment = frmElems.getComment();
			keepCheckedOut = frmElems.getKeepCheckedOut(); 
		}

		if (!cache.isEmpty()) {
			if( (!beQuiet) && useElementSD && (frmElems == null || !frmElems.okaySelected) ) {
					return;
			}
		}
		else {
			return;
		}
		final UnitStatusCache cache2 = new UnitStatusCache(); 
		cache2.addUnits(cache.getAllUnits());
		ISchedulingRule rule = ResourcesPlugin.getWorkspace().getRoot();
		String fcomment = comment;
		boolean fkeepCheckedOut = keepCheckedOut;
		IProgressMonitor monitor = null;
		IWorkspaceRunnable atswsr = new AddToSourceWSRunnable("Adding_To_Source", cache2, fcomment, fkeepCheckedOut);
		try {
			try {
				IDEWorkbenchPlugin.getPluginWorkspace().run(atswsr, rule, IWorkspace.AVOID_UPDATE, monitor);
			} catch (CoreException cexc) {

			}
		} finally {

		}
	} 

	private class AddToSourceWSRunnable
	implements IWorkspaceRunnable {
		
		private UnitStatusCache cache;
		private String comment;
		private boolean keepCheckedOut;
		
		public AddToSourceWSRunnable(String name, UnitStatusCache cache, String comment, boolean keepCheckedOut)
		{
			this.cache = cache;
			this.comment = comment;
			this.keepCheckedOut = keepCheckedOut;
		}
		
		public void run( IProgressMonitor monitor) throws CoreException
		{
			IProject pjct = null;
			boolean containsDotProject = false;

			if (cache.isEmpty())
			{
				return;
			}

			//  Lock the resources of the units while they are added
			ArrayList dotProjectFileList = new ArrayList();
			IJobManager jManager = Platform.getJobManager();
			Vector uVect = null;
			if( cache != null ) {
				uVect = cache.getAllUnits();
			}
			if( uVect != null ) {
				for (int k = 0; k < uVect.size(); k++) {
					CMUnit cmunit = (CMUnit)uVect.get(k);
					if( cmunit != null ) {
						pjct = cmunit.getProject();
						if(pjct.exists()) {
							IResource dpRes = cmunit.getResource();
							if( dpRes != null ) {
								dpRes.getParent();
								containsDotProject = true;
								if( !dotProjectFileList.contains(dpRes) ) {
									dotProjectFileList.add( dpRes );
								}
							}// check for null resources
						} // check if project exists
					} // check object
				}// for all units we have
			}// check Vector of units
			IResource[] dotFiles = (IResource[])dotProjectFileList.toArray( new IResource[dotProjectFileList.size()]);
			MultiRule mRule = new MultiRule(dotFiles);
			try {
				if( containsDotProject ) {
					jManager.beginRule(mRule, null);	
				}
				ClearCasePlugin.getCurrentDisplay().syncExec(
						new Runnable() {
							public void run() {
								 getCmOperations().add(cache, comment, keepCheckedOut);           
							}
						}
				);
				//Checked after adding files so we can check their state.
				getProjectDescription().checkUnits(cache);
				updateStatus(cache, UPDATE_PARENTS);	

			} catch (IllegalArgumentException iaExc) {
				ClearCasePlugin.logError("RSCMService::cleanUp: Exception occured",iaExc);
			} finally {
				if( containsDotProject ) {
					jManager.endRule(mRule);	
				}
			}// try-catch
			
			cache.clear();
		}
	}
	/**
	 * Job that implements the 'Add to Source Control' function,
	 * locking the resources of the units while they are added.
	 */
	private class AddToSourceJob
	extends Job {
		private UnitStatusCache cache;
		private String comment;
		private boolean keepCheckedOut;

		public AddToSourceJob(String name, UnitStatusCache cache, String comment, boolean keepCheckedOut) {
			super(name);
			this.cache = cache;
			this.comment = comment;
			this.keepCheckedOut = keepCheckedOut;
		}
	
		public IStatus run(IProgressMonitor monitor) {
			IStatus status = Status.OK_STATUS;
			IProject pjct = null;
			boolean containsDotProject = false;

			if (cache.isEmpty())
			{
				return status;
			}

			//  Lock the resources of the units while they are added
			ArrayList dotProjectFileList = new ArrayList();
			IJobManager jManager = Platform.getJobManager();
			Vector uVect = null;
			if( cache != null ) {
				uVect = cache.getAllUnits();
			}
			if( uVect != null ) {
				for (int k = 0; k < uVect.size(); k++) {
					CMUnit cmunit = (CMUnit)uVect.get(k);
					if( cmunit != null ) {
						pjct = cmunit.getProject();
						if(pjct.exists()) {
							IResource dpRes = cmunit.getResource();
							if( dpRes != null ) {
								dpRes.getParent();
								containsDotProject = true;
								if( !dotProjectFileList.contains(dpRes) ) {
									dotProjectFileList.add( dpRes );
								}
							}// check for null resources
						} // check if project exists
					} // check object
				}// for all units we have
			}// check Vector of units
			IResource[] dotFiles = (IResource[])dotProjectFileList.toArray( new IResource[dotProjectFileList.size()]);
			MultiRule mRule = new MultiRule(dotFiles);
			try {
				if( containsDotProject ) {
					jManager.beginRule(mRule, null);	
				}
				ClearCasePlugin.getCurrentDisplay().syncExec(
						new Runnable() {
							public void run() {
								 getCmOperations().add(cache, comment, keepCheckedOut);           
							}
						}
				);
				//Checked after adding files so we can check their state.
				getProjectDescription().checkUnits(cache);
				updateStatus(cache, UPDATE_PARENTS);	

			} catch (IllegalArgumentException iaExc) {
				status = new Status(IStatus.ERROR, ClearCasePlugin.getUniqueID(), 0, iaExc.getMessage(), iaExc);
				ClearCasePlugin.logError("RSCMService::cleanUp: Exception occured",iaExc);
			} finally {
				if( containsDotProject ) {
					jManager.endRule(mRule);	
				}
			}// try-catch
			
			cache.clear();
			return status;		
		}
	}
	
	public static synchronized void setElementSelectionWasOpen(boolean wasOpen) {
		elementSelectionWasOpen = wasOpen;
	}
	
	public static synchronized boolean getElementSelectionWasOpen() {
		return elementSelectionWasOpen;
	}
}
