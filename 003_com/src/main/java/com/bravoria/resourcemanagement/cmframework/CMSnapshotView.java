package com.bravoria.resourcemanagement.cmframework;

import com.bravoria.resourcemanagement.cmutil.UpdateViewFileReader;

import java.io.File;

/**
 * Snapshot views seen without asking ClearCase: a snapshot view keeps its
 * metadata file (view.dat, or .view.dat outside Windows) at its root.
 */
public class CMSnapshotView
{
	/**
	 * Tells whether a file or folder lies in a snapshot view, by looking for
	 * the view's metadata file in it and each folder above it.
	 * @param path the local path of the file or folder
	 * @return true if a snapshot view root was found up the path
	 */
	public static boolean findSnapRootViewOffline(String path)
	{
		String viewRoot = new UpdateViewFileReader(null).getSnapRootViewPath(path.replace(File.separatorChar, '/'));
		return viewRoot != null;
	}
}
