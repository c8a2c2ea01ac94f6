/*
 * Links a model activity state to its associated operation; establish adds a
 * ProcessActivity.WorkflowDetailAssociation end anchored here, which
 * ProcessActivity.getWorkflowDetails later collects.
 */
package com.bravoria.rpw.elements;

import com.bravoria.rpw.abstractelements.ProcessOperationAssociation;
import com.bravoria.rpw.processmodel.IllegalModelException;
import com.bravoria.rpw.processmodel.ModelActivityState;

public class ProcessActivityState extends ProcessOperationAssociation {
	
	public ProcessActivityState(ModelActivityState modelActivityState) throws IllegalModelException {
		super(modelActivityState.getAssociatedOperation());
	}

	public void establish() {
		super.manifestAssociationEnd(new ProcessActivity.WorkflowDetailAssociation(this));
	}

	static final long serialVersionUID = 1545628553265211122L;
}
