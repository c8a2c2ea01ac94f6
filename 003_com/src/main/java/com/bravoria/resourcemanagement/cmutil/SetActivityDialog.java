package com.bravoria.resourcemanagement.cmutil;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Lets the user choose the default activity of a UCM view from the
 * view's activities.
 */
public class SetActivityDialog extends Dialog {

    private String title;
    private String message;
    private String value;
    private String[] activities;
    private Combo combo;

    /**
     * @param initialValue the activity chosen first, or null
     * @param activities the headlines of the view's activities
     */
    public SetActivityDialog(Shell parentShell, String title, String message, String initialValue, String[] activities) {
        super(parentShell);
        this.title = title;
        this.message = message;
        this.value = initialValue;
        this.activities = activities;
    }

    /**
     * @return the activity chosen, or null if none
     */
    public String getValue() {
        return value;
    }

    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        // A null title keeps the shell's default text.
        if (title != null)
            shell.setText(title);
    }

    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite)super.createDialogArea(parent);
        Label label = new Label(composite, SWT.WRAP);
        label.setText(message);
        combo = new Combo(composite, SWT.READ_ONLY);
        // activities must not be null; SWT rejects a null item array.
        combo.setItems(activities);
        combo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        int index = value == null ? -1 : combo.indexOf(value);
        // A null initial value, or one not in the list, selects the first activity. With no
        // activities nothing is selected, and OK gives null.
        combo.select(index < 0 ? 0 : index);
        return composite;
    }

    protected void okPressed() {
        // Read before super.okPressed, which closes the dialog and disposes the combo.
        value = combo.getSelectionIndex() < 0 ? null : combo.getItem(combo.getSelectionIndex());
        super.okPressed();
    }
}
