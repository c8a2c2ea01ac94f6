package com.bravoria.resourcemanagement.cmframework;

import java.io.File;

/**
 * Snapshot views seen without asking ClearCase: a snapshot view keeps its
 * metadata file (view.dat, or .view.dat outside Windows) at its root.
 */
public class CMSnapshotView
{
	private static final String VIEW_METADATA = System.getProperty("os.name").toLowerCase().startsWith("win") ? "view.dat" : ".view.dat"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	/**
	 * Tells whether a file or folder lies in a snapshot view, by looking for
	 * the view's metadata file in it and each folder above it.
	 * @param path the local path of the file or folder
	 * @return true if a snapshot view root was found up the path
	 */
	public static boolean findSnapRootViewOffline(String path)
	{
		// The walk stops at the file system root, where getParentFile returns null; a relative
		// path is only checked up to its first segment.
		for (File folder = new File(path); folder != null; folder = folder.getParentFile())
		{
			// isFile, so a folder with the metadata file's name doesn't count as a view root.
			if (new File(folder, VIEW_METADATA).isFile())
				return true;
		}
		return false;
	}
}
