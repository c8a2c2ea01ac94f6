/*
 * Wraps a Rose operation as a step. inArtifacts enumerates the operation's parameters selected
 * with the "In" label and turns each one into an artifact through artifactFactory. checkSyntax
 * adds no remarks, so a step is never reported as faulty.
 */
package com.bravoria.rpw.modelingspace;

import com.bravoria.rpw.utilities.Assessment;

import tellatix.IRoseItem;
import tellatix.IRoseOperation;

public class ModelStep extends ModelOperation {
	
	private transient ArtifactFactory artifactFactory = new ArtifactFactory();

	public ModelStep(IRoseItem roseItem) {
		super(roseItem);
	}
	public ModelStep(IRoseOperation pRoseOp) {
		super(pRoseOp);
	}

	/**
	 * Enumerate artifacts used by a step.
	 * 
	 */
	public IModelEnum inArtifacts () {
		return new StepParameterEnum();
	}
	

	protected class StepParameterEnum extends ModelOperation.ParameterEnum {
		public StepParameterEnum() {
			super("In");
		}
		/**
		 * Each selected parameter item is handed to the factory, and any IllegalModelException it
		 * raises propagates to the enumeration.
		 */
		protected Object nextSpecificElement(IRoseItem designatedItem) throws IllegalModelException {
			return artifactFactory.createObject(designatedItem);
		}
	 }
    
    public void checkSyntax(Assessment assessment) {
    };
}
