/*
 * Wraps a Rose class as a role, a kind of ModelWorker; its artifact and workflow factories are
 * transient, so serialization leaves them out.
 */
package com.bravoria.rpw.modelingspace;

import tellatix.IRoseClass;
import tellatix.IRoseItem;

public class ModelRole extends ModelWorker {
	
	private transient ArtifactFactory artifactFactory = new ArtifactFactory();
	private transient WorkflowFactory workflowFactory = new WorkflowFactory();

	public ModelRole(IRoseItem theRoseItem) {
		super(theRoseItem);
	}	
	public ModelRole(IRoseClass pRoseClass) {
		super(pRoseClass);
	}	
}
