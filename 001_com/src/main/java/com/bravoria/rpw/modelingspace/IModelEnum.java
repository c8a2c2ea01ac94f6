/*
 * An enumeration that also reports whether the current element failed, its text, and the
 * assessment that collects remarks.
 */
package com.bravoria.rpw.modelingspace;

import com.bravoria.rpw.utilities.Assessment;

import java.util.Enumeration;

public interface IModelEnum extends Enumeration {
	public boolean thisElementHasError();
	public String thisElementAsString();
	public Assessment getAssessment();
}
