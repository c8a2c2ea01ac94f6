/* Stand-in for EPF Composer's UMA model (EPF Composer cannot be had here): finds the plug-in of an element. */
package org.eclipse.epf.uma.util;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.epf.uma.MethodPlugin;

public class UmaUtil {

	public static MethodPlugin getMethodPlugin(EObject e) {
		while (e != null && !(e instanceof MethodPlugin)) {
			e = e.eContainer();
		}
		return (MethodPlugin) e;
	}
}
