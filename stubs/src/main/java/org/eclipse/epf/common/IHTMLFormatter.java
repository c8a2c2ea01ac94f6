/* Stand-in for EPF Composer's common plug-in (EPF Composer cannot be had here): formats rich text. */
package org.eclipse.epf.common;

import java.io.IOException;

public interface IHTMLFormatter {

	/** Returns the HTML text made well formed and laid out. */
	String formatHTML(String html) throws IOException;
}
