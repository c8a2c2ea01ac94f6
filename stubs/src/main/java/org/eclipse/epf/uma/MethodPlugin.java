/* Stand-in for EPF Composer's UMA model (EPF Composer cannot be had here): a method plug-in. */
package org.eclipse.epf.uma;

import org.eclipse.emf.common.util.EList;

public interface MethodPlugin extends MethodUnit {
	EList<MethodPlugin> getBases();

	EList<MethodPackage> getMethodPackages();
}
