/*
 * Serializable pair of a model element's name and unique id, compared by the id alone.
 */
package com.bravoria.rpw.abstractelements;

import java.io.Serializable;

public class ElementID implements Serializable {


    // === Members === //
    static final long serialVersionUID = 8856021376808529431L;
    private String uniqueID;
    private String elementName;


    // === Constructors === //

    public ElementID(String name, String withUniqueID) {
        uniqueID = withUniqueID;
        elementName = name;
    }


    // === Operations === //
    public String getModelName() {
        return elementName;
    }


    public String getUniqueId() {
        return uniqueID;
    }


    /**
     * Names are ignored, so IDs with equal uniqueIDs but different names match; a null uniqueID on
     * this object throws NullPointerException.
     */
    public boolean equals(ElementID otherNodeID) {
        return uniqueID.equals(otherNodeID.uniqueID);
    }


} //end class
