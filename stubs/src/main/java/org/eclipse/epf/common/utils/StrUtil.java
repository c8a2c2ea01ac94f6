/* Stand-in for EPF Composer's common plug-in (EPF Composer cannot be had here): string helpers. */
package org.eclipse.epf.common.utils;

import java.util.List;

@SuppressWarnings("rawtypes")
public class StrUtil {

	/** Returns the text of the HTML without its tags, its entities decoded and its white space folded. */
	public static String getPlainText(String html) {
		if (html == null) {
			return ""; //$NON-NLS-1$
		}
		String text = html.replaceAll("<[^>]*>", ""); //$NON-NLS-1$ //$NON-NLS-2$
		text = text.replaceAll("&nbsp;|&#160;", " ").replaceAll("&lt;", "<").replaceAll("&gt;", ">") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
				.replaceAll("&quot;", "\"").replaceAll("&amp;", "&"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		return text.replaceAll("\\s+", " ").trim(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static String[] convertListToStrArray(List list) {
		String[] strings = new String[list.size()];
		for (int i = 0; i < strings.length; i++) {
			strings[i] = (String) list.get(i);
		}
		return strings;
	}
}
