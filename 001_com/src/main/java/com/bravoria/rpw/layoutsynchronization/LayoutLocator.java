package com.bravoria.rpw.layoutsynchronization;

import com.bravoria.rpw.filelibrary.ContentLibrary;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Finds the layouts of a process library: the layouts of the content library at its root and of
 * the content libraries in its folders.
 */
public class LayoutLocator {

	private String libraryRoot;

	public LayoutLocator(String libraryRoot) {
		this.libraryRoot = libraryRoot;
	}

	/**
	 * Returns a LayoutReference for each layout found that can be read.
	 */
	public Collection getListOfFoundLayouts() {
		List theLayouts = new ArrayList();
		File theRoot = new File(libraryRoot);
		// A missing root, or a file in its place, gives an empty list rather than an error.
		if (!theRoot.isDirectory()) {
			return theLayouts;
		}
		addLayouts(theRoot, theLayouts);
		// Only the root and its immediate subfolders are searched; deeper folders are not.
		File[] theFolders = theRoot.listFiles();
		for (int i = 0; i < theFolders.length; i++) {
			if (theFolders[i].isDirectory()) {
				addLayouts(theFolders[i], theLayouts);
			}
		}
		return theLayouts;
	}

	private void addLayouts(File libraryFolder, List layouts) {
		ContentLibrary theLibrary = new ContentLibrary(libraryFolder.getAbsolutePath());
		for (Iterator theNames = theLibrary.getAllLayouts().iterator(); theNames.hasNext();) {
			try {
				// A layout that fails to load for any reason is left out, so one bad file does not
				// stop the search.
				layouts.add(new LayoutReference((String) theNames.next(), theLibrary));
			} catch (Exception ex) {
				// not a layout that can be read: not found
			}
		}
	}
}
