/* Stand-in for EPF Composer's UMA model (EPF Composer cannot be had here): the text of a task. */
package org.eclipse.epf.uma;

public interface TaskDescription extends ContentDescription {
	String getPurpose();

	void setPurpose(String value);
}
