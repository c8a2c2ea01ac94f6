/*
 * Adapts a Rose item or category into a ModelElement, adding no behaviour of its own.
 */
package com.bravoria.rpw.processmodel;

import tellatix.IRoseCategory;
import tellatix.IRoseItem;

public class ModelFolder extends ModelElement {
	/*
	* ModelFolder constructors
	*/
	public ModelFolder (IRoseItem roseItem){
		super(roseItem);
	}

	public ModelFolder (IRoseCategory roseCategory){
		super(roseCategory);
	}

}
