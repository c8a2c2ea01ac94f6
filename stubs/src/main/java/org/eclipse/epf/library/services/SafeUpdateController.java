/* Stand-in for EPF Composer's library (EPF Composer cannot be had here): runs code on the user interface thread. */
package org.eclipse.epf.library.services;

import org.eclipse.swt.widgets.Display;

public class SafeUpdateController {

	public static void syncExec(Runnable runnable) {
		if (Display.getCurrent() != null) {
			runnable.run();
		} else {
			Display.getDefault().syncExec(runnable);
		}
	}
}
