/* Stand-in for EPF Composer's UMA model (EPF Composer cannot be had here): an element that can contribute to, extend or replace a base element. */
package org.eclipse.epf.uma;

public interface VariabilityElement extends MethodElement {
	VariabilityType getVariabilityType();

	void setVariabilityType(VariabilityType value);

	VariabilityElement getVariabilityBasedOnElement();

	void setVariabilityBasedOnElement(VariabilityElement value);
}
