/*
 * Follows the chain of process models that the workspace's target process depends on, adding each
 * one to the workspace as a base process. Each dependency is first looked up by model name and ID
 * in the supplied layout list. If it is missing, the user is told so and asked to pick a .layout
 * file, with the dialogs run synchronously on the UI thread. The constructor does all the work,
 * and isDependencyResolved then reports whether the chain was completed or abandoned by a cancel.
 */
package com.ibm.rmc.migration.service;

import com.ibm.rmc.migration.MigrationPlugin;
import com.ibm.rmc.migration.MigrationResources;
import com.bravoria.rpw.environment.UserPreferences;
import com.bravoria.rpw.filelibrary.ContentLibrary;
import com.bravoria.rpw.layoutsynchronization.LayoutReference;
import com.bravoria.rpw.organizer.OrganizerWorkspace;

import java.io.File;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Iterator;

import org.eclipse.epf.common.ui.util.MsgBox;
import org.eclipse.epf.library.services.SafeUpdateController;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

public class LayoutDependencyResolver {

	private Collection layoutList;
	private String defaultLibPath;
	/**
	 * Set to false only when the user cancels the file dialog.
	 */
	private boolean resolved = true;

	/**
	 * 
	 * @param workspace
	 * @param layout
	 * @param _layoutList
	 */
	public LayoutDependencyResolver(OrganizerWorkspace workspace,
			LayoutReference layout, Collection _layoutList) {

		layoutList = _layoutList;
		// Starting folder for the file dialog; later replaced by the library root of the last file
		// picked.
		defaultLibPath = layout.getLibraryRoot();

		OrganizerWorkspace.WorkspaceProcess target = workspace.getTargetProcess();

		// Each pass moves target to the dependency just found, so the loop walks the chain until
		// it reaches a process with no dependency.
		while (target.hasDependentProcessModel()) {

			String dependentModelName = target.getDependentProcessModelName();
			String dependentModelID = target.getDependentProcessModelID();

			LayoutReference theRef = getLayoutReferenceForNameAndID(
					dependentModelName, dependentModelID);
			if (theRef != null) {

				target = new OrganizerWorkspace.WorkspaceProcess(theRef
						.getLayout(), new File(theRef.getLibraryRoot()));
				// Base processes are added in the order they are found, starting with the nearest
				// dependency.
				workspace.addBaseProcess(target);
			} else {
				theRef = promptToResolveDependency(layout.getLayoutName(),
						dependentModelName, dependentModelID);

				// Null only when the user cancelled; the walk stops and the remaining dependencies
				// stay unresolved.
				if (theRef == null) {
					resolved = false;
					break;
				}

				target = new OrganizerWorkspace.WorkspaceProcess(theRef
						.getLayout(), new File(theRef.getLibraryRoot()));
				workspace.addBaseProcess(target);
			}
		}
	}

	/**
	 * 
	 * @param modelName 
	 * @param dependentModelName 
	 * @param ID
	 * @return
	 */
	private LayoutReference promptToResolveDependency(String modelName,
			String dependentModelName, String ID) {

		LayoutReference theRef = null;
		
		String title = MigrationResources.LayoutDependencyResolver_MSG0;
		
		String message = MigrationResources.LayoutDependencyResolver_MSG1;
		Object[] args = new Object[] {modelName, dependentModelName};
		message = MessageFormat.format(message, args);

		DisplayInfo(title, message);		

		boolean valid = false;
		// Repeats until the user picks a layout whose model ID matches or cancels; a wrong or
		// unreadable file shows an error and reopens the dialog.
		while (!valid) {
			String selectedLayoutPath = selectFile(defaultLibPath);

			if (selectedLayoutPath != null) {
				File theFile = new File(selectedLayoutPath);

				File firstParent = theFile.getParentFile();

				// The library root is taken as two levels above the chosen file: for example,
				// /libs/lib1/layouts/a.layout gives the root /libs/lib1 and the short name
				// a.layout.
				File libRoot = firstParent.getParentFile();

				defaultLibPath = libRoot.getAbsolutePath();

				int index = selectedLayoutPath.lastIndexOf(File.separator);

				String shortName = selectedLayoutPath.substring(index + 1);

				try {
					theRef = new LayoutReference(shortName, new ContentLibrary(
							libRoot.getAbsolutePath()));

					// Only the model ID is compared here, not the model name.
					if (theRef.getModelID().equals(ID)) {
						valid = true;
						UserPreferences thePref = UserPreferences.getInstance();
						thePref.addLayoutLocation(theRef.getLayoutFilePath());
					} else {
						showError(
							MigrationResources.LayoutDependencyResolver_MSG2,
							NLS.bind(MigrationResources.LayoutDependencyResolver_MSG3, ID)
						);						
					}

				} catch (Exception e) {
					showError(
						MigrationResources.LayoutDependencyResolver_MSG4,
						MigrationResources.LayoutDependencyResolver_MSG5
					);					
				}
			} else {
				theRef = null;
				valid = true;
			}
		}		
		
		return theRef;
	}

	/**
	 * @param layoutName
	 * @param ID
	 * @return
	 */
	private LayoutReference getLayoutReferenceForNameAndID(String layoutName,
			String ID) {

		// After the loop this holds the last entry examined, which is why the found flag decides
		// the result.
		LayoutReference layoutRef = null;

		Iterator theIter = layoutList.iterator();
		boolean found = false;
		while (theIter.hasNext()) {
			layoutRef = (LayoutReference) theIter.next();

			String modelName = layoutRef.getModelName();
			String modelID = layoutRef.getModelID();
			if (modelName.equals(layoutName) && modelID.equals(ID)) {
				found = true;
				break;
			}
		}

		if (!found) {
			return null;
		}

		return layoutRef;
	}

	/**
	 * @param defaultPath
	 */
	public String selectFile(String defaultPath) {
		SelectFileRunnable r = new SelectFileRunnable(defaultPath);
		// syncExec blocks until the dialog closes, so the runnable's path field already holds the
		// result when it is read.
		SafeUpdateController.syncExec(r);
		return r.path;
	}
	
	/**
	 * @param title
	 * @param msg
	 */
	private void DisplayInfo(final String title, final String msg) {
		SafeUpdateController.syncExec(new Runnable() {
			public void run() {				
				MigrationPlugin.getDefault().getMsgDialog().displayInfo(title,msg);
			}
		});
	}
	
	/**
	 * @param title
	 * @param msg
	 */
	private void showError(final String title, final String msg) {
		SafeUpdateController.syncExec(new Runnable() {
			public void run() {				
				MigrationPlugin.getDefault().getMsgDialog().displayError(title,msg);
			}
		});				
	}

	public class SelectFileRunnable implements Runnable {
		public String path;

		/**
		 * 
		 * @param defaultPath
		 */
		public SelectFileRunnable(String defaultPath) {
			// path serves first as the dialog's starting folder and then as its result, which is
			// null when the dialog is cancelled.
			this.path = defaultPath;
		}

		public void run() {

			Shell s = MsgBox.getDefaultShell();
			FileDialog fd = new FileDialog(s, SWT.OPEN);
			fd.setFilterExtensions(new String[] { "*.layout", "*.*" });
			fd.setFilterPath(path);
			path = fd.open();
		}
	}

	public boolean isDependencyResolved() {
		return resolved;
	}
}
