/* Stand-in for EPF Composer's UMA model (EPF Composer cannot be had here): the kinds of process share this type. */
package org.eclipse.epf.uma;

public interface Process extends Activity {
	void setDefaultContext(MethodConfiguration value);
}
