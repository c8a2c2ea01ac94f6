/* Stand-in for EPF Composer's UMA model (EPF Composer cannot be had here): a guideline. */
package org.eclipse.epf.uma;

public interface Guideline extends Guidance {
}
