/* Stand-in for EPF Composer's UMA model (EPF Composer cannot be had here): a discipline grouping tasks. */
package org.eclipse.epf.uma;

import org.eclipse.emf.common.util.EList;

public interface Discipline extends ContentCategory {
	EList<Task> getTasks();

	EList<Activity> getReferenceWorkflows();
}
