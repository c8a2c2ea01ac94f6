/*
 * Shows a progress dialog with an indeterminate bar as soon as it is constructed, then runs the
 * operation on a worker thread while the calling thread keeps dispatching UI events until it
 * finishes. stop() closes the dialog later on the UI thread, and the message and start hooks do
 * nothing.
 */
package com.bravoria.resourcemanagement.cmui;

import com.bravoria.resourcemanagement.cmcommands.CMOperation;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.widgets.Display;

public class ClearCaseDialogProgressMechanism extends ProgressMechanism {

	private ProgressMonitorDialog dialog;
	private IProgressMonitor monitor;
	private boolean isDone;

	public ClearCaseDialogProgressMechanism(String message, int size) {
		super(message, size);
		 dialog = new ProgressMonitorDialog(getShell());
		 dialog.open(); 
		 monitor = dialog.getProgressMonitor();
		 // UNKNOWN makes the bar indeterminate, so the size argument never affects the bar.
		 monitor.beginTask(message, IProgressMonitor.UNKNOWN);
	}

	protected void doMessage(String message) {
	}

	protected void doStart() {
	}

	protected void doStop() {
		monitor.done();
		dialog.close();
	}

	public void execute(final CMOperation op) {
		final Object finished = new Object();
		
		isDone = false;
		Runnable r = new Runnable() {
			public void run() {
				try {
					op.run();
				} finally {
					synchronized (finished) {
						finished.notifyAll();
						isDone = true;
					}
				}
			}
		};
		
		Thread t = new Thread(r, "ClearCaseDialogProgressMechanism");
		t.start();
		
		// blocking on the GUI-thread while still dispatching events
		final Display currentDisplay = Display.getCurrent();
		// The worker sets isDone in a finally block, so this loop ends even when op.run() throws.
		// Display.getCurrent() is null off a UI thread, so execute must be called from one.
		while (!isDone) {
			if (!currentDisplay.readAndDispatch()) {
				try {
					synchronized (finished) {
						finished.wait(100);
					}
				} catch (InterruptedException e) {
				}
			}
		}
	}

	public boolean isCanceled() {
		return monitor.isCanceled();
	}
	
	@Override
	public void stop() {
	    Runnable ru = new Runnable() {
	    	public void run() {
	    		doStop();
	    	}
	    };	

	    Display.getDefault().asyncExec(ru);
	}
	

}
