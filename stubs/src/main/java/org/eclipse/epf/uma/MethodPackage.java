/* Stand-in for EPF Composer's UMA model (EPF Composer cannot be had here): a package of a method plug-in. */
package org.eclipse.epf.uma;

import org.eclipse.emf.common.util.EList;

public interface MethodPackage extends MethodElement {
	EList<MethodPackage> getChildPackages();

	EList<MethodPackage> getReusedPackages();
}
