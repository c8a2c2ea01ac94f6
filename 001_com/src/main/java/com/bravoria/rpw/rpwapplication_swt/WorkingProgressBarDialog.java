/*
 * Runs one IRPWProgressBar job through a JFace ProgressMonitorDialog. A parent shell may be passed
 * in; otherwise start creates its own Display and Shell on first use and keeps them for later
 * calls. The job is passed to run with fork set to true, so it runs on a separate thread, and
 * enableCancel decides whether the dialog offers cancelling.
 */
package com.bravoria.rpw.rpwapplication_swt;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Runs an IRPWProgressBar job inside a progress monitor dialog.
 */
public class WorkingProgressBarDialog
{
	protected boolean enableCancel = false;
      
	protected IRPWProgressBar theWorkDialog = null;
	Shell theDialogFrame = null;
		
	/**
	 * Creates the dialog for the given job.
	 * @param pProgressDialog : The job that needs to be performed
	 */
	public WorkingProgressBarDialog( IRPWProgressBar pProgressDialog, boolean pEnableCancel )
	{
		theWorkDialog = pProgressDialog;
		enableCancel = pEnableCancel;		
	}
	 
	public void setProgressBar( IRPWProgressBar pProgressBar )
	{
		theWorkDialog = pProgressBar;	
	}
	 
	public WorkingProgressBarDialog( Shell pShell, IRPWProgressBar pProgressDialog, boolean pEnableCancel )
	{
		theWorkDialog = pProgressDialog;
		enableCancel = pEnableCancel;
		this.theDialogFrame = pShell;		
	}

	public void start()
	{ 
		try
		{
			if( theDialogFrame == null )
			{
				Display theDisplay = new Display();		
				theDialogFrame = new Shell( theDisplay, 3312 );
			}			
			
			ProgressMonitorDialog theDlg = new ProgressMonitorDialog( theDialogFrame );			
			theDlg.run( true, enableCancel, theWorkDialog );
		}
		catch(InvocationTargetException e)
		{
		  // A failure inside the job reaches the caller unchecked, with the job's own exception as
		  // the cause.
		  throw new RuntimeException( e.getCause() );
		}
		catch(InterruptedException e)
		{
			// An interruption, which JFace uses to report that the job was cancelled, is not
			// rethrown; the job is told to stop instead.
			theWorkDialog.stop();
			System.out.println("WorkingProgressBar:" + e.getMessage());
        }	
	}
}
