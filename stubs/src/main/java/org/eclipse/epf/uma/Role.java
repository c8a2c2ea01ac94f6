/* Stand-in for EPF Composer's UMA model (EPF Composer cannot be had here): a role of the method content. */
package org.eclipse.epf.uma;

import org.eclipse.emf.common.util.EList;

public interface Role extends ContentElement {
	EList<WorkProduct> getResponsibleFor();
}
