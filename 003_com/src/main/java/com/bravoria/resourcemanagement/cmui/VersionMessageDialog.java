package com.bravoria.resourcemanagement.cmui;

import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

/**
 * Message dialog with a "do not show again" checkbox. The checkbox state is written to the plugin
 * preference store each time it is toggled.
 */
public class VersionMessageDialog extends MessageDialog implements Listener
{
    private Button doNotShowAgain = null;

    public VersionMessageDialog(Shell parentShell,String dialogTitle, Image dialogTitleImage, String dialogMessage, 
                                int dialogImageType, String[] dialogButtonLabels,int defaultIndex)
    {
        super(parentShell,dialogTitle,dialogTitleImage,dialogMessage,dialogImageType,dialogButtonLabels,defaultIndex);
    }

    /**
     * This method is used to create the ClearCaseVersionDialog's checkbox.
     */
    protected Composite createCheckBox(Composite group, String label)
    {
        // Create and configure the composite widget and its grid data.
        Composite composite = new Composite(group, SWT.NONE);
        composite.setLayout(new GridLayout());
        composite.setLayoutData(new GridData(
            GridData.HORIZONTAL_ALIGN_FILL
            | GridData.HORIZONTAL_ALIGN_BEGINNING
            | GridData.VERTICAL_ALIGN_FILL
            | GridData.GRAB_HORIZONTAL
            | GridData.GRAB_VERTICAL));

        // Create and configure the "do not show again" checkbox.
        doNotShowAgain = new Button(composite, SWT.CHECK | SWT.RIGHT);
        doNotShowAgain.setText(label);
        // The dialog itself is the listener; handleEvent filters events by their source widget.
        doNotShowAgain.addListener(SWT.Selection, this);
        doNotShowAgain.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));

        return composite;
    }

    /**
     * This method is used to create the ClearCaseVersionDialog's custom area.
     */
    protected Control createCustomArea(Composite parent)
    {
        // MessageDialog calls this while building its area, so the checkbox appears beneath the
        // message.
        return createCheckBox(parent, ResourceClass.GetResourceString("ClearCaseVersionDialog.checkbox")); //$NON-NLS-1$        
    }

    /**
     * This method is used to handle shell event actions.
     * @see org.eclipse.swt.widgets.Listener
     * @see org.eclipse.swt.widgets.Event
     */    
    public void handleEvent(Event event)
    {
        Widget source = event.widget;

        // Each toggle is stored at once. Unchecking writes false, and the value is kept whichever
        // button later closes the dialog. The key must match wherever this preference is read.
        if( source == doNotShowAgain)
        {
            //
            // write the setting to the preference file
            //
            IPreferenceStore store = ClearCasePlugin.getPlugin().getPreferenceStore();
            store.setValue("com.bravoria.resourcemanagement.cmui.DoNotShowVersionMsg", doNotShowAgain.getSelection());
        }
    }
}
