/*
 * Import wizard with a single layout-selection page that migrates a RUP layout into the open
 * method library. On finish it refuses to run while any editor has unsaved changes. Otherwise it
 * records the chosen layout as a recent path and runs the RUPLayoutManager migration on a worker
 * thread under a progress monitor, logging and reporting any failure.
 */
package com.ibm.rmc.migration.wizards;

import com.ibm.rmc.migration.MigrationPlugin;
import com.ibm.rmc.migration.MigrationResources;
import com.ibm.rmc.migration.service.RUPLayoutManager;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;

/**
 * The import wizard that migrates a RUP layout, with the content library of its process model,
 * into the method library that is open.
 */
public class MigrateLayoutWizard extends Wizard implements IImportWizard {

	private RUPLayoutManager layoutMgr = new RUPLayoutManager();

	private SelectLayoutPage selectLayoutPage;

	private IWorkbench workbench;

	public MigrateLayoutWizard() {
		setWindowTitle(MigrationResources.importRPWLayoutWizard_title);
		// Required before getContainer().run in performFinish can show a progress monitor.
		setNeedsProgressMonitor(true);
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.workbench = workbench;
	}

	public void addPages() {
		selectLayoutPage = new SelectLayoutPage();
		addPage(selectLayoutPage);
	}

	public boolean performFinish() {
		if (hasDirtyEditors()) {
			MigrationPlugin.getDefault().getMsgDialog().displayError(
					MigrationResources.closeDirtyEditors_title,
					MigrationResources.closeDirtyEditors_message);
			// Returning false keeps the wizard open so the user can save or close the editors and
			// try again.
			return false;
		}
		// The path is recorded before the migration runs, so it is remembered even when the
		// migration fails.
		MigrationUIPreferences.addRecentlyMigrationPath(selectLayoutPage.getLayoutLabel());
		try {
			// fork=true runs the migration off the UI thread; cancelable=false shows no cancel
			// button. The task is begun with UNKNOWN because its total amount of work is not known
			// in advance.
			getContainer().run(true, false, new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor) {
					monitor.beginTask(MigrationResources.importRUPLayoutProgress_text,
							IProgressMonitor.UNKNOWN);
					layoutMgr.migrateSelectedLayout(monitor);
					monitor.done();
				}
			});
		} catch (InvocationTargetException e) {
			// Logs the exception that the migration threw, which InvocationTargetException wraps,
			// rather than the wrapper itself.
			MigrationPlugin.getDefault().getLogger().logError(e.getCause());
			MigrationPlugin.getDefault().getMsgDialog().displayError(
					MigrationResources.importRPWLayoutError_title,
					MigrationResources.importRUPLayoutError_msg);
			return false;
		} catch (InterruptedException e) {
			return false;
		}
		return true;
	}

	/**
	 * Tells whether an editor of the workbench the wizard was started in has unsaved changes.
	 */
	private boolean hasDirtyEditors() {
		// Without an active window there is no page to check, so dirty editors cannot block the
		// finish.
		if (workbench.getActiveWorkbenchWindow() == null) {
			return false;
		}
		IWorkbenchPage page = workbench.getActiveWorkbenchWindow().getActivePage();
		return page != null && page.getDirtyEditors().length > 0;
	}

	public RUPLayoutManager getLayoutMgr() {
		return layoutMgr;
	}
}
