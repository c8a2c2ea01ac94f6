/* Stand-in for EPF Composer's UMA model (EPF Composer cannot be had here): the root of every element of a method library, identified by its guid. */
package org.eclipse.epf.uma;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

public interface MethodElement extends EObject {
	String getGuid();

	void setGuid(String value);

	String getName();

	void setName(String value);

	String getPresentationName();

	void setPresentationName(String value);

	void setBriefDescription(String value);

	/** Returns the class of the element in the UMA model. */
	EClass getType();
}
