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

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

/**
 * The command implementation for rebasing a stream
 */
public class Rebase extends Command {
	/** The receiver of the command */
	private ICMClearCase m_receiver = null;
	/**
	 * Replaced with a new Vector on every update run, so it holds only the units from the most
	 * recent rebase.
	 */
	private Vector unitsToRefresh = new Vector();

	/**
	 * Creates a new Command object associated with the given provider.
	 * 
	 * @param aProvider
	 *            The model element that will actually perform the command
	 * @param aGroup
	 *            The group that this command belongs to
	 */
	public Rebase(ICMClearCase aProvider, int aGroup) {
		super(aGroup, aProvider);

		setImageFile("cc_rebase");
		m_menuText = new String(
				ResourceClass.GetResourceString("IDS_REBASE_MNU"));
		m_buttonText = new String(
				ResourceClass.GetResourceString("IDS_REBASE_BTN"));
		m_promptText = new String(
				ResourceClass.GetResourceString("IDS_REBASE_PROMPT"));

		// this command can be done when autosaving is in effect.
		setIsSaveEnabled(true);
	}

	/**
	 * Execute the command on its recevier by forwarding the command
	 * 
	 * @param models
	 *            The UnitStatusCache object that contains the models which
	 *            commands are applied
	 * 
	 * @see ICMCommand for information
	 */
	public void execute(UnitStatusCache models) {
		// Stays null when no selected unit has a project that resolves to a resource, and null is
		// then passed to rebaseStream.
		CMUnit unit = null;

		// Use the project of the first selected unit that has one
		if (models != null) {
			Vector units = models.getAllUnits();
			// Only the first element's type is checked; a later non-CMUnit throws
			// ClassCastException, while null entries are skipped.
			if (units.size() > 0 && (units.elementAt(0) instanceof CMUnit)) {
				for (int i = 0; i < units.size(); i++) {
					CMUnit unitTemp = (CMUnit) units.elementAt(i);
					if (unitTemp != null) {
						IProject proj = unitTemp.getProject();
						// The project of the unit is used, not the unit itself, and the first
						// project that has a resource wins.
						unit = new CMUnit(proj);
						if (unit.getResource() != null)
							break;
						else
							unit = null;
					}
				}

			}

		}


		// With the 2002G patch or later, run the rebase in a background thread
		// and refresh the changed resources afterwards.
		if (ClearCaseConnection.ccPatch2002GorLater()) {
			// Copied into a local so the anonymous Runnable can capture it.
			CMUnit unitF = unit;
			Runnable rebaseRunnable = new Runnable() {
				public void run() {
				
					try {
						ClearCasePlugin
								.logTraceOptional(
										"Rebase::execute: THREAD-START(MIN)",
										3,
										false, null);
						Vector ssvResources = m_receiver
								.rebaseStream(unitF);
						updateProjectResources(ssvResources); // update UCM Project resources

					} catch (CMException e) {
						// A CMException is logged as a fixed localized message, and its own text
						// is not logged.
						ClearCasePlugin
								.logError(
										ResourceClass
												.GetResourceString(
														"UpdateView.Information",
														new String[] { ResourceClass
																.GetResourceString("UpdateView.Update_view_changed_files_log_file_error") }),
										null);
					} catch (Exception e) {
						ClearCasePlugin.logError(
								"Error occured while updating the Rebased workspace:"
										+ e.getMessage(), null);
					}

					ClearCasePlugin.logTraceOptional("Rebase::execute: THREAD-END",
							3, false, null);

				} // end run
			};

			// A daemon thread does not keep the JVM alive, so a rebase still running at shutdown
			// may stop before the refresh.
			Thread thread = new Thread(rebaseRunnable, "Rebase.execute");
			thread.setPriority(Thread.MIN_PRIORITY);
			thread.setDaemon(true);
			thread.start();
		} else {
			try {
				// On the older patch the rebase runs on the calling thread, its returned list is
				// discarded and no refresh follows.
				m_receiver.rebaseStream(unit);
			} catch (CMException e) {
				// error
				ClearCasePlugin.logError("CM Error occured during Rebase workspace:"
						+ e.getMessage(), null);
			}
		}
	}

	/**
	 * Query the receiver object to get its status.
	 * 
	 * @param models
	 *            The UnitStatusCache object that contains the models which
	 *            commands are applied
	 * @return The status of applying this command to the models
	 * 
	 * @see ICMCommand for information
	 */
	public int queryStatus(UnitStatusCache models) {
		// A constant status, the same for any selection.
		int status = 4;

		return status;
	}

	/**
	 * Content change notifications are ignored by this command.
	 */
	public void notifyContentChange(Vector models) {
	}

	/*
	 * Method:updateProjectResources This method retrive the list of all the
	 * element that have been changed if their status has to be updated in the
	 * Plugin
	 */
	private void updateProjectResources(Vector updateResources)
			throws CoreException {
	
		try {

			// Every model with the view-type property is refreshed to full depth, whether or not
			// its files changed.
			UnitStatusCache cache = RSCMService.getInstance()
					.getAllWorkSpaceResources();
			Vector list = cache
					.getModelsBasedOnViewProperty(RSCMService.VIEW_TYPE);
			// With no such model, nothing is refreshed, even if the rebase reported changed files.
			if (list.size() > 0) {
				String tag = null;
				CMUnit unit = null;
				UnitStatusCache.CMModel model = null;

				// For every changed File/folder Element, we need to work
				// peer to peer with the state of the workspace.
				// In Dynamic workspace, we need to do a full refresh
				// whereas in snapshot on, only the changed elements need to
				// refresh their status
				for (int i = 0; i < list.size(); i++) {
					model = (UnitStatusCache.CMModel) list.elementAt(i);
					// A CoreException from this refresh reaches the outer catch and is rethrown
					// after logging.
					model.getRootUnit().refreshLocal(IResource.DEPTH_INFINITE, null);
				} // end of for

				// A null list throws here; the outer catch logs it and does not rethrow it.
				if (!updateResources.isEmpty()) {
					// changed files(Folder Element use the names with :
					// mkelem, only file elements have versions)
					Iterator changeIterator = updateResources.iterator();
					unitsToRefresh = new Vector();
					while (changeIterator.hasNext() == true) {
						// Each entry must be a String path; anything else throws
						// ClassCastException.
						String changedFilePath = (String) changeIterator
								.next();
							ClearCasePlugin
								.logTrace(
										"clearmrgman -cha -cfl Changed File Element: "+ changedFilePath, null);
						IResource resource = CMTypeConverter
								.getResourceFromPath(changedFilePath);
						CMUnit cmu = new CMUnit(resource);
						// A path with no workspace resource is retried through getDynPath; if that
						// also gives nothing, the path is dropped.
						if (cmu.getResource() == null){
							// try the path as a dynamic view check
							String dynamicViewPath = ClearCaseConnection
									.getDynPath(changedFilePath);
							if (dynamicViewPath != null){
								IResource dynResource = CMTypeConverter
										.getResourceFromPath(dynamicViewPath);
							
								cmu = new CMUnit(dynResource);
							}
							ClearCasePlugin
									.logTrace(
											"clearmrgman -cha -cfl Changed File Element: " +changedFilePath, null);
						}
						// Only units with a resource are kept, so every unit in the loop below has
						// a non-null resource.
						if (cmu.getResource() != null)
							unitsToRefresh.add(cmu);
					} // end of while
					IResource resource = null;
					CMUnit unitTemp = null;
					Vector resourcesToRefresh = new Vector();
					for (int i = 0; i < unitsToRefresh.size(); i++) {
						unitTemp = (CMUnit) unitsToRefresh.elementAt(i);
						resource = unitTemp.getResource();
						boolean gotFoldertoRefresh = false;
						try {
							// Appending the separator and "." tests whether the path is a
							// directory, for example "/v/src" becomes "/v/src/.".
							String checkDir = ((CMUnit) unitsToRefresh
									.elementAt(i)).getFullyQualifiedName()
									+ System
											.getProperty("file.separator")
									+ ".";
							File changedFileDirTest = new File(checkDir);
							
							if (changedFileDirTest.exists() && changedFileDirTest.isDirectory()){
								// Directory exists or has been changed
								gotFoldertoRefresh = true;
							}
							
						} catch (Exception e) {
							// On failure the entry is treated as a file and is not refreshed as a
							// folder.
							ClearCasePlugin
									.logError(
											"clearmrgman -cha -cfl Refresh Directory Exists Error",
											null);
						}
						String fName = "";
						if (gotFoldertoRefresh) {
							if (resource == null) {
								// fall through to the end of the loop;
								continue;
							}
							// The folder is looked up by its project-relative path in the unit's
							// project, for example "src/pkg" gives getFolder("src/pkg").
							IPath iPath = resource.getProjectRelativePath();
							if (iPath == null || iPath.isEmpty()) {
								// not a workspace resource; skip it
								continue;
							}
							fName = iPath.toString();
							resource = ((CMUnit) unitsToRefresh
									.elementAt(i)).getProject().getFolder(
									fName);
							// Any failure is wrapped in a CMException, which the outer catch logs
							// without rethrowing, and the remaining units are skipped.
							try {
								resource.refreshLocal(IResource.DEPTH_INFINITE, null);
							} catch (Throwable e) {
								throw new CMException(e.getMessage());
							}
						}
						// Resources that no longer exist are left out of the status update.
						if (resource.exists()) {
							resourcesToRefresh.add((IResource) resource);
							
						}
					} // end of for
					// Listeners are told about every kept unit, including those that no longer
					// exist.
					Vector resources = CMTypeConverter
							.getResourceListFromCMUnitList(unitsToRefresh);
					if (resources != null && resources.size() > 0){
						RSCMService.getInstance().notifyCMOpListener(
								128, this, resources);
					}
					
					// update the status of the changed cache
					RSCMService.getInstance().updateStatus(
							CMTypeConverter
									.getUSCacheFromVector(resourcesToRefresh), RSCMService.UPDATE_UNITS
							);
				}
			}
		} catch (Exception e) {
			// Print the error to the CM Error Log
			ClearCasePlugin.logError("Error occured while updating the workspace:"
					+ e.getMessage(), null);
			// Only a CoreException leaves this method; in the background thread it is caught and
			// logged a second time.
			if(e instanceof CoreException){
				CoreException excep = (CoreException)e;
				throw excep;
			}
		}
	}

	/**
	 * Set the command receiver
	 * 
	 * @param receiver
	 *            the command receiver
	 */
	public void setCommandReceiver(ICMCommandReceiver receiver) {
		// Throws ClassCastException if the receiver is not an ICMClearCase.
		m_receiver = (ICMClearCase) receiver;
	}

	/**
	 * Return the command receiver
	 * 
	 * @return The command receiver
	 */
	public ICMCommandReceiver getCommandReceiver() {
		return m_receiver;
	}

	public String getOp() {
		return "Rebase";
	}
}
