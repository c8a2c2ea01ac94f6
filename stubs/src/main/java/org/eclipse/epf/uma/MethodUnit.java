/* Stand-in for EPF Composer's UMA model (EPF Composer cannot be had here): an element with a copyright statement. */
package org.eclipse.epf.uma;

public interface MethodUnit extends MethodElement {
	void setCopyrightStatement(SupportingMaterial value);
}
