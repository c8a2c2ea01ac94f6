/* Stand-in for EPF Composer's common plug-in (EPF Composer cannot be had here): a plug-in's error log, written to
 * the standard error stream. */
package org.eclipse.epf.common.serviceability;

public class Logger {

	private String pluginId;

	public Logger(String pluginId) {
		this.pluginId = pluginId;
	}

	public void logError(Throwable th) {
		System.err.println(pluginId + ": " + th); //$NON-NLS-1$
		th.printStackTrace();
	}
}
