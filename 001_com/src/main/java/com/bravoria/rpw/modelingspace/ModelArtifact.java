package com.bravoria.rpw.modelingspace;

import com.bravoria.rpw.utilities.Assessment;

import tellatix.IRoseItem;

/**
 * An artifact backed by a class: it has no operations.
 */
public class ModelArtifact extends ModelArtifactInterface {

	public ModelArtifact(IRoseItem theRoseItem) {
		super(theRoseItem);
	}

	public void checkSyntax(Assessment assessment) {
		super.checkSyntax(assessment);
		// An empty list of allowed stereotypes means every operation is reported as unexpected.
		checkOperationTypesSyntax(assessment, new String[0]);
	}
}
