/* Stand-in for EPF Composer's library (EPF Composer cannot be had here): the manager of one open method library. */
package org.eclipse.epf.library;

import java.io.IOException;

import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;

public interface ILibraryManager {

	MethodLibrary getMethodLibrary();

	/** Returns the folder of the library. */
	String getMethodLibraryLocation();

	boolean isMethodLibraryReadOnly();

	void addMethodPlugin(MethodPlugin plugin);

	void saveMethodLibrary() throws IOException;
}
