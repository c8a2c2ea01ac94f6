/* Stand-in for EPF Composer's UMA model (EPF Composer cannot be had here): a package holding method content. */
package org.eclipse.epf.uma;

import org.eclipse.emf.common.util.EList;

public interface ContentPackage extends MethodPackage {
	EList<ContentElement> getContentElements();
}
