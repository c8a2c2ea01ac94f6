/* Stand-in for EPF Composer's UMA model (EPF Composer cannot be had here): supporting material. */
package org.eclipse.epf.uma;

public interface SupportingMaterial extends Guidance {
}
