/*
 * Base class for preference pages backed by the ClearCase plugin's preference store. Its helper
 * methods build check boxes, combos, labels and push buttons for GridLayout groups. Check boxes,
 * read-only combos and push buttons register the page itself as their selection Listener, so the
 * subclass's handleEvent receives their changes. Subclasses supply init, handleEvent,
 * initializeDefaults, storeValues and updatePreferencePage. Restore Defaults runs the inherited
 * reset and then initializeDefaults; OK runs storeValues.
 */
package com.bravoria.resourcemanagement.cmui;

import com.bravoria.clearcase.ClearCasePlugin;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

/**
 * Base class for CM preference pages.
 *  
 */
abstract public class AbstractCMPreferences extends PreferencePage 
									 implements Listener, IWorkbenchPreferencePage 
{
	protected AbstractCMPreferences() 
	{
		super();
	}

	/**
	 * Method createCheckBox.
	 */
    protected Button createCheckBox
    ( Composite group, String label )
    {
        Button button = new Button(group, SWT.CHECK | SWT.LEFT);
        button.setText(label);
        // Registering the page makes every toggle call the subclass's handleEvent.
        button.addListener(SWT.Selection, this);
        GridData data = new GridData();
        button.setLayoutData(data);
        return button;
    }

	/**
	 * Method createCombo.
	 */
    protected Combo createCombo
    ( Composite group )
    {
        // Read-only, so the user can only choose among the items the subclass adds.
        Combo combo = new Combo(group, SWT.BORDER | SWT.READ_ONLY);
        GridData gridData = new GridData();
        gridData.horizontalSpan = 1;
        gridData.horizontalAlignment = GridData.FILL;
        combo.setLayoutData(gridData);
        combo.addListener(SWT.Selection, this);
        return combo;
    }

	/**
	 * Method createEditableCombo.
	 */
    protected Combo createEditableCombo
    ( Composite parent )
    {
        // This combo gets no listener and its text is editable, so handleEvent hears none of its
        // changes; the subclass must read its value itself, for example in storeValues.
        Combo combo = new Combo(parent, SWT.NONE);
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        // A width hint of 200 keeps an empty combo from collapsing to a minimal width.
        data.widthHint = 200;
        combo.setLayoutData(data);
        return combo;
    }

	/**
	 * @see org.eclipse.jface.preference.PreferencePage#createContents(Composite)
	 */
    protected Control createContents
    ( Composite parent )
    {
        // Binds the help context id to the page's shell for context help. The method returns the
        // parent itself and adds no controls, so subclasses that override it can call super to
        // keep this binding.
        PlatformUI.getWorkbench().getHelpSystem().setHelp(parent.getShell(), "com.bravoria.clearcase.help.preference_page_context");
        return parent;
    }

	/**
	 * Method createLabel.
	 */
    protected Label createLabel
    ( Composite group, String message )
    {
        Label label = new Label(group, SWT.NONE);
        label.setText(message);
        GridData gridData = new GridData();
        gridData.horizontalSpan = 1;
        gridData.horizontalAlignment = GridData.FILL;
        label.setLayoutData(gridData);
        return label;
    }

	/**
	 * Method createPushButton.
	 */
	protected Button createPushButton(Composite group, String name, String toolTip) {
		Button button = new Button(group, SWT.PUSH);
		button.setText(name);
		button.addListener(SWT.Selection, this);
		GridData gridData = new GridData();
		gridData.horizontalSpan = 1;
		gridData.horizontalAlignment = GridData.CENTER;
		button.setLayoutData(gridData);
		// Push buttons start disabled; a subclass must enable them, typically from handleEvent or
		// updatePreferencePage.
		button.setEnabled(false);
		button.setToolTipText(toolTip);
		return button;
	}

	/**
	 * @see org.eclipse.jface.preference.PreferencePage#doGetPreferenceStore()
	 */
    protected IPreferenceStore doGetPreferenceStore()
    {
        // Supplies the store that getPreferenceStore returns, so every subclass reads and writes
        // the plugin's shared preferences.
        return ClearCasePlugin.getPlugin().getPreferenceStore();
    }

	/**
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(Event)
	 */
    abstract public void handleEvent
    ( Event event );

	/**
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(IWorkbench)
	 */
    abstract public void init
    ( IWorkbench workbench );

	/**
	 * Resets the page's values to their defaults.
	 */
    abstract protected void initializeDefaults();

	/**
	 * @see org.eclipse.jface.preference.PreferencePage#performDefaults()
	 */
	protected void performDefaults()
    {
		// The inherited reset runs first, then the subclass puts its own default values into its
		// controls.
		super.performDefaults();
		initializeDefaults();
	}

	/**
	 * @see org.eclipse.jface.preference.PreferencePage#performOk()
	 */
    public boolean performOk()
    {
        // Always returns true, so the OK press is accepted whatever storeValues does.
        this.storeValues();
        return true;
    }

	/**
	 * Method setDefaultLayout.
	 */
    public void setDefaultLayout
    ( Composite group, int columns )
    {
        GridLayout layout = new GridLayout();
        group.setLayout(layout);
        GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL
                | GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_FILL);
        // The column count can be set after setLayout because GridLayout reads its fields when the
        // group is laid out.
        layout.numColumns = columns;
        group.setLayoutData(data);
    }

	/**
	 * Method storeValues.
	 */
    abstract protected void storeValues();

	/**
	 * Method updatePreferencePage.
	 */
    abstract protected void updatePreferencePage();
}
