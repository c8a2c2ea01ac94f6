/*
 * Associates an object instance from an activity diagram with its classifier: the superclass
 * receives the classifier the instance reports, and the instance itself is kept so it can be
 * handed back as a diagram item. Construction propagates IllegalModelException from the classifier
 * lookup.
 */
package com.bravoria.rpw.elements;

import com.bravoria.rpw.abstractelements.ProcessClassifierAssociation;
import com.bravoria.rpw.processmodel.IModelActivityDiagramItem;
import com.bravoria.rpw.processmodel.IllegalModelException;
import com.bravoria.rpw.processmodel.ModelObjectInstance;

public class ProcessObjectInstanceState extends ProcessClassifierAssociation {

	static final long serialVersionUID = -9142602103530896775L;

	private ModelObjectInstance objectInstance;

	public ProcessObjectInstanceState(ModelObjectInstance modelObjectInstance) throws IllegalModelException {
		super(modelObjectInstance.getAssociatedClassifier());
		this.objectInstance = modelObjectInstance;
	}
	
	public IModelActivityDiagramItem getModelObjectInstance() {
		// Cast to the diagram-item interface; throws ClassCastException if the held instance does
		// not implement it.
		return (IModelActivityDiagramItem)objectInstance;
	}

}
