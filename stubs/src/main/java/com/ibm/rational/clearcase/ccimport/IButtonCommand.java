/*
 * Stand-in for IBM's ClearCase import library (com.ibm.rational.clearcase.ccimport),
 * which cannot be had: only the members the ClearCase plug-in calls.
 */
package com.ibm.rational.clearcase.ccimport;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * An import provider that contributes a button to the view selection dialog.
 */
public interface IButtonCommand
{
	public Button createDialogButton(SelectViewDialog dlg, Composite parent, int buttonId);
}
