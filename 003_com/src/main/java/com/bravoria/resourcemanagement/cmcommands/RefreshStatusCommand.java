package com.bravoria.resourcemanagement.cmcommands;

import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.clearcase.RSCMService;
import com.bravoria.resourcemanagement.cmframework.CMOperations;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmui.ElementSelectionDialog;
import com.bravoria.resourcemanagement.cmutil.CMTypeConverter;
import com.bravoria.resourcemanagement.cmutil.CMUnitUtil;
import com.bravoria.resourcemanagement.cmutil.RecursiveListCreator;
import com.bravoria.resourcemanagement.cmutil.SelectionMapToCMUnits;
import com.bravoria.resourcemanagement.cmutil.UnitStatusCache;

import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 *<B>Command to refresh the source control status of the selected units.</B>
 *<P>
 *The refresh itself runs in a background job that queries the status
 *through the CMOperations receiver and then updates the UI.
 */

public class RefreshStatusCommand extends Command
{
	/**
	 * Only setCommandReceiver assigns this field, so it must be called before a refresh job runs.
	 */
	private CMOperations receiver=null;

	/**
	 *Constructor of the class<BR>
	 *Sets the image label etc. based on resources
	 */
	public RefreshStatusCommand( CMOperations aProvider, int aGroup )
	{
		super( aGroup, aProvider );
		setImageFile("refresh");
		m_menuText = new String(ResourceClass.GetResourceString("IDS_REFRESHSTATUS_MNU"));
		m_buttonText = new String(ResourceClass.GetResourceString("IDS_REFRESHSTATUS_BTN"));
		m_promptText = new String(ResourceClass.GetResourceString("IDS_REFRESHSTATUS_PROMPT"));
	}
	
	/**
	 *Update status of the connected nodes in the selection
	 *using the receiver's queryStatus() method
	 */
		
	public void execute(final UnitStatusCache models) 
	{        
		// Always true here, so the selection dialog opens whenever connected units remain after
		// filtering.
		boolean useElementSD=true;

		// A null selection is only logged; no dialog is shown and no job is scheduled.
		if (models == null)
		{
			ClearCasePlugin.logTraceOptional("Execute called with nothing selected.", 3, false, null);
			return;
		}
		
		// Dialog used to determine which units the user wants to refresh.
		ElementSelectionDialog frmElems = null;

		int cmd = 11;
		// Keep only units whose model is connected.
		CMUnitUtil.hasUnitsLike(models, CMUnitUtil.Filters.ModelConnected, CMUnitUtil.FilterType.ALL, true, false);
		// Only show dialog if the option is enabled.
		// Otherwise, just do the operation on all selected units.
		if (useElementSD && !models.isEmpty())
		{
			frmElems = new ElementSelectionDialog(Display.getCurrent().getActiveShell(),
												models, cmd, 
												ResourceClass.GetResourceString("elementSelectionDialog.Refresh_Source_Control_Status"),
												true);
			frmElems.open();
		}

		// The shell is read here on the UI thread, because Display.getCurrent() returns null on
		// the job's worker thread.
		final Shell shell = Display.getCurrent().getActiveShell();
		String rfString = ResourceClass.GetResourceString("IDS_REFRESHSTATUS_BTN");
		// When no dialog was shown, frmElems is null and the job skips the status query.
		SCMRefreshJob rJob = new SCMRefreshJob("ClearCase SCM -- " + rfString, models, shell, frmElems);
		rJob.schedule();
	}
          
	/**
	 *Get the receiver object
	 */
	public ICMCommandReceiver getCommandReceiver() 
	{
		return receiver;
	}

	/**
	 *Query status of the given units.
	 * 
	 *@return 4 (enabled) if any connected units exist, 0 otherwise
	 */
	public int  queryStatus(final UnitStatusCache models) 
	{
		int status = 0;
		// Null or empty selections leave the command disabled.
		if ( models == null || models.isEmpty())
		{
		    return status;
		}
        if( !models.getAllUnits().isEmpty() )
        {
			// One connected unit is enough to enable the command.
			boolean flag = CMUnitUtil.hasUnitsLike( models.getAllUnits(), CMUnitUtil.Filters.ModelConnected, CMUnitUtil.FilterType.ATLEASTONE, false, false );
	        if( flag ) status = 4;
        }  
		return status;
	}

	/**
	 *Set the receiver for the class
	 */
	public void setCommandReceiver(ICMCommandReceiver receiver) 
	{
		this.receiver=(CMOperations)receiver;
	}
	
	public String getOp() {
		return "Refresh";
	}


	/**
	 * This class runs the actual refresh operation in a background job.
	 */
	private class SCMRefreshJob extends Job {
		private UnitStatusCache models = null;
        private Shell shell = null;
        private ElementSelectionDialog frmElems = null;
        
        /**
         * @param name Name of the job
         * @param models Models/units whose statuses need to be refreshed.
         * @param shell The active shell when the command was executed.
         * @param frmElems The element selection dialog, or null if none was shown.
         */        
		public SCMRefreshJob(String name, UnitStatusCache models, Shell shell, ElementSelectionDialog frmElems) {
			super(name);
			this.models = models;
            this.shell = shell;
            this.frmElems = frmElems;
		}
		
		
		/**
		 * Refreshes the status of the units and updates the UI asynchronously.
		 */
		protected IStatus run(IProgressMonitor monitor)
		{
			final RSCMService cmService;
			// Jobs run on pooled threads, so the thread's own name is saved here and restored
			// before returning.
			String originalName = Thread.currentThread().getName();
			
			Thread.currentThread().setName("SCM Status Refresh");
			cmService = (RSCMService)ClearCasePlugin.getCMService();

			// Check whether the refresh should be recursive.
			Boolean enabled = (Boolean)cmService.getPreference("com.bravoria.resourcemanagement.cmui.RefreshRecursive",
							1);

			// When the RefreshRecursive preference is set, the selection is replaced by the
			// recursively expanded list.
			if (enabled)
			{
				// Expand the selection to the resources that are to be refreshed recursively.
				Vector vResources = CMTypeConverter.getVectorFromUSCache(models);
				Vector vModels = RecursiveListCreator.listToRecurse(vResources, monitor);

				// This clears the cache object that execute passed in; only then does the local
				// reference switch to the cache built from the expanded list.
				models.clear();
				models = CMTypeConverter.getUSCacheFromVector(vModels);
			}
			
			// Only refresh if units remain and the dialog was confirmed.
			if (!models.isEmpty() && frmElems != null && frmElems.okaySelected)
			{
				// The status query runs on the job thread, while the UI update is posted to the UI
				// thread with asyncExec, because SWT widgets may only be touched there.
				receiver.queryStatus(models);
				
                // Final copies let the anonymous Runnable capture the service and the cache that
                // was actually refreshed.
                final RSCMService fcmService = cmService;
                final UnitStatusCache fmodels = models;
                Display.getDefault().asyncExec(new Runnable()  {
                    public void run()  {
                        fcmService.updateUIFromCommand(new SelectionMapToCMUnits(fmodels.getAllUnitsAsStructuredSelection(), fmodels.getAllUnitsAsStructuredSelection(), fmodels), false);
                    }
                    
                });
			}

			Thread.currentThread().setName(originalName);
			
			return Status.OK_STATUS;
		}
	}
}
