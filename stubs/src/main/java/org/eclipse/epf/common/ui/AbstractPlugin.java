/* Stand-in for EPF Composer's common plug-in (EPF Composer cannot be had here): the base of its user interface
 * plug-ins. Outside a running platform (no bundle), the plug-in keeps its preferences in memory. */
package org.eclipse.epf.common.ui;

import org.eclipse.epf.common.serviceability.Logger;
import org.eclipse.epf.common.ui.util.MsgDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public abstract class AbstractPlugin extends AbstractUIPlugin {

	private Logger logger;

	private MsgDialog msgDialog;

	private IPreferenceStore preferenceStore;

	/** Returns the bundle's name, or the plug-in's package outside a running platform. */
	public String getId() {
		return getBundle() != null ? getBundle().getSymbolicName() : getClass().getPackage().getName();
	}

	public Logger getLogger() {
		if (logger == null) {
			logger = new Logger(getId());
		}
		return logger;
	}

	public MsgDialog getMsgDialog() {
		if (msgDialog == null) {
			msgDialog = new MsgDialog();
		}
		return msgDialog;
	}

	/** Returns the image of the plug-in's icons folder at the path. */
	public ImageDescriptor getImageDescriptor(String relativePath) {
		return ImageDescriptor.createFromURL(getClass().getResource("/icons/" + relativePath)); //$NON-NLS-1$
	}

	public IPreferenceStore getPreferenceStore() {
		if (getBundle() != null) {
			return super.getPreferenceStore();
		}
		if (preferenceStore == null) {
			preferenceStore = new PreferenceStore();
		}
		return preferenceStore;
	}
}
