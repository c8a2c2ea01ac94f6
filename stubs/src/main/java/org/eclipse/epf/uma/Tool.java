/* Stand-in for EPF Composer's UMA model (EPF Composer cannot be had here): a tool grouping tool mentors. */
package org.eclipse.epf.uma;

import org.eclipse.emf.common.util.EList;

public interface Tool extends ContentCategory {
	EList<ToolMentor> getToolMentors();
}
