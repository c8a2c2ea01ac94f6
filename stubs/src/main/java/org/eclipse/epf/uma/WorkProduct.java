/* Stand-in for EPF Composer's UMA model (EPF Composer cannot be had here): a work product of the method content. */
package org.eclipse.epf.uma;

import org.eclipse.emf.common.util.EList;

public interface WorkProduct extends ContentElement {
	EList<Report> getReports();

	EList<Template> getTemplates();
}
