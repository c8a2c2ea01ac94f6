/* Stand-in for EPF Composer's library (EPF Composer cannot be had here): the places of an element's page and
 * resources in the library folder (<plug-in>/<type folder>/<name>.html, resources beside it), and the links
 * between pages. */
package org.eclipse.epf.library.util;

import java.io.File;

import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.util.UmaUtil;

public class ResourceHelper {

	private static final String RESOURCES = "resources" + File.separator; //$NON-NLS-1$

	private static String getPluginPath(MethodElement e) {
		MethodPlugin plugin = UmaUtil.getMethodPlugin(e);
		return plugin == null ? "" : plugin.getName() + File.separator; //$NON-NLS-1$
	}

	/** Returns the folder of the element's files, relative to the library folder. */
	public static String getElementPath(MethodElement e) {
		String type = e.getType().getName().toLowerCase();
		return getPluginPath(e) + type + (type.endsWith("s") ? "es" : "s") + File.separator; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public static String getElementResourcePath(MethodElement e) {
		return getElementPath(e) + RESOURCES;
	}

	public static String getPluginResourcePath(MethodElement e) {
		return getPluginPath(e) + RESOURCES;
	}

	public static String getFileName(MethodElement e, String extension) {
		return e.getName() + extension;
	}

	/** Returns the relative URL from the element's folder up to the library folder. */
	public static String getBackPath(MethodElement e) {
		StringBuffer back = new StringBuffer();
		String path = getElementPath(e);
		for (int i = path.indexOf(File.separatorChar); i >= 0; i = path.indexOf(File.separatorChar, i + 1)) {
			back.append("../"); //$NON-NLS-1$
		}
		return back.toString();
	}

	/** Returns the relative URL of the element's page from the page of another element. */
	public static String getUrl(MethodElement e, MethodElement from, String extension) {
		return getBackPath(from) + getElementPath(e).replace(File.separatorChar, '/') + getFileName(e, extension);
	}

	/** Returns the element's type as words, like "Tool Mentor". */
	public static String getElementTypeText(MethodElement e) {
		return e.getType().getName().replaceAll("([a-z])([A-Z])", "$1 $2"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Returns a link to the element showing its presentation name, with its type when asked. */
	public static String getElementLink(MethodElement e, boolean withType, String urlText) {
		String text = TngUtil.getPresentationName(e);
		if (withType) {
			return getElementLink(e, getElementTypeText(e) + ": " + text, urlText, "elementLinkWithType"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return getElementLink(e, text, urlText, "elementLink"); //$NON-NLS-1$
	}

	/** Returns a link to the element showing the text given. */
	public static String getElementLink(MethodElement e, String text, String urlText) {
		return getElementLink(e, text, urlText, "elementLinkWithUserText"); //$NON-NLS-1$
	}

	// urlText holds the link's attributes, its href among them
	private static String getElementLink(MethodElement e, String text, String urlText, String linkClass) {
		return "<a class=\"" + linkClass + "\" guid=\"" + e.getGuid() + "\" " + urlText + ">" + text + "</a>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}
}
