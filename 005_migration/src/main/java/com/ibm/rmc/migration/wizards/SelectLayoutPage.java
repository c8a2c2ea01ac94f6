/*
 * Wizard page where the user picks the layout to migrate and sets two migration options. The
 * layouts come from the wizard's RUPLayoutManager and fill a read-only combo, which is seeded from
 * the recent-path history in MigrationUIPreferences and added to by a file browser. Choosing an
 * item passes that layout to the manager through setSelectedLayout, and the result decides the
 * error message and whether the page is complete. The two checkboxes write straight into the
 * manager's migration options, and loadData reads them back each time the combo is rebuilt. The
 * page also counts as incomplete whenever no method library is open or the open one is read-only.
 */
package com.ibm.rmc.migration.wizards;

import com.ibm.rmc.migration.MigrationPlugin;
import com.ibm.rmc.migration.MigrationResources;
import com.ibm.rmc.migration.service.RUPLayoutManager;
import com.bravoria.rpw.layoutsynchronization.LayoutReference;

import java.io.File;
import java.util.List;

import org.eclipse.epf.library.ILibraryManager;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.ui.LibraryUIResources;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class SelectLayoutPage extends WizardPage {

	public final static String PAGE_NAME = "ImportRPWLayoutWizardSelectLayoutPage"; //$NON-NLS-1$

	/**
	 * Holds LayoutReference elements; the visible text of each comes from ComboLabelProvider.
	 */
	private ComboViewer ctr_existingLayouts;

	// Migration Options
	private Button chk_example_as_attachment;
	/**
	 * Like the example checkbox, its state lives in the manager's migration options, not in this
	 * page.
	 */
	private Button chk_template_as_attachment;

	/**
	 * Creates the layout selection page.
	 */
	public SelectLayoutPage() {
		super(PAGE_NAME);
		setTitle(MigrationResources.selectLayoutWizardPage_title);
		setDescription(MigrationResources.selectLayoutWizardPage_text);
		setImageDescriptor(MigrationPlugin.getDefault().getImageDescriptor(
				"full/wizban/imp_rpw_wizban.gif")); //$NON-NLS-1$
	}

	/**
	 * Builds the controls, then fills the combo in three steps: load the manager's current
	 * layouts, replay the recent paths, and select the first item. loadData sets the checkboxes,
	 * so both must already exist when it runs.
	 */
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		container.setLayout(layout);

		Group layoutGroup = new Group(container, SWT.NONE);
		layoutGroup.setLayout(new GridLayout(3, false));
		layoutGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		layoutGroup
				.setText(MigrationResources.rpwLayoutGroup_text);

		Label fileLabel = new Label(layoutGroup, SWT.NONE);
		fileLabel.setText(MigrationResources.fileLabel_text);

		ctr_existingLayouts = new ComboViewer(layoutGroup, SWT.SINGLE | SWT.READ_ONLY | SWT.BORDER);
		ctr_existingLayouts.getCombo().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		ctr_existingLayouts.setLabelProvider(new ComboLabelProvider());
		// Plain selection and default selection (such as Enter) are both routed to
		// selectionChanged.
		ctr_existingLayouts.getCombo().addSelectionListener(
				new SelectionListener() {
					public void widgetSelected(SelectionEvent e) {
						selectionChanged();
					}

					public void widgetDefaultSelected(SelectionEvent e) {
						selectionChanged();
					}
				});

		Button browseButton = new Button(layoutGroup, SWT.PUSH);
		browseButton.setLayoutData(new GridData(GridData.END));
		browseButton
				.setText(MigrationResources.browseButton_text);
		browseButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				handleBrowse();
			}
		});


		Group optionsGroup = new Group(container, SWT.NONE);
		optionsGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		optionsGroup.setLayout(new GridLayout());
		optionsGroup
				.setText(MigrationResources.migrationOptionsGroup_text);

		chk_example_as_attachment = new Button(optionsGroup, SWT.CHECK);
		chk_example_as_attachment
				.setText(MigrationResources.migrateExamplesAsAttachmentsLabel_text);
		// Each click copies the checkbox state into the manager's options at once; there is no
		// separate apply step.
		chk_example_as_attachment.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				getLayoutMgr().getMigrationOptions().exampleAsAttachment = chk_example_as_attachment
						.getSelection();

			}
		});

		chk_template_as_attachment = new Button(optionsGroup, SWT.CHECK);
		chk_template_as_attachment
				.setText(MigrationResources.migrateTemplatesAsAttachmentLabel_text);
		chk_template_as_attachment.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				getLayoutMgr().getMigrationOptions().templateAsAttachment = chk_template_as_attachment
						.getSelection();
			}
		});

		// The page starts incomplete; setDefaultValue can make it complete if a first item is
		// found and accepted.
		setControl(container);
		setPageComplete(false);

		// The first loadData shows the layouts the manager already knows before the history is
		// replayed.
		loadData();
		// set default value:
		addComboItems();
		// Selects index 0 only when the combo has items, so an empty history leaves the page
		// incomplete.
		setDefaultValue();
	}

	/**
	 * Passes each remembered path to the manager's selectLayout; each time a reference comes back,
	 * the combo is rebuilt from getLayouts.
	 */
	protected void addComboItems(){
		List dirList = MigrationUIPreferences.getLastMigrationPath();
		if(dirList == null || dirList.isEmpty()){
			return;
		}
		for(int i=0;i<dirList.size();i++){
			Object item = dirList.get(i);
			String path = item.toString();
			// A path that no longer gives a reference is skipped without any message.
			LayoutReference ref = getLayoutMgr().selectLayout(path);
			if (ref != null) {
				loadData();
			}
		}
	}
	
	/**
	 * Also calls selectionChanged, because a select from code does not fire the combo's selection
	 * listener.
	 */
	protected void setDefaultValue() {
		if (ctr_existingLayouts.getCombo().getItemCount() > 0) {
			ctr_existingLayouts.getCombo().select(0);
			selectionChanged();
		}
	}

	/**
	 * Checked in order: an open library, a writable library, then a non-blank combo text. Only
	 * when all pass is the flag set by updateStatus, through super.isPageComplete, used.
	 */
	public boolean isPageComplete() {
		if (LibraryService.getInstance().getCurrentMethodLibrary() == null) {
			setErrorMessage(LibraryUIResources.noOpenLibraryWarning_msg);
			return false;
		} else {
			ILibraryManager libMgr = LibraryService.getInstance()
					.getCurrentLibraryManager();
			// The error shows the path of library.xmi inside the library folder.
			if (libMgr.isMethodLibraryReadOnly()) {
				File libraryFile = new File(libMgr.getMethodLibraryLocation(),
						"library.xmi");//$NON-NLS-N$
				String errmsg = NLS.bind(
						MigrationResources.importRUPLayoutError_reason, libraryFile
								.getAbsolutePath());
				setErrorMessage(errmsg);
				return false;
			}
		}

		// The combo is read-only, so its text is the label of the selected item, or empty when
		// nothing is selected.
		String layoutPath = ctr_existingLayouts.getCombo().getText();
		if (layoutPath != null && layoutPath.trim().length() > 0) {
			return super.isPageComplete();
		}

		return false;

	}

	/**
	 * Lets the user pick a layout file starting in the manager's layout root. The path is stored
	 * as pending history first. If the manager gives a reference, the combo is rebuilt and the
	 * matching item is selected, or the reference is added to the end and selected.
	 */
	private void handleBrowse() {
		FileDialog fd = new FileDialog(Display.getCurrent().getActiveShell(),
				SWT.OPEN);
		fd.setFilterExtensions(new String[] { "*.layout", "*.*" }); //$NON-NLS-1$ //$NON-NLS-2$
		fd.setFilterPath(getLayoutMgr().getLayoutRoot());

		String path = fd.open();
		if (path != null) {
			// Done before checking selectLayout, so the pending path is kept even when no
			// reference comes back.
			MigrationUIPreferences.saveRecentlyMigrationPath(path);
			LayoutReference ref = getLayoutMgr().selectLayout(path);
			if (ref != null) {
				loadData();
				int size = ctr_existingLayouts.getCombo().getItemCount();
				boolean isNew = true;
				// Compares with the manager's sameLayout rather than equals to find whether the
				// rebuilt list already holds this layout.
				for (int i = 0; i < size; i++) {
					LayoutReference item = (LayoutReference) ctr_existingLayouts
							.getElementAt(i);
					if (getLayoutMgr().sameLayout(item, ref)) {
						isNew = false;
						Combo c = ctr_existingLayouts.getCombo();
						c.select(i);
						selectionChanged();
						break;
					}
				}

				// Not listed after the rebuild, so it is appended and the new last index is
				// selected.
				if (isNew) {
					ctr_existingLayouts.add(ref);
					Combo c = ctr_existingLayouts.getCombo();
					c.select(c.getItemCount() - 1);
					selectionChanged();
				}
			}
		}
	}

	/**
	 * Hands the selected layout to the manager; a missing element shows MSG1, and any exception
	 * from setSelectedLayout shows its message. Both cases leave the page incomplete.
	 */
	private void selectionChanged() {
		Combo c = ctr_existingLayouts.getCombo();
		int index = c.getSelectionIndex();
		LayoutReference ref = (LayoutReference) ctr_existingLayouts
				.getElementAt(index);

		if (ref == null) {
			updateStatus(MigrationResources.SelectLayoutPage_MSG1);
		} else {
			try {
				// Turned off first so the page is not complete while the manager switches layouts;
				// only a successful call turns it back on.
				setPageComplete(false);
				getLayoutMgr().setSelectedLayout(ref);
				updateStatus(null);
			} catch (Exception ex) {
				// Any exception counts as a failed selection; its message becomes the page error.
				updateStatus(ex.getMessage());
			}
		}
	}

	/**
	 * A null message clears the error and marks the page complete; any other message blocks it.
	 */
	private void updateStatus(String message) {
		setErrorMessage(message);
		setPageComplete(message == null);
	}

	/**
	 * Rebuilds the combo from scratch, so the current selection is lost and callers must select
	 * again. At most getListLength layouts are shown, taken from the start of the manager's array;
	 * for example, 12 layouts with a size of 10 shows the first 10.
	 */
	private void loadData() {
		chk_example_as_attachment.setSelection(getLayoutMgr()
				.getMigrationOptions().exampleAsAttachment);
		chk_template_as_attachment.setSelection(getLayoutMgr()
				.getMigrationOptions().templateAsAttachment);

		// Cleared first so repeated calls from addComboItems do not add duplicate items.
		ctr_existingLayouts.getCombo().removeAll();
		Object[] layouts = getLayoutMgr().getLayouts();
		if (layouts != null && layouts.length > 0) {
			int length = MigrationUIPreferences.getListLength();
			// The size preference may have been lowered since the layouts were gathered, so the
			// array is cut again here.
			if(layouts.length>length){//as user can changed the preference, so need check to trim
				Object[] temp = new Object[length];
				for(int i=0;i<length;i++){
					temp[i] = layouts[i];
				}
				layouts = temp;
			}
			ctr_existingLayouts.add(layouts);
		}
	}

	/**
	 * Shows a LayoutReference as "name [libraryRoot]"; any other element gets the default label
	 * text.
	 */
	public class ComboLabelProvider extends LabelProvider {
		public String getText(Object element) {
			if (element instanceof LayoutReference) {
				LayoutReference ref = (LayoutReference) element;
				return new StringBuilder().append(ref.getLayoutName())
						.append(" [").append(ref.getLibraryRoot()).append("]") //$NON-NLS-1$ //$NON-NLS-2$
						.toString();
			} else {
				return super.getText(element);
			}

		}
	}
	
	/**
	 * The cast expects this page to sit in a MigrateLayoutWizard, so it can only be called after
	 * the page is added to such a wizard.
	 */
	public RUPLayoutManager getLayoutMgr() {
		return ((MigrateLayoutWizard) super.getWizard()).getLayoutMgr();
	}

	/**
	 * Returns the text shown for the selected item, in the "name [root]" form, or an empty string.
	 */
	public String getLayoutLabel() {
		return ctr_existingLayouts.getCombo().getText();
	}
}
