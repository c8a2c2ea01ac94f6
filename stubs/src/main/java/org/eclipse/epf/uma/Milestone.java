/* Stand-in for EPF Composer's UMA model (EPF Composer cannot be had here): a milestone of a process. */
package org.eclipse.epf.uma;

public interface Milestone extends BreakdownElement {
}
