/* Stand-in for EPF Composer's UMA model (EPF Composer cannot be had here): an element of a process breakdown. */
package org.eclipse.epf.uma;

public interface BreakdownElement extends DescribableElement {
	/** Returns the activity whose breakdown holds this element. */
	Activity getSuperActivities();
}
