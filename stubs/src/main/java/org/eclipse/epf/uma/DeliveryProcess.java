/* Stand-in for EPF Composer's UMA model (EPF Composer cannot be had here): a delivery process. */
package org.eclipse.epf.uma;

public interface DeliveryProcess extends Process {
}
