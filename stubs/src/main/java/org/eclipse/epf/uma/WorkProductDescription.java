/* Stand-in for EPF Composer's UMA model (EPF Composer cannot be had here): the text of a work product. */
package org.eclipse.epf.uma;

public interface WorkProductDescription extends ContentDescription {
	String getPurpose();

	void setPurpose(String value);
}
