package com.bravoria.rpw.processmodel;

import tellatix.IRoseItem;

class DisciplineFactory {

    public DisciplineFactory() {
        super();
    }

    /**
     * Creates a discipline object according to its stereotype, 
     * which can be either 
     * Class or Interface.
     * @param roseItem Discipline model element as Rose object.
     * @return Discipline model element as discipline or discipline interface.
     * @throws IllegalModelException
     */
    public ModelDisciplineInterface createObject(IRoseItem roseItem) throws IllegalModelException {
        // A non-class discipline becomes a ModelDisciplineInterface. Any other stereotype fails
        // with ILLEGAL_MODEL and the text translated from key PROCESSMODEL_2.
        ModelElementType modelType = new ModelElementType(roseItem);
        if (modelType.isDiscipline()) {
            if (modelType.isClass()) {
                return new ModelDiscipline(roseItem);
            } else {
                return new ModelDisciplineInterface(roseItem);
            }
        } else {
            throw new IllegalModelException(roseItem, IllegalModelException.ILLEGAL_MODEL, Translations.getString("PROCESSMODEL_2"));
        }
    }

}
