/* Stand-in for EPF Composer's UMA model (EPF Composer cannot be had here): the package holding one process. */
package org.eclipse.epf.uma;

public interface ProcessComponent extends ProcessPackage, MethodUnit {
	Process getProcess();

	void setProcess(Process value);
}
