/*
 * Runs an operation synchronously inside a workspace operation. The class is its own
 * IWorkspaceRunnable, and its run() calls the operation stored by execute. No progress is shown,
 * and isCanceled always reports false.
 */
package com.bravoria.resourcemanagement.cmui;

import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.resourcemanagement.cmcommands.CMOperation;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public class DefaultProgressMechanism extends ProgressMechanism implements IWorkspaceRunnable {

	CMOperation operation;

	public DefaultProgressMechanism(String message, int size) {
		super(message, size);
	}

	protected void doMessage(String message) {
	}

	protected void doStart() {
	}

	protected void doStop() {
	}

	public void execute(CMOperation op) {
		this.operation = op;
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		try {
			// AVOID_UPDATE defers resource change notifications until the run ends. A
			// CoreException is logged, not rethrown.
			workspace.run(this, null, IWorkspace.AVOID_UPDATE, null);
		} catch (CoreException e) {
			ClearCasePlugin.logError(e.getMessage(), e);
		}
	}

	public boolean isCanceled() {
		return false;
	}

	public void run(IProgressMonitor monitor) {
		 operation.run();
	}

}
