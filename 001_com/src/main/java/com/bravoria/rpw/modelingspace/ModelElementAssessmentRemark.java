package com.bravoria.rpw.modelingspace;

import com.bravoria.rpw.utilities.AssessmentRemark;

/**
 * Encapsulates the results content (conformance to a limited single check)
 *  of a specific ModelElement.
 * Provides access to the model element assessed.
 */

public class ModelElementAssessmentRemark extends AssessmentRemark {

	// Constructs an AssessmentRemark for a single (non-specific)
	//  model element with an attached explanatory string that
	//  describes the results of an assessment on that element
	//  (limited to a single assessment):
	//

	public ModelElementAssessmentRemark(
		ModelElement theElement, String explainingText) {

		super(theElement, explainingText);


	}

	// Returns the "Name" of the model object that this assessment
	//  is "for".
	//

	public String getObjectName() {

		// The constructor always supplies a ModelElement, and this cast relies on that.
		ModelElement modelElement =
			(ModelElement) assessedElement;

		String name = modelElement.getName();

		return name;

	}

}
