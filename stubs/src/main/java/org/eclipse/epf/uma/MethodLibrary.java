/* Stand-in for EPF Composer's UMA model (EPF Composer cannot be had here): the method library, root of its plug-ins and configurations. */
package org.eclipse.epf.uma;

import org.eclipse.emf.common.util.EList;

public interface MethodLibrary extends MethodUnit {
	EList<MethodPlugin> getMethodPlugins();

	EList<MethodConfiguration> getPredefinedConfigurations();
}
