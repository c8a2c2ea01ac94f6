/* Stand-in for EPF Composer's UMA model (EPF Composer cannot be had here): the text of an artifact. */
package org.eclipse.epf.uma;

public interface ArtifactDescription extends WorkProductDescription {
	void setBriefOutline(String value);

	void setRepresentationOptions(String value);
}
