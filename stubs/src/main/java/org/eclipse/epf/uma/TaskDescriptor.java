/* Stand-in for EPF Composer's UMA model (EPF Composer cannot be had here): a task used in an activity. */
package org.eclipse.epf.uma;

import org.eclipse.emf.common.util.EList;

public interface TaskDescriptor extends BreakdownElement {
	Task getTask();

	void setTask(Task value);

	EList<Section> getSelectedSteps();
}
