/*
 * Starts check-in merges for a set of CheckinProxy items, either one at a time, through the shared
 * CheckinProxy.waitForCheckInQueue, or as silent merges when no workbench window is available. The
 * constructor drops items already in that queue, unless a single item is given and
 * isMultipleCheckin is false. The public execute() finds a shell on the UI thread and hands it to
 * execute(Shell). When no workbench window exists it instead asks for confirmation, runs run()
 * under a progress dialog, and lists the items whose silent merge failed.
 */
package com.bravoria.resourcemanagement.cmscc;

import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

class MultipleCheckin implements IRunnableWithProgress
{
	/**
	 * Keeps the full input array so the "already in queue" message can still list the items after
	 * filtering leaves proxies empty.
	 */
	CheckinProxy[] requireMergeproxies;
	CheckinProxy[] proxies;
	boolean isMultipleCheckin;
	CheckinProxy[] requireVisualMergeItems;

	public MultipleCheckin(CheckinProxy[] proxies, boolean isMultipleCheckin)
	{
		requireMergeproxies = proxies;
		this.isMultipleCheckin = isMultipleCheckin;
		
		if( (!isMultipleCheckin) && (proxies.length == 1))
			this.proxies = proxies;
		else
			this.proxies = CheckinProxy.waitForCheckInQueue.findItemsNotInQueue(proxies);
	}

	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException 
	{
        ArrayList conflictItems = new ArrayList();
        
		// Total work is proxies.length + 1, and the loop reports one unit per item.
		monitor.beginTask(CheckinProxy.TITLE, proxies.length + 1);
    
		for(int i=0;i<proxies.length;i++)
		{
			CheckinProxy proxy = proxies[i];
			
			String taskName = ResourceClass.GetResourceString("CheckinProxy.ProgressMonitorTask", new String[]{String.valueOf(i+1), String.valueOf(proxies.length),proxy.getLocalFile().getName()});
			monitor.setTaskName(taskName);
            
            String subtaskName = ProxyUtil.trimPath(proxy.getLocalFilePath());
			monitor.subTask(subtaskName);
			monitor.internalWorked(1);
            
			// Items whose silent merge returns false are collected for the visual-merge message
			// shown afterwards.
			if(!proxy.doSilentMerge())
				conflictItems.add(proxy);
				
            // Cancelling returns early, which skips done() and leaves requireVisualMergeItems
            // null, so no visual-merge message appears.
            if(monitor.isCanceled())
              return;
		}
		
		monitor.done();

		if(conflictItems.size() == 0)
			return;
			
		requireVisualMergeItems = new CheckinProxy[conflictItems.size()];
		conflictItems.toArray(requireVisualMergeItems);
		
	}

	private void execute(Shell shell)
	{
		CheckinQueue queue = CheckinProxy.waitForCheckInQueue;
		
		// An empty proxies array means every item was already queued, so the user is only told so.
		if((proxies == null) || (proxies.length == 0))
		{
			if((requireMergeproxies != null) && (requireMergeproxies.length > 0))
			{
				String title = ResourceClass.GetResourceString("CheckinProxy.MergeQueueTitle");
				String msg = ResourceClass.GetResourceString("CheckinProxy.MergeQueuePrompt_InQueue", new String[]{CheckinQueue.listCheckinProxy(requireMergeproxies)});
				MessageDialog.openInformation(null, title, msg);
			}
			return;
		}
		
		// A single item is merged directly, after a yes to its prompt, when the queue is empty or
		// this is not a multiple check-in.
		if((proxies.length == 1) && ((queue.size() == 0) || !isMultipleCheckin))
		{
			if(proxies[0].promptForMergeOption(shell) == SWT.YES)
				proxies[0].processMergeRequest();
		}
		else
		{
			// Whether to confirm is decided before adding, so the prompt appears only when the
			// queue already held items; declining clears the whole queue, earlier items included.
			boolean prompt = queue.size() > 0;
			queue.addProxies(proxies);
			
			if(prompt)
			{
				String title = ResourceClass.GetResourceString("CheckinProxy.MergeQueueTitle");
				String msg = ResourceClass.GetResourceString("CheckinProxy.MergeQueuePrompt_AddToQueue", new String[]{queue.listItemsInQueue(proxies.length)});
				if(!MessageDialog.openConfirm(null, title, msg))
				{
					queue.clear();
					return;
				}
			}
			queue.startProcessItems();
		}
	}

 	public void execute()
 	{
		// Display.getCurrent() returns null off the UI thread, which sends the work through
		// syncExec below.
		Display display = Display.getCurrent();
		Shell shell = null;
		
		if(display != null && display.getActiveShell() != null)
 		{
			shell = display.getActiveShell();
			if(shell != null)
				execute(shell);
		}
 		else
 		{
			display = Display.getDefault();
			display.syncExec(
			  new Runnable()
			  {
				  public void run()
				  {
					Shell sh = null;
					Shell tempShell = null;
					try
					{
						IWorkbenchWindow win = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
						boolean workbenchIsClosed =  false;

						if(win != null)
							sh = win.getShell();
						else
							workbenchIsClosed = true;
						
						if(sh == null)
						{
							// A temporary shell stands in when no window shell exists, and the
							// finally block disposes of it.
							tempShell = new Shell(Display.getDefault());
							sh = tempShell;
						}
						
						if(workbenchIsClosed)
						{
							String title = ResourceClass.GetResourceString("CheckinProxy.SilentMergeTitle");
							String msg = ResourceClass.GetResourceString("CheckinProxy.SilentMergePrompt", new String[]{CheckinQueue.listCheckinProxy(proxies)});
							if(MessageDialog.openConfirm(sh, title, msg)) 
							{
								// run in progress monitor
								ProgressMonitorDialog dlg = new ProgressMonitorDialog(sh);
								// Runs this object's run(IProgressMonitor) forked and cancellable;
								// any exception it throws is printed by the catch below.
								dlg.run(true, true, MultipleCheckin.this);
								
								if((requireVisualMergeItems != null) && (requireVisualMergeItems.length > 0))
								{
 									final String prompt = ResourceClass.GetResourceString("CheckinProxy.VisualMergeRequiredPrompt", new String[]{CheckinQueue.listCheckinProxy(requireVisualMergeItems)});
									Display.getDefault().syncExec(
  										new Runnable()
  										{
   										 public void run()
   										 {
											 String caption = ResourceClass.GetResourceString("CheckinProxy.VisualMergeRequiredTitle");
												MessageDialog.openInformation(null, caption, prompt);
   										 }
  									  });
								}
							}
							// The queue is cleared whether or not the user confirmed the silent
							// merge.
							CheckinProxy.waitForCheckInQueue.clear();
						}
						else
							execute(sh);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					finally
					{
						if(tempShell != null && !tempShell.isDisposed())
							tempShell.dispose();
					}
				  }
				}
			);
 		}
 	}
}
