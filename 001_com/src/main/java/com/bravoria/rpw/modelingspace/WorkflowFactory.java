package com.bravoria.rpw.modelingspace;

import tellatix.IRoseItem;

class WorkflowFactory {

    public WorkflowFactory() {
        super();
    }

    /**
     * Creates a Workflow object according to its stereotype, which
     * can be either Workflow or WorkflowInterface
     * @param roseItem Workflow as Rational Rose object
     * @return Workflow or WorkflowInterface object
     * @throws IllegalModelException
     */
    public ModelWorkflowInterface createObject(IRoseItem roseItem) throws IllegalModelException {
        // Accepts the elements that ModelElementType reports as disciplines, and a non-class one
        // becomes a ModelWorkflowInterface. Anything else fails with cause code 5.
        ModelElementType modelType = new ModelElementType(roseItem);
        if (modelType.isDiscipline()) {
            if (modelType.isClass()) {
                return new ModelWorkflow(roseItem);
            } else {
                return new ModelWorkflowInterface(roseItem);
            }
        } else {
            throw new IllegalModelException(roseItem, 5, "Expected Workflow class or WorkflowInterface");        
        }
    }

}
