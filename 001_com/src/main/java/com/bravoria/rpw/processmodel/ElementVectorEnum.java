/*
 * Enumerates model elements that a creator or subclass puts into the elements Vector, walking them
 * with an index cursor and remembering each returned element's name; problems met while filling
 * the Vector go into the assessment.
 */
package com.bravoria.rpw.processmodel;

import com.bravoria.rpw.utilities.Assessment;

import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Enumerates the model elements gathered in a Vector, with the assessment
 * of what could not be gathered.
 */
class ElementVectorEnum implements IModelEnum {
	protected Vector elements = new Vector();
	protected Assessment assessment = new Assessment();
	private int next = 0;
	/**
	 * Reads "null" until the first nextElement call.
	 */
	private String currentElementName = "null";

	public boolean thisElementHasError() {
		// No single element is flagged here.
		return false;
	}

	public String thisElementAsString() {
		return currentElementName;
	}

	public Assessment getAssessment() {
		return assessment;
	}

	public boolean hasMoreElements() {
		return next < elements.size();
	}

	public Object nextElement() throws NoSuchElementException {
		if (!hasMoreElements()) {
			throw new NoSuchElementException();
		}
		// Post-increment moves the cursor past this element before its name is read.
		ModelElement nextElement = (ModelElement) elements.elementAt(next++);
		currentElementName = nextElement.getName();
		return nextElement;
	}
}
