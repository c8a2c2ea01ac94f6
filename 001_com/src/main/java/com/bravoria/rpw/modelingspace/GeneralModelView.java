/*
 * Gives access to the process model that encloses a model element.
 */
package com.bravoria.rpw.modelingspace;

public interface GeneralModelView {
	public ModelProcessModel getEnclosingModel()
		throws IllegalModelException;
}
