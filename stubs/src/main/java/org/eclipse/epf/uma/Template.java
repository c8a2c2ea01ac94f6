/* Stand-in for EPF Composer's UMA model (EPF Composer cannot be had here): a template. */
package org.eclipse.epf.uma;

public interface Template extends Guidance {
}
