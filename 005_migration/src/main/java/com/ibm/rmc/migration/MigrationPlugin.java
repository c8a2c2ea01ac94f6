package com.ibm.rmc.migration;

import com.ibm.cic.licensing.common.LicenseCheck;

import org.eclipse.epf.common.ui.AbstractPlugin;
import org.osgi.framework.BundleContext;

/**
 *         The main plugin class to be used in the desktop.
 */
public class MigrationPlugin extends AbstractPlugin
{

	/**
	 * Set by the constructor and cleared in stop, so getDefault returns null before the plugin is
	 * constructed and after it stops.
	 */
	private static MigrationPlugin plugin;

	/**
	 * The constructor.
	 */
	public MigrationPlugin()
	{
		plugin = this;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception
	{
		super.start(context);
		// The license is requested only after the base plugin has finished starting.
		LicenseCheck.requestLicense(this, "com.ibm.rmc.common", "7.5.0");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception
	{
		super.stop(context);
		// Cleared after super.stop so the instance stays reachable while the base class shuts
		// down.
		plugin = null;
	}

	/**
	 * Returns the shared instance.
	 */
	public static MigrationPlugin getDefault()
	{
		return plugin;
	}
}
