/* Stand-in for EPF Composer's common plug-in (EPF Composer cannot be had here): its plug-in class, made on first
 * use outside a running platform. */
package org.eclipse.epf.common;

import org.eclipse.epf.common.ui.AbstractPlugin;

public class CommonPlugin extends AbstractPlugin {

	private static CommonPlugin plugin;

	public CommonPlugin() {
		plugin = this;
	}

	public static CommonPlugin getDefault() {
		if (plugin == null) {
			new CommonPlugin();
		}
		return plugin;
	}
}
