/* Stand-in for EPF Composer's UMA model (EPF Composer cannot be had here): a checklist. */
package org.eclipse.epf.uma;

public interface Checklist extends Guidance {
}
