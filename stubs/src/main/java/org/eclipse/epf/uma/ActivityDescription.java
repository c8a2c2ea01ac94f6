/* Stand-in for EPF Composer's UMA model (EPF Composer cannot be had here): the text of an activity. */
package org.eclipse.epf.uma;

public interface ActivityDescription extends ContentDescription {
	void setPurpose(String value);

	void setHowtoStaff(String value);
}
