package com.bravoria.rpw.processmodel;

import tellatix.IRoseClass;
import tellatix.IRoseItem;

/**
 * A classifier recognized as a tool; its tool mentors are its operations.
 */
public class ModelToolInterface extends ModelClassifier {

	public ModelToolInterface(IRoseItem theRoseItem) {
		super(theRoseItem);
	}

	public ModelToolInterface(IRoseClass pRoseClass) {
		super(pRoseClass);
	}

	/**
	 * Answers the tool mentors of this tool.
	 */
	public IModelEnum toolmentors() {
		// Only operations stereotyped as tool mentors are listed. ModelActivity looks a mentor up
		// here by name.
		return new OperationEnum(new ModelStereotype(ModelStereotype.TOOL_MENTOR_STEREOTYPE));
	}
}
