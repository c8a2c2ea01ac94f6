/* Stand-in for EPF Composer's UMA model (EPF Composer cannot be had here): an activity of a process. */
package org.eclipse.epf.uma;

import org.eclipse.emf.common.util.EList;

public interface Activity extends BreakdownElement, VariabilityElement {
	/** The breakdown contains its elements. */
	EList<BreakdownElement> getBreakdownElements();

	EList<Guideline> getGuidelines();

	EList<BreakdownElement> getLinkToPredecessor();
}
