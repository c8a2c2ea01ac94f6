/* Stand-in for EPF Composer's UMA model (EPF Composer cannot be had here): an example. */
package org.eclipse.epf.uma;

public interface Example extends Guidance {
}
