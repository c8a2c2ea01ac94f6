/* Stand-in for EPF Composer's common plug-in (EPF Composer cannot be had here): the extension that formats rich
 * text. No other plug-in contributes one here, so the JTidy formatter is the one returned. */
package org.eclipse.epf.common.utils;

import org.eclipse.epf.common.html.HTMLFormatter;

public class ExtensionHelper {

	public static Object createExtensionForJTidy(String pluginId, String extensionPoint) {
		return new HTMLFormatter();
	}
}
