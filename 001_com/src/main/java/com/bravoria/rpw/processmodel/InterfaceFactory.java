package com.bravoria.rpw.processmodel;

import tellatix.IRoseItem;

class InterfaceFactory {

    public InterfaceFactory() {
        super();
    }

    /**
     * Creates an interface-based role, artifact, discipline,
     * or tool. 
     * @param roseItem Role, Artifact, Discipline, or Tool
     * model element as Rose object.
     * @return Role, Artifact, Discipline, or Tool model 
     * element as role interface, artifact interface, discipline 
     * interface, or tool interface, respectively.
     * @throws IllegalModelException
     */
    public ModelClassifier createObject(IRoseItem roseItem) throws IllegalModelException {
        // Only interface elements pass, and the first matching kind wins, in the order role,
        // artifact, discipline, tool. Both handlers rethrow the same exception. Callers see
        // UNSUPPORTED_INTERFACE or ILLEGAL_MODEL.
        ModelElementType elementType = new ModelElementType(roseItem);
        try {
            if (elementType.isInterface()) {
                try {
                    if (elementType.isRole()) {
                        return new ModelRoleInterface(roseItem);
                    }
                    if (elementType.isArtifact()) {
                        return new ModelArtifactInterface(roseItem);
                    }
                    if (elementType.isDiscipline()) {
                        return new ModelDisciplineInterface(roseItem);
                    }
                    if (elementType.isTool()) {
                        return new ModelToolInterface(roseItem);
                    } 
                    throw new IllegalModelException(roseItem, IllegalModelException.UNSUPPORTED_INTERFACE, Translations.getString("PROCESSMODEL_14"));        
                } catch(IllegalModelException im_e) {
                    throw im_e;
                }
            } else {
                throw new IllegalModelException(roseItem, IllegalModelException.ILLEGAL_MODEL, Translations.getString("PROCESSMODEL_15"));        
            }
        } catch(IllegalModelException im_e) {
            throw im_e;
        }
    }

}
