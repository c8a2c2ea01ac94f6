/*
 * Runs a ClearCase snapshot-view update and then brings the workspace in line with the files it
 * changed. execute saves open editors and picks the root location of the first snapshot-view model
 * in the selection. When cc42PatchorLater is true, it starts a low-priority daemon thread that
 * calls the receiver's updateSnapshotView and passes the result to updateProjectResources;
 * otherwise it calls updateSnapshotView(null) on the caller's thread. updateProjectResources
 * refreshes every snapshot-view project root, deep-refreshes changed paths that are directories,
 * and notifies listeners and the status cache. The receiver must be set through setCommandReceiver
 * before execute runs.
 */
package com.bravoria.resourcemanagement.cmcommands;

import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.clearcase.RSCMService;
import com.bravoria.resourcemanagement.cmframework.CMException;
import com.bravoria.resourcemanagement.cmframework.CMUnit;
import com.bravoria.resourcemanagement.cmframework.ClearCaseConnection;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmscc.ICMClearCase;
import com.bravoria.resourcemanagement.cmutil.CMTypeConverter;
import com.bravoria.resourcemanagement.cmutil.UnitStatusCache;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Update View command defined in the base ClearCase default solution.
 * 
 */

public class UpdateView extends Command {
	/**
	 * Set only by setCommandReceiver; execute dereferences it without a null check, so the
	 * receiver has to be assigned first.
	 */
	private ICMClearCase m_receiver = null;
	/**
	 * Replaced with a new Vector on each update that reports changes, so it holds only the units
	 * from the latest run; it is filled on the background thread.
	 */
	private Vector unitsToRefresh = new Vector();

	/**
	 * Construct an instance of the UpdateView command.
	 * 
	 * @param aProvider
	 *            The CM provider
	 * @param aGroup
	 *            An integer for compartmentalizing command sets in the Base
	 *            Solution framework
	 */
	public UpdateView(ICMClearCase aProvider, int aGroup) {
		super(aGroup, aProvider);
		setImageFile("cc_updateview");
		m_menuText = new String(ResourceClass.GetResourceString("IDS_UPDATEVIEW_MNU"));
		m_buttonText = new String(ResourceClass.GetResourceString("IDS_UPDATEVIEW_BTN"));
		m_promptText = new String(ResourceClass.GetResourceString("IDS_UPDATEVIEW_PROMPT"));
		setIsSaveEnabled(true);
	}

	/**
	 * Execution method for UpdateView.
	 * 
	 * @param models
	 *            The UnitStatus cache
	 */
	public void execute(UnitStatusCache models) {
		Vector list = null;
	    if (models != null) {
	    	// A null cache leaves list null, which later leaves projectPath null.
	    	list = models.getModelsBasedOnViewProperty(RSCMService.VIEW_TYPE, "SNAPSHOT");
	    }
	    // If saving the open editors reports failure, the method returns before ClearCase is asked
	    // to update anything.
	    if(!ClearCasePlugin.saveAllEditors())
	    {
	        return;
	    }
		String projectPath = null;
		if (list != null && list.size() > 0) {
			// Only the first snapshot-view model is used: with two snapshot projects selected,
			// only the first one's root location becomes projectPath.
			UnitStatusCache.CMModel model = (UnitStatusCache.CMModel) list.elementAt(0);
			projectPath = model.getRootUnit().getLocation().toString();
		}
		// The newer path runs in the background with the project path and refreshes the workspace
		// afterwards; the older path runs synchronously with a null path and does no workspace
		// refresh.
		if (ClearCaseConnection.cc42PatchorLater()) {
			final String projectPathF = projectPath;
			Runnable updateRunnable = new Runnable() {
				public void run() {
					ClearCasePlugin.logTraceOptional("UpdateView::execute: THREAD-START(MIN)", 3, false, null);
					try {
						// Returns the changed file elements as path Strings, which
						// updateProjectResources casts one by one.
						Vector ssvResources = m_receiver.updateSnapshotView(projectPathF);
						// Iterate over the returned array of Strings pertaining
						// to the status for each file element
						updateProjectResources(ssvResources);
					} catch (CMException e) {
						// Failures on the background thread are only logged; this path shows the
						// user no dialog.
						ClearCasePlugin.logError(ResourceClass.GetResourceString("UpdateView.Information",new String[] {ResourceClass.GetResourceString("UpdateView.Update_view_changed_files_log_file_error")}), null);
					} catch (Exception e) {
						ClearCasePlugin.logError("Error occured while updating the workspace:" + e.getMessage(), null);
					}
					ClearCasePlugin.logTraceOptional("UpdateView::execute: THREAD-END", 3, false, null);
				}
			};
			// Minimum priority keeps the update from competing with the UI thread, and daemon
			// status keeps the thread from holding the JVM open at shutdown.
			Thread thread = new Thread(updateRunnable, "UpdateView.produce");
			thread.setPriority(Thread.MIN_PRIORITY);
			thread.setDaemon(true);
			thread.start();
		} else {
			try{
				m_receiver.updateSnapshotView(null);
			}
			catch(CMException e){
				MessageDialog.openInformation(Display.getCurrent().getActiveShell (), ResourceClass.GetResourceString("UpdateView.Information"), ResourceClass.GetResourceString("UpdateView.Update_view_changed_files_log_file_error"));
			}
		}
	}

	/**
	 * Accessor method for ClearCase provider access.
	 * 
	 * @return ICMClearCase reference
	 */
	public ICMCommandReceiver getCommandReceiver() {
		return m_receiver;
	}

	/**
	 * Get method to return command status.
	 * 
	 * @param models
	 *            The UnitStatus cache
	 * @return always 4 (enabled).
	 */
	public int queryStatus(UnitStatusCache models) {
		// Enabled regardless of the selection; execute copes with a null or empty cache itself.
		return 4;
	}

	/**
	 * Set method for ClearCase provider access.
	 */
	public void setCommandReceiver(ICMCommandReceiver receiver) {
		m_receiver = (ICMClearCase) receiver;
	}

	/**
	 * Content-change notifications are ignored by this command.
	 */
	public void notifyContentChange(Vector units) {
	}
	
    private void updateProjectResources(Vector updateResources) throws CoreException {
        try {

            // Reads all workspace resources rather than the selection, so every snapshot-view
            // project is refreshed, not only the one whose path was updated.
            UnitStatusCache cache = RSCMService.getInstance().getAllWorkSpaceResources();
            Vector list = cache.getModelsBasedOnViewProperty(RSCMService.VIEW_TYPE,"SNAPSHOT");
            if (list.size() > 0) {

                String tag = null;
                CMUnit unit = null;
                UnitStatusCache.CMModel model = null;
                for (int i = 0; i < list.size(); i++) {

                    model = (UnitStatusCache.CMModel) list.elementAt(i);
                    (model.getRootUnit()).refreshLocal(IResource.DEPTH_INFINITE, null);
                  
                }

                // An empty change list stops here: the roots are refreshed, but no listener notice
                // or status update is sent.
                if (!updateResources.isEmpty()) {
                    
                	Iterator changeIterator = updateResources.iterator();
                	unitsToRefresh = new Vector();
                	  
                	  while (changeIterator.hasNext()) {
                	  String changedFilePath = (String)changeIterator.next();
                	  ClearCasePlugin.logTrace("SnapShot View Update Changed File Element: " + changedFilePath, null);
                	  IResource resource = CMTypeConverter.getResourceFromPath(changedFilePath);
                	  
                	  CMUnit cmu = new CMUnit(resource);
                	  
                	  // Units whose resource is null are dropped, so the later steps see only
                	  // paths that mapped to a workspace resource.
                	  if ( cmu.getResource() != null )
                		  unitsToRefresh.add(cmu);
                	  }
                	
                	

                    // Refresh the new/updated resources which are changed
                    IResource resource = null;
                    CMUnit unitTemp = null;
                    Vector resourcesToRefresh = new Vector();
                    
                    for (int i = 0; i < unitsToRefresh.size(); i++) {
                    	
                        unitTemp = (CMUnit) unitsToRefresh.elementAt(i);
                        resource = unitTemp.getResource();
                   		boolean gotFoldertoRefresh = false;
                        
                       	//Get out of the loosed leash of refresh for all location that does not exist
                        try {
		                    // Appending the separator and "." makes the test succeed only for an
		                    // existing directory; for example, a unit named /v/proj/src gives
		                    // /v/proj/src/., which exists as a directory only when src is a
		                    // folder.
		                    String checkDir = ((CMUnit)unitsToRefresh.elementAt(i)).getFullyQualifiedName()+System.getProperty("file.separator")+".";
		                    File changedFileDirTest = new File(checkDir);
		                    if (changedFileDirTest.exists()  && changedFileDirTest.isDirectory() ) {
		                    	gotFoldertoRefresh = true;
		                    }
                        }
                        catch(Exception e){
                        	// A failed check leaves gotFoldertoRefresh false, so the unit is
                        	// handled as a file.
                        	ClearCasePlugin.logError("clearmrgman -cha -cfl Refresh Directory Exists Error", null);
						}
	                    
                        if ( gotFoldertoRefresh ) {
	                        String fName = "";
	                        if (resource == null) {
	                            continue;
	                        }
	                        
	                        IPath iPath = resource.getProjectRelativePath();
	                        // An empty project-relative path, as for the project itself, skips the
	                        // unit entirely, including the exists check below.
	                        if (iPath == null || iPath.isEmpty()) {
	                            continue;
	                        }
	
	                        fName = iPath.toString();
	                        // The folder handle replaces resource, so the exists check below tests
	                        // that folder.
	                        resource = ((CMUnit)unitsToRefresh.elementAt(i)).getProject().getFolder(fName);
	                        try{
	                        resource.refreshLocal(IResource.DEPTH_INFINITE,null);
	                        }
	                        catch (Throwable e) {
	                            // Throwing here ends the pass: the remaining units, the listener
	                            // notice and the status update are all skipped.
	                            throw new CMException(e.getMessage());
	                        }
                        }
                       
                       // Only resources that still exist go to the status update, while the
                       // listener notice below is built from every kept unit.
                       if (resource.exists())
                    	   resourcesToRefresh.add(resource);
                       
                    }

                    Vector resources = CMTypeConverter.getResourceListFromCMUnitList(unitsToRefresh);

                    // Notify the listener that it has refreshed the concept of
						// the sandbox
                    if (resources != null && resources.size() > 0) {
                        // Sends event code 128 with this command as the source and the changed
                        // resources.
                        RSCMService.getInstance().notifyCMOpListener(
                                128, this, resources);
                    }

					RSCMService.getInstance().updateStatus(
							CMTypeConverter
									.getUSCacheFromVector(resourcesToRefresh),
							RSCMService.UPDATE_UNITS);

                }
            }
        } catch (Exception e) {
            ClearCasePlugin.logError("Error occured while updating the workspace:"+ e.getMessage(), null);
            // Only a CoreException reaches the caller; any other failure ends here after logging.
            if (e instanceof CoreException) {
                CoreException excep = (CoreException) e;
                throw excep;
            }
        }
    }

	/**
	 * Return unique string recognized by VisibilityStates xml tag for
	 * visibilityState attribute.
	 */

	public String getOp() {
		return "UpdateView";
	}

}
