/* Stand-in for EPF Composer's common plug-in (EPF Composer cannot be had here): the shell to open dialogs on. */
package org.eclipse.epf.common.ui.util;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class MsgBox {

	/** Returns the active shell, else the first shell, else a new one. */
	public static Shell getDefaultShell() {
		Display display = Display.getCurrent() != null ? Display.getCurrent() : Display.getDefault();
		Shell shell = display.getActiveShell();
		if (shell == null) {
			Shell[] shells = display.getShells();
			shell = shells.length > 0 ? shells[0] : new Shell(display);
		}
		return shell;
	}
}
