/*
 * Base class for progress feedback around a CMOperation. message, start and stop wrap the subclass
 * hooks in runnables and run them synchronously on the display of the shell captured at
 * construction. Subclasses decide how execute runs the operation and whether it can be canceled.
 */
package com.bravoria.resourcemanagement.cmui;

import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.resourcemanagement.cmcommands.CMOperation;

import org.eclipse.swt.widgets.Shell;

public abstract class ProgressMechanism {

	private class Message implements Runnable {
		private String message;
		public Message(String message) {
			this.message = message;
		}
		public void run() {
			doMessage(message);
		}
	}
	
	private Shell shell;
	private String startMessage;
	private int size;

	public ProgressMechanism(String message, int size) {
		startMessage = message;
		this.size = size;
		// The shell is taken only when an active workbench window exists. With a null shell,
		// update() silently drops every message, start and stop call.
		if (ClearCasePlugin.getActiveWorkbenchWindow() != null)
			shell = ClearCasePlugin.getActiveShell();
		else
			shell = null;
	}

	protected abstract void doMessage(String message);
	protected abstract void doStart();
	protected abstract void doStop();

	public abstract void execute(CMOperation op);

	protected final Shell getShell() {
		return shell;
	}

	public abstract boolean isCanceled();
	
	public void message(final String message) {
		update(new Message(message));
	}

	public void start() {
		update(new Runnable() {
			public void run() {
				doStart();
			}
		});
	}

	public void stop() {
		update(new Runnable() {
			public void run() {
				doStop();
			}
		});
	}

	private void update(Runnable r) {
		if (getShell() != null)
			getShell().getDisplay().syncExec(r);
	}
	
}
