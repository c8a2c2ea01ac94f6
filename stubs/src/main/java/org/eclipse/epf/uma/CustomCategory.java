/* Stand-in for EPF Composer's UMA model (EPF Composer cannot be had here): a user defined category. */
package org.eclipse.epf.uma;

import org.eclipse.emf.common.util.EList;

public interface CustomCategory extends ContentCategory {
	EList<DescribableElement> getCategorizedElements();
}
