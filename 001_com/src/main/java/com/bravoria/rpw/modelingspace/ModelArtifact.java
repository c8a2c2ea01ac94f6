package com.bravoria.rpw.modelingspace;

import com.bravoria.rpw.utilities.Assessment;

import tellatix.IRoseClass;
import tellatix.IRoseItem;

/**
 * An artifact backed by a class: it has no operations.
 */
public class ModelArtifact extends ModelArtifactInterface {

	public ModelArtifact(IRoseItem theRoseItem) {
		super(theRoseItem);
	}

	public ModelArtifact(IRoseClass pRoseClass) {
		super(pRoseClass);
	}

	public void checkSyntax(Assessment assessment) {
		super.checkSyntax(assessment);
		checkOperationTypesSyntax(assessment, new String[0]);
	}
}
