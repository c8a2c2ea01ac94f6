/* Stand-in for EPF Composer's UMA model (EPF Composer cannot be had here): a report. */
package org.eclipse.epf.uma;

public interface Report extends Guidance {
}
