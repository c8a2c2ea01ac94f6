package com.bravoria.rpw.modelingspace;

import tellatix.IRoseItem;

class ToolFactory {

    public ToolFactory() {
        super();
    }

    /**
     * Constructs a tool object according to its stereotype, which
     * can be either Class or Interface.
     * @param roseItem Tool as Rational Rose object.
     * @return Tool as Rational Unified Process object.
     * @throws IllegalModelException
     */
    public ModelToolInterface createObject(IRoseItem roseItem) throws IllegalModelException {
        // Only tool elements are accepted, and a tool that is not a class becomes a
        // ModelToolInterface. Any other stereotype fails with cause code 5.
        ModelElementType modelType = new ModelElementType(roseItem);
        if (modelType.isTool()) {
            if (modelType.isClass()) {
                return new ModelTool(roseItem);
            } else {
                return new ModelToolInterface(roseItem);
            }
        } else {
            throw new IllegalModelException(roseItem, 5, "Expected Tool class or ToolInterface");        
        }
    }

}
