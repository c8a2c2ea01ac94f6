/* Stand-in for EPF Composer's UMA model (EPF Composer cannot be had here): a task of the method content. */
package org.eclipse.epf.uma;

import org.eclipse.emf.common.util.EList;

public interface Task extends ContentElement {
	EList<Role> getPerformedBy();

	EList<Role> getAdditionallyPerformedBy();

	EList<WorkProduct> getMandatoryInput();

	EList<WorkProduct> getOptionalInput();

	EList<WorkProduct> getOutput();

	EList<ToolMentor> getToolMentors();
}
