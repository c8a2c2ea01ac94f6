/*
 * Opens a progress dialog whose bar has size steps, and each message() advances it by one step.
 * execute() starts the operation on a new thread and returns at once.
 */
package com.bravoria.resourcemanagement.cmui;

import com.bravoria.resourcemanagement.cmcommands.CMOperation;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;

public class DialogProgressMechanism extends ProgressMechanism {

	private ProgressMonitorDialog dialog;
	private IProgressMonitor monitor;

	public DialogProgressMechanism(String message, int size) {
		super(message, size);
		 dialog = new ProgressMonitorDialog(getShell());
		 dialog.open(); 
		 monitor = dialog.getProgressMonitor();
		 monitor.beginTask(message, (int) size);
	}

	protected void doMessage(String message) {
		monitor.subTask(message);
		monitor.worked(1);
	}

	protected void doStart() {
		dialog.setCancelable(true);
	}

	protected void doStop() {
		monitor.done();
		dialog.close();
	}

	public void execute(CMOperation op) {
		String name = op.getResourcePrefix() + " operation";
		// Does not wait for the operation, so the dialog stays open until stop() is called. The
		// thread name comes from the operation's resource prefix.
		new Thread(op, name).start();
	}

	public boolean isCanceled() {
		return monitor.isCanceled();
	}

}
