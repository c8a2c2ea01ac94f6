package com.bravoria.clearcase.team.ui;

import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class ProviderBaseUIPlugin extends AbstractUIPlugin
{
	public static final String ID = "com.bravoria.clearcase.team.ui"; //$NON-NLS-1$
	
	//The shared instance.
	private static ProviderBaseUIPlugin plugin;
	
	public ProviderBaseUIPlugin()
	{
		// Records the instance the platform creates; getPlugin() returns null until this
		// constructor has run, and the most recently constructed instance afterwards.
		plugin = this;
	}

    /**
     * Start up the UI plugin.
     */
    public void startup() throws CoreException
    {
        // Looks up a resource string so the localization resources get loaded;
        // the result itself is not used.
        ResourceClass.GetResourceString("ProviderBaseUIPlugin.CoreException");
    }
    
	public static ProviderBaseUIPlugin getPlugin()
	{
		return plugin;
	}
}
