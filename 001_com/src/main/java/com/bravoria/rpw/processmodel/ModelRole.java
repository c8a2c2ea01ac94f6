package com.bravoria.rpw.processmodel;

import com.bravoria.rpw.utilities.Assessment;

import tellatix.IRoseClass;
import tellatix.IRoseItem;

/**
 * ModelRole represents an instance of a RoseClass that 
 * is recognized as a role.
 */
public class ModelRole extends ModelRoleInterface {
	/**
	 * Instantiate with a <i>IRoseItem</i>. The class is assumed
	 * to be a classifier but otherwise no validation is done.
	 */
	public ModelRole(IRoseItem theRoseItem) {
		super(theRoseItem);
	}

	/**
 	 * Instantiate this class from the any class, the caller
	 * guarantees that the class definitely has this stereotype.
	 */
	public ModelRole(IRoseClass pRoseClass) {
		super(pRoseClass);
	}
	public void checkSyntax(Assessment assessment)
	{
	    // Adds no role-specific checks; all the checking is done in ModelRoleInterface.
	    super.checkSyntax(assessment);	
	}
}
