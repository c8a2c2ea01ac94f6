/* Stand-in for EPF Composer's UMA model (EPF Composer cannot be had here): an iteration of a phase. */
package org.eclipse.epf.uma;

public interface Iteration extends Activity {
}
