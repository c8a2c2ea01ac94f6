package com.bravoria.rpw.processmodel;

import tellatix.IRoseItem;

/**
 * This factory ensures that the right type of ModelToolInterface is returned for a given
 * IRoseItem.
 * 
 */
class ToolFactory {

    /**
     * Hook up an object and check that it is the right type. Throw an exception otherwise
     */
    public ModelToolInterface createObject (IRoseItem roseItem) throws IllegalModelException {
        ModelElementType modelType = new ModelElementType(roseItem);
        // The tool check runs first, so a non-tool item throws even when it is a class. Only tool
        // classes become ModelTool; other tools get the base type.
        if (!modelType.isTool()) {
            throw new IllegalModelException(roseItem, 5,
                    Translations.getString("PROCESSMODEL_91"));
        }
        if (modelType.isClass()) {
            return new ModelTool(roseItem);
        }
        return new ModelToolInterface(roseItem);
    }
}
