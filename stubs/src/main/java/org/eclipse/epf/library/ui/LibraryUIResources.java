/* Stand-in for EPF Composer's library user interface (EPF Composer cannot be had here): its messages. */
package org.eclipse.epf.library.ui;

public final class LibraryUIResources {

	public static String noOpenLibraryWarning_msg = "No method library is open. Open or create a method library first."; //$NON-NLS-1$

	private LibraryUIResources() {
	}
}
