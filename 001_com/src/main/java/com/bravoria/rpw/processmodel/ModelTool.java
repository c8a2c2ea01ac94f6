package com.bravoria.rpw.processmodel;

import com.bravoria.rpw.utilities.Assessment;

import tellatix.IRoseClass;
import tellatix.IRoseItem;

/**
 * A Tool backed by a class; it wraps the methods that already exist in ModelToolInterface.
 * 
 */
public class ModelTool extends ModelToolInterface {
    /**
     * Constructor from a generic IRoseItem referring to any item. Always use a ToolFactory to get
     * new ModelTool's.
     */
    public ModelTool (IRoseItem theRoseItem) {
        super(theRoseItem);
    }

    /**
     * Constructor from an IRoseClass. Always use a ToolFactory to get new ModelTool's.
     */
    public ModelTool (IRoseClass pRoseClass) {
        super(pRoseClass);
    }

    /**
     * Fully Checks the syntax of this Tool against its model rules.
     */
    public void checkSyntax(Assessment assessment) {
        // This only delegates, so checking a ModelTool behaves exactly like checking a
        // ModelToolInterface.
        super.checkSyntax(assessment);
    }

}
