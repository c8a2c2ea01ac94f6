/* Stand-in for EPF Composer's UMA model (EPF Composer cannot be had here): an artifact, which may contain other artifacts. */
package org.eclipse.epf.uma;

import org.eclipse.emf.common.util.EList;

public interface Artifact extends WorkProduct {
	EList<Artifact> getContainedArtifacts();
}
