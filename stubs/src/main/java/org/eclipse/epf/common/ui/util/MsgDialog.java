/* Stand-in for EPF Composer's common plug-in (EPF Composer cannot be had here): message dialogs of a plug-in. */
package org.eclipse.epf.common.ui.util;

import org.eclipse.jface.dialogs.MessageDialog;

public class MsgDialog {

	public void displayInfo(String title, String message) {
		MessageDialog.openInformation(MsgBox.getDefaultShell(), title, message);
	}

	public void displayError(String title, String message) {
		MessageDialog.openError(MsgBox.getDefaultShell(), title, message);
	}
}
