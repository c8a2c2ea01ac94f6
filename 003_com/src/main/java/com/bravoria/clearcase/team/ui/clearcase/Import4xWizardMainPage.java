/*
 * Lets the user pick a folder and a project name, checks both on every edit, then creates and
 * opens a workspace project there with the description read from the folder's .cc_meta file.
 * createControl has to run first, because validateFields and createExistingProject read the
 * widgets it builds. A valid location fills the name field, and that edit runs the check again to
 * judge the name.
 */
package com.bravoria.clearcase.team.ui.clearcase;

import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.clearcase.team.ui.BaseWizardPage;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmutil.ProjectDescriptionReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

/**
 * Main page of the 4.x import wizard: brings a project of the 4.x plug-in,
 * whose description is kept in the .cc_meta file of its folder, into the
 * workspace.
 */
public class Import4xWizardMainPage extends BaseWizardPage 
{
	Text nameField;
	Combo locationCombo;

	public Import4xWizardMainPage() {
		super("Import4xWizardMainPage", ResourceClass.GetResourceString("Import4x.title"), null); //$NON-NLS-1$ //$NON-NLS-2$
		setDescription(ResourceClass.GetResourceString("Import4xWizardMainPage.description")); //$NON-NLS-1$
		// Finish stays disabled until validateFields accepts both fields.
		setPageComplete(false);
	}

	/**
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout layout = new GridLayout();
		// Three columns: label, field, and a third cell that the name field spans into and the
		// Browse button fills on the location row.
		layout.numColumns = 3;
		composite.setLayout(layout);
		setControl(composite);

		new Label(composite, SWT.NONE).setText(ResourceClass.GetResourceString("Import4xWizardMainPage.name")); //$NON-NLS-1$
		nameField = new Text(composite, SWT.BORDER);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 2;
		nameField.setLayoutData(data);

		new Label(composite, SWT.NONE).setText(ResourceClass.GetResourceString("clearcaseWizard.location")); //$NON-NLS-1$
		locationCombo = createEditableCombo(composite);
		Button browse = new Button(composite, SWT.NONE);
		browse.setText(ResourceClass.GetResourceString("clearcaseWizard.browseDir")); //$NON-NLS-1$
		browse.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				DirectoryDialog d = new DirectoryDialog(getShell());
				// The dialog opens at the location typed so far.
				d.setFilterPath(locationCombo.getText());
				String directory = d.open();
				if (directory != null)
					locationCombo.setText(directory);
			}
		});

		Listener validator = new Listener() {
			public void handleEvent(Event e) {
				// Either widget's edit runs the full check; only a location edit refills the name.
				validateFields(e.widget == locationCombo);
			}
		};
		nameField.addListener(SWT.Modify, validator);
		locationCombo.addListener(SWT.Modify, validator);
		locationCombo.setFocus();
	}

	/**
	 * The location must be a folder that holds a .cc_meta file; the project
	 * is named after the folder unless the user names it.
	 */
	private void validateFields(boolean locationChanged) {
		String location = locationCombo.getText();
		ProjectDescriptionReader reader = new ProjectDescriptionReader();
		// An empty location clears any earlier error without completing the page, so an untouched
		// form shows no error.
		if (location.length() == 0) {
			setErrorMessage(null);
			setPageComplete(false);
			return;
		}
		if (!reader.checkValidLocation(location) || !new File(location).isDirectory()) {
			setErrorMessage(ResourceClass.GetResourceString("clearcaseWizard.notValidLocation")); //$NON-NLS-1$
			setPageComplete(false);
			return;
		}
		if (reader.checkValidMetaFile(location) == null) {
			setErrorMessage(ResourceClass.GetResourceString("Import4xWizardMainPage.noMetaFile")); //$NON-NLS-1$
			setPageComplete(false);
			return;
		}
		// For a location such as C:\work\proj the name becomes "proj" and this call returns with
		// the page incomplete; setting the text fires the name field's Modify listener, which
		// reruns the check with false and judges the name.
		if (locationChanged) {
			nameField.setText(new File(location).getName());
			return;
		}
		String name = nameField.getText().trim();
		// A blank name and a name already taken in the workspace block completion under the same
		// message.
		if (name.length() == 0 || ResourcesPlugin.getWorkspace().getRoot().getProject(name).exists()) {
			setErrorMessage(ResourceClass.GetResourceString("Import4xWizardMainPage.projectExists")); //$NON-NLS-1$
			setPageComplete(false);
			return;
		}
		setErrorMessage(null);
		setPageComplete(true);
	}

	/**
	 * Creates and opens the project at the chosen location, with the
	 * description read from its .cc_meta file.
	 * @return the project, or null if it could not be created
	 */
	public IProject createExistingProject() {
		String name = nameField.getText().trim();
		String location = locationCombo.getText();
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		final IProject project = workspace.getRoot().getProject(name);
		final IProjectDescription description = workspace.newProjectDescription(name);
		IPath locationPath = new Path(location);
		// When the folder is the workspace location plus the name, no location is set, so the
		// project takes its default place; otherwise the description points at the chosen folder.
		if (!Platform.getLocation().append(name).equals(locationPath))
			description.setLocation(locationPath);
		try {
			// validateFields has already required a .cc_meta file here, and the stream is closed
			// even if reading the description fails.
			InputStream meta = new FileInputStream(new ProjectDescriptionReader().checkValidMetaFile(location));
			try {
				ProjectDescriptionReader.readProjectDescription(description, meta);
			} finally {
				meta.close();
			}
			// Runs forked and cancelable; creation and opening happen as one workspace change, and
			// failures inside come back wrapped in an InvocationTargetException.
			getContainer().run(true, true, new WorkspaceModifyOperation() {
				protected void execute(IProgressMonitor monitor) throws CoreException {
					project.create(description, monitor);
					project.open(monitor);
				}
			});
		} catch (Exception e) {
			// Unwrapping shows the real cause in the log and dialog; String.valueOf turns a null
			// message into the text "null".
			Throwable cause = e instanceof InvocationTargetException ? ((InvocationTargetException)e).getTargetException() : e;
			ClearCasePlugin.logError("Import4xWizardMainPage: " + cause.getMessage(), cause); //$NON-NLS-1$
			MessageDialog.openError(getShell(), ResourceClass.GetResourceString("Import4x.title"), String.valueOf(cause.getMessage())); //$NON-NLS-1$
			return null;
		}
		return project;
	}
}
