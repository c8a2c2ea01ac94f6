/* Stand-in for EPF Composer's library (EPF Composer cannot be had here): keeps the method library that is open,
 * creates and opens libraries (a folder holding library.xmi). */
package org.eclipse.epf.library;

import java.io.File;
import java.io.IOException;

import org.eclipse.epf.library.xmi.XMILibraryManager;
import org.eclipse.epf.uma.MethodLibrary;

public class LibraryService {

	private static LibraryService instance = new LibraryService();

	private ILibraryManager currentLibraryManager;

	public static LibraryService getInstance() {
		return instance;
	}

	public ILibraryManager getCurrentLibraryManager() {
		return currentLibraryManager;
	}

	public MethodLibrary getCurrentMethodLibrary() {
		return currentLibraryManager == null ? null : currentLibraryManager.getMethodLibrary();
	}

	/** Creates a library in the folder, saves it and makes it the current one. */
	public MethodLibrary createMethodLibrary(String name, String path) throws IOException {
		currentLibraryManager = XMILibraryManager.create(name, new File(path));
		return getCurrentMethodLibrary();
	}

	/** Loads the library of the folder and makes it the current one. */
	public MethodLibrary openMethodLibrary(String path) throws IOException {
		currentLibraryManager = XMILibraryManager.open(new File(path));
		return getCurrentMethodLibrary();
	}

	/** Loads the current library again from its folder. */
	public void reopenCurrentMethodLibrary() throws IOException {
		openMethodLibrary(currentLibraryManager.getMethodLibraryLocation());
	}
}
