/* Stand-in for EPF Composer's UMA model (EPF Composer cannot be had here): a phase of a lifecycle. */
package org.eclipse.epf.uma;

public interface Phase extends Activity {
}
