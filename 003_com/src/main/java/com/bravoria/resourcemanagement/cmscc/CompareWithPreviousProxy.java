/*
 * Compares a workspace element with its ClearCase predecessor in a visual compare tool. execute
 * resolves the predecessor path and fetches that version into a temp file that carries the
 * workspace file's extension. For "ccdirectory" types it also fetches the current folder into a
 * second temp file; for other types it compares against the workspace file directly. It passes
 * itself to ReflectiveMergeFacadeProxy.visualCompare as the DisposeListener, so widgetDisposed can
 * store the session outcome in visualCompareSessionCreated, which execute reads after the call
 * returns.
 */
package com.bravoria.resourcemanagement.cmscc;

import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;

import java.io.File;
import java.io.IOException;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

/**
 * The class encapsulate the behavior related to the "Compare with Previous" command.
 */
public class CompareWithPreviousProxy implements DisposeListener {
	String workspaceFilePath;
	String fileType;

	/**
	 * Tri-state result: null means no dispose notice has arrived, TRUE or FALSE is what
	 * widgetDisposed recorded.
	 */
	Boolean visualCompareSessionCreated;

	static final String TITLE = ResourceClass.GetResourceString("CompareWithPreviousProxy.Title");

	public CompareWithPreviousProxy(String path, String fileType) {
		workspaceFilePath = path;
		this.fileType = fileType;
	}

	/*
	 * Do "Compare with Previous"
	 */
	public boolean execute() {
		File tempWorkspaceFile = null;
		File tempPreviousFile = null;
		File ancestor = null;

		try {
			// Reset on every run so an outcome recorded by an earlier execute is not mistaken for
			// this one.
			visualCompareSessionCreated = null;

			String ccPredecessorPath = ProxyUtil.getPredecessorPath(workspaceFilePath);

			String leafName = new File(workspaceFilePath).getName();
			String extension;
			// Keeps the extension including the dot, e.g. "Main.java" gives ".java"; a name with
			// no dot, e.g. "Makefile", gives an empty suffix.
			int dotIndex = leafName.lastIndexOf('.');
			if (dotIndex >= 0) {
				extension = leafName.substring(dotIndex);
			} else {
				extension = new String();
			}

			tempPreviousFile = File.createTempFile("Previous", extension);
			if (tempPreviousFile == null) {
				return false;
			}
			String tempPreviousFilePath = tempPreviousFile.getAbsolutePath();

			File left, right;

			// Folder versions both have to be fetched as temp copies, because the workspace path
			// itself is not used as the right side here.
			if (fileType.endsWith("ccdirectory")) {
				if (!ProxyUtil.fetchClearCaseFolder(ccPredecessorPath, tempPreviousFilePath)) {
					String msg = ResourceClass.GetResourceString("CompareWithPreviousProxy.GetBaseVersionFailed", new String[] { ccPredecessorPath });
					ProxyUtil.showErrorMsg(TITLE, msg);
					return false;
				}

				tempWorkspaceFile = File.createTempFile("Current", extension);
				if (!ProxyUtil.fetchClearCaseFolder(workspaceFilePath, tempWorkspaceFile.getAbsolutePath())) {
					String msg = ResourceClass.GetResourceString("CompareWithPreviousProxy.GetCurrentVersionFailed", new String[] { workspaceFilePath });
					ProxyUtil.showErrorMsg(TITLE, msg);
					return false;
				}

				left = tempPreviousFile;
				right = tempWorkspaceFile;
			} else {
				if (!ProxyUtil.fetchClearCaseFile(ccPredecessorPath, tempPreviousFilePath)) {
					String msg = ResourceClass.GetResourceString("CompareWithPreviousProxy.GetBaseVersionFailed", new String[] { ccPredecessorPath });
					ProxyUtil.showErrorMsg(TITLE, msg);
					return false;
				}

				left = tempPreviousFile;
				// Only the predecessor is a temp copy here; tempWorkspaceFile stays null, so the
				// finally block never deletes the real workspace file.
				right = new File(workspaceFilePath);
			}

			// Labels pair with the sides: the predecessor path for left and the workspace path for
			// right.
			String labels[] = new String[2];
			labels[0] = ccPredecessorPath;
			labels[1] = workspaceFilePath;

			ReflectiveMergeFacadeProxy proxy = new ReflectiveMergeFacadeProxy();
			// ancestor is always null here, so the tool gets a two-way compare with no baseline.
			int ret = proxy.visualCompare(fileType, ancestor, left, right, labels, this);
			if (ret != IReflectiveMergeFacadeProxy.NO_ERROR) {
				//can't open the tool
				return false;
			}

			// No dispose notice before visualCompare returned counts as success.
			if (visualCompareSessionCreated == null)
				return true;

			return visualCompareSessionCreated.booleanValue();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// Runs on every exit, including the early returns after a failed fetch, so temp copies
			// are removed whenever they exist.
			if (tempPreviousFile != null && tempPreviousFile.exists())
				tempPreviousFile.delete();

			if (tempWorkspaceFile != null && tempWorkspaceFile.exists())
				tempWorkspaceFile.delete();
		}

	}

	/* 
	 * @see org.eclipse.swt.events.DisposeListener#widgetDisposed(org.eclipse.swt.events.DisposeEvent)
	 * Whether a Rational Merge session is created successfully.
	 */
	public void widgetDisposed(DisposeEvent e) {
		// Boolean event data is taken as the outcome; any other data, including null, is recorded
		// as failure.
		Object obj = e.data;
		if (obj instanceof Boolean) {
			visualCompareSessionCreated = (Boolean) obj;
		} else {
			visualCompareSessionCreated = Boolean.FALSE;
		}
	}
}
