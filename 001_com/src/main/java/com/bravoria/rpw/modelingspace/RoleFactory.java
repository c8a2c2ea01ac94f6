package com.bravoria.rpw.modelingspace;

import tellatix.IRoseItem;

public class RoleFactory extends WorkerFactory {

    public RoleFactory() {
        super();
    }

    /**
     * Constructs a role object according to its stereotype, which
     * can be either Class or Interface.
     * 
     * @param roseItem Role as Rational Rose object.
     * @return Role as Rational Unified Process object.
     * @throws IllegalModelException
     */
    public ModelWorkerInterface createObject(IRoseItem roseItem) throws IllegalModelException {
        // Only role elements are accepted, and a role that is not a class becomes a
        // ModelWorkerInterface. Any other stereotype fails with cause code 5.
        ModelElementType modelType = new ModelElementType(roseItem);        
        if (modelType.isRole()) {
            if (modelType.isClass()) {
                return new ModelWorker(roseItem);
            } else {
                return new ModelWorkerInterface(roseItem);                        
            }
        } else {
            throw new IllegalModelException(roseItem, 5, "Expected Role class or RoleInterface");
        }
    }

}
