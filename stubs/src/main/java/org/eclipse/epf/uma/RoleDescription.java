/* Stand-in for EPF Composer's UMA model (EPF Composer cannot be had here): the text of a role. */
package org.eclipse.epf.uma;

public interface RoleDescription extends ContentDescription {
	void setSkills(String value);

	void setAssignmentApproaches(String value);
}
