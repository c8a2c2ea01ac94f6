package com.bravoria.rpw.processmodel;

import tellatix.IRoseClass;
import tellatix.IRoseItem;

/**
 * A classifier recognized as a discipline; its workflow details are its
 * operations.
 */
public class ModelDisciplineInterface extends ModelClassifier {

	public ModelDisciplineInterface(IRoseItem theRoseItem) {
		super(theRoseItem);
	}

	public ModelDisciplineInterface(IRoseClass pRoseClass) {
		super(pRoseClass);
	}

	/**
	 * Answers the workflow details of this discipline.
	 */
	public IModelEnum workflowDetails() {
		// Only operations stereotyped as workflow details are listed; any other operations of the
		// discipline are left out.
		return new OperationEnum(new ModelStereotype(ModelStereotype.WORKFLOW_DETAIL_STEREOTYPE));
	}
}
