/*
 * Wizard page where the user gives a library directory, either by typing it or by picking it with
 * a directory dialog. The text field is filled at first from the layout manager's layout root.
 * Every edit checks the field: an empty one shows MSG1 and blocks the page, and any other text
 * clears the error.
 */
package com.ibm.rmc.migration.wizards;

import com.ibm.rmc.migration.MigrationResources;
import com.ibm.rmc.migration.service.RUPLayoutManager;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Wizard page for choosing the library directory.
 */

public class SelectLibraryPage extends WizardPage {

	/**
	 * The only input on the page; edits to it, from the user or from code, run dialogChanged.
	 */
	private Text ctr_libraryFilePath;

	/**
	 * Creates the library selection page.
	 */
	public SelectLibraryPage() {
		// The page name is the localized title string.
		super(MigrationResources.SelectLibraryPage_Title);
	}

	/**
	 * @see IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		container.setLayout(layout);

		Label label = new Label(container, SWT.NULL);
		label.setText(MigrationResources.SelectLibraryPage_SelectLibrary);

		ctr_libraryFilePath = new Text(container, SWT.BORDER | SWT.SINGLE);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		ctr_libraryFilePath.setLayoutData(gd);
		// Also fires when code calls setText, so both the prefill and handleBrowse run the check.
		ctr_libraryFilePath.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				dialogChanged();
			}
		});

		Button button = new Button(container, SWT.PUSH);
		button
				.setText(MigrationResources.SelectLibraryPage_Browse);
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				handleBrowse();
			}
		});
		setControl(container);
		
		// Filled only after setControl, and it needs the page to belong to a MigrateLayoutWizard.
		// A missing or empty root leaves the page incomplete with no error shown.
		String libRoot = getLayoutMgr().getLayoutRoot();
		if( libRoot != null && libRoot.length() > 0){
			ctr_libraryFilePath.setText(libRoot);
			setPageComplete(true);
		}
		else{
			setPageComplete(false);
		}
	}

	/**
	 * Opens a directory dialog to choose the library path.
	 */

	private void handleBrowse() {
		// A cancelled dialog returns null and leaves the field as it was.
		DirectoryDialog dd = new DirectoryDialog(Display.getCurrent()
				.getActiveShell(), SWT.OPEN);
		String path = dd.open();
		if (path != null) {
			ctr_libraryFilePath.setText(path);
		}

	}

	/**
	 * Ensures that the library path is set.
	 */

	private void dialogChanged() {
		// Only empty text is rejected; whitespace or a directory that does not exist still passes.
		String fileName = ctr_libraryFilePath.getText();

		if (fileName.length() == 0) {
			updateStatus(MigrationResources.SelectLibraryPage_MSG1);
			return;
		}
		updateStatus(null);
	}

	/**
	 * A null message clears the error and sets the page complete; any other message blocks it.
	 */
	private void updateStatus(String message) {
		setErrorMessage(message);
		setPageComplete(message == null);
	}

	/**
	 * Same cast as in SelectLayoutPage, so both pages share the wizard's manager.
	 */
	public RUPLayoutManager getLayoutMgr() {
		return ((MigrateLayoutWizard) super.getWizard()).getLayoutMgr();
	}

}
