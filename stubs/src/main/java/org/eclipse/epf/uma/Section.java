/* Stand-in for EPF Composer's UMA model (EPF Composer cannot be had here): a section (a step of a task, an item of a checklist). */
package org.eclipse.epf.uma;

public interface Section extends MethodElement {
	void setSectionName(String value);

	void setSectionDescription(String value);
}
