/* Stand-in for EPF Composer's UMA model (EPF Composer cannot be had here): a package holding process elements. */
package org.eclipse.epf.uma;

import org.eclipse.emf.common.util.EList;

public interface ProcessPackage extends MethodPackage {
	EList<BreakdownElement> getProcessElements();
}
