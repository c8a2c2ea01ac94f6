/* Stand-in for EPF Composer's UMA model (EPF Composer cannot be had here): a capability pattern. */
package org.eclipse.epf.uma;

public interface CapabilityPattern extends Process {
}
