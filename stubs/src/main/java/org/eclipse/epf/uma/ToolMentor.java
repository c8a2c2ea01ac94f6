/* Stand-in for EPF Composer's UMA model (EPF Composer cannot be had here): a tool mentor. */
package org.eclipse.epf.uma;

public interface ToolMentor extends Guidance {
}
