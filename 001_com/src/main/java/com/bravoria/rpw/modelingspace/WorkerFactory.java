package com.bravoria.rpw.modelingspace;

import tellatix.IRoseItem;

class WorkerFactory {

    public WorkerFactory() {
        super();
    }

    /**
     * Constructs a worker object according to its stereotype, which
     * can be either Worker or WorkerInterface.
     * 
     * @param roseItem
     * @return Worker or WorkerInterface object.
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
