/* Stand-in for EPF Composer's common plug-in (EPF Composer cannot be had here): the common preferences, kept in
 * the common plug-in's preference store. */
package org.eclipse.epf.common.ui.util;

import org.eclipse.epf.common.CommonPlugin;

public class CommonPreferences {

	/** How many entries the history lists (like recent files) keep. */
	public static final String PREFERENCE_HISTORY_SIZE = "preferenceHistorySize"; //$NON-NLS-1$

	private static final int DEFAULT_PREFERENCE_HISTORY_SIZE = 10;

	/** Returns the history size set, 0 when none is. */
	public static int getPreferenceHistorySize() {
		return CommonPlugin.getDefault().getPreferenceStore().getInt(PREFERENCE_HISTORY_SIZE);
	}

	public static int getDefaultPreferenceHistorySize() {
		return DEFAULT_PREFERENCE_HISTORY_SIZE;
	}
}
