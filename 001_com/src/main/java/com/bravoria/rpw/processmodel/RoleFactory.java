package com.bravoria.rpw.processmodel;

import tellatix.IRoseItem;

/**
 * This factory ensures that the right type of ModelRoleInterface is returned for a given
 * IRoseItem.
 * 
 */
class RoleFactory {

    /**
     * Hook up an object and check that it is the right type. Throw an exception otherwise
     */
    public ModelRoleInterface createObject (IRoseItem roseItem) throws IllegalModelException {
        ModelElementType modelType = new ModelElementType(roseItem);
        // The role check runs first, so a non-role item throws even when it is a class. Only role
        // classes become ModelRole; other roles get the base type.
        if (!modelType.isRole()) {
            throw new IllegalModelException(roseItem, 5,
                    Translations.getString("PROCESSMODEL_90"));
        }
        if (modelType.isClass()) {
            return new ModelRole(roseItem);
        }
        return new ModelRoleInterface(roseItem);
    }
}
