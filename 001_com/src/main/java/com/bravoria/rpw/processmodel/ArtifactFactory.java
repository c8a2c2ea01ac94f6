package com.bravoria.rpw.processmodel;

import tellatix.IRoseItem;

class ArtifactFactory {

    public ArtifactFactory() {
        super();
    }

    /**
     * Creates an Artifact object according to its stereotype, 
     * which can be either Class or Interface.
     * @param roseItem Artifact model element as Rose object.
     * @return Artifact model element as artifact or artifact 
     * interface.
     * @throws IllegalModelException
     */
    public ModelArtifactInterface createObject(IRoseItem roseItem) throws IllegalModelException {
        // A non-class artifact becomes a ModelArtifactInterface. Any other stereotype fails with
        // ILLEGAL_MODEL and the text translated from key PROCESSMODEL_1.
        ModelElementType modelType = new ModelElementType(roseItem);
        if (modelType.isArtifact()) {
            if (modelType.isClass()) {
                return new ModelArtifact(roseItem);
            } else {
                return new ModelArtifactInterface(roseItem);
            }
        } else {
            throw new IllegalModelException(roseItem, IllegalModelException.ILLEGAL_MODEL, Translations.getString("PROCESSMODEL_1"));
        }
    }

}
