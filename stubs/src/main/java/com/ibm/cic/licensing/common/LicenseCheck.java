/* Stand-in for IBM's licensing (not to be had here): the licence check of IBM's plug-ins. No licence can be had,
 * so every request is refused, and the plug-in asking does not start. */
package com.ibm.cic.licensing.common;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;

public class LicenseCheck {

	public static void requestLicense(Plugin plugin, String featureId, String version) throws CoreException {
		throw new CoreException(new Status(IStatus.ERROR, featureId,
				"No licence for " + featureId + " " + version + " can be had.")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
