/* Stand-in for EPF Composer's data exchange (EPF Composer cannot be had here): imports into the current library. */
package org.eclipse.epf.dataexchange.importing;

import org.eclipse.epf.uma.MethodPlugin;

public interface LibraryService {

	/** Creates a plug-in with the standard package tree in the current library. */
	MethodPlugin createPlugin(String name, String guid);
}
