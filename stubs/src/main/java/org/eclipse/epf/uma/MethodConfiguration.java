/* Stand-in for EPF Composer's UMA model (EPF Composer cannot be had here): a method configuration. */
package org.eclipse.epf.uma;

import org.eclipse.emf.common.util.EList;

public interface MethodConfiguration extends MethodUnit {
	EList<MethodPlugin> getMethodPluginSelection();

	EList<MethodPackage> getMethodPackageSelection();
}
