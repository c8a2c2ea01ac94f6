package com.bravoria.clearcase.team.core;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPluginContribution;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.activities.WorkbenchActivityHelper;

public class CCPluginContribution implements Runnable, IPluginContribution   {
	
	// Interface to determine whether this plug-in should be allowed
	//
	public static boolean enableActivity()
	{
		CCPluginContribution pc = new CCPluginContribution();
		
        // We need to be in the UI thread to ask about the enablement of activities.
		// We're not in the UI thread and we can't get there without having a local
		// shell display object.  If the SWT display object is NULL, this indicates
		// that the UI thread is not running, so say "no" to activity enablement.
		
		// Get the local (java) workbench display object
		//
		boolean isRunning = PlatformUI.isWorkbenchRunning();
		// Display stays null when no workbench is running, and the answer is then false.
		Display disp = null;
		if( isRunning )	{
			IWorkbench wkb = PlatformUI.getWorkbench();
			if( wkb != null )
			{
				disp = wkb.getDisplay();		
			}
		}
		
		// Query activity enablement (will return false if null Display).
		//
		if( disp != null ) {
			// syncExec blocks until run finishes on the UI thread, so m_allowed is set before it
			// is read below.
			Display.getDefault().syncExec(pc);
			return pc.m_allowed;
		}
		else
		return false;
	}

	// Runnable: query activity enablement
	//
	public void run() {
		m_allowed = WorkbenchActivityHelper.allowUseOf(this);
	}
	
	// From IPluginContribution
	//
	public String getLocalId() {
		// The local id and plug-in id are the same string, PI_ID followed by ".linux".
		return ProviderBasePlugin.PI_ID.concat( ".linux" );
	}

	public String getPluginId() {
		return ProviderBasePlugin.PI_ID.concat( ".linux" );
	}

	// Privates
	//
	private CCPluginContribution() {
	}
	/**
	 * Starts false, so a query that never runs denies the activity.
	 */
	private boolean m_allowed = false;
}
