package com.bravoria.rpw.processmodel;

/**
 * A IModelElement object is a part of the process model. The type
 * of the element is available as a String.
 */
public interface IModelElement {

    /**
     * Delivers the name of the IModelElement object.
     * @return String containing the name of the IModelElement object.
     */
    public String getName();
    
    /**
     * Delivers the type of the IModelElement object.
     * @return String containing type information.
     */
    public String getStereotype();

    /**
     * Delivers the unique ID of the IModelElement object.
     * @return String containing unique ID information.
     */
    public String getUniqueID();
    
    /**
     * Determines if the other IModelElement is the same element.
     * @param otherElement IModelElement to be compared to.
     * @return boolean true=if IModelElement's are the same.
     */
    public boolean equals(IModelElement otherElement);

}
