/*
 * Tool classifier whose tool mentors are its operations with the tool-mentor stereotype:
 * toolmentors rewraps each one's Rose item as a ModelToolmentor, and checkToolmentorsSyntax runs
 * each one's checkSyntax into the assessment it is given.
 */
package com.bravoria.rpw.modelingspace;

import com.bravoria.rpw.utilities.Assessment;

import tellatix.IRoseClass;
import tellatix.IRoseItem;

/**
 * A tool or tool interface; its tool mentors are its operations.
 */
public class ModelToolInterface extends ModelClassifier {

	public ModelToolInterface(IRoseItem theRoseItem) {
		super(theRoseItem);
	}

	public ModelToolInterface(IRoseClass pRoseClass) {
		super(pRoseClass);
	}

	public IModelEnum toolmentors() {
		ElementVectorEnum toolmentors = new ElementVectorEnum();
		// Remarks from reading the operations stay in this enumeration; the returned one starts
		// with an empty assessment.
		IModelEnum operations = new OperationEnum(ModelStereotype.TOOLMENTOR_STEREOTYPE);
		while (operations.hasMoreElements()) {
			toolmentors.elements.addElement(new ModelToolmentor(((ModelOperation) operations.nextElement()).myRoseItem()));
		}
		return toolmentors;
	}

	/**
	 * Checks each tool mentor of this tool.
	 */
	protected void checkToolmentorsSyntax(Assessment assessment) {
		IModelEnum toolmentors = toolmentors();
		while (toolmentors.hasMoreElements()) {
			((ModelToolmentor) toolmentors.nextElement()).checkSyntax(assessment);
		}
	}
}
