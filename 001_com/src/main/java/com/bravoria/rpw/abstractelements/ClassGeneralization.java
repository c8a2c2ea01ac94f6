/*
 * Adds no state or behavior of its own: the constructor, activate and deactivate all pass straight
 * to the inherited ProcessClassifierAssociation code.
 */
package com.bravoria.rpw.abstractelements;

import com.bravoria.rpw.processmodel.ModelClassifier;

public class ClassGeneralization
        extends ProcessClassifierAssociation {


    // === Constructors === //

    public ClassGeneralization(ModelClassifier relatedClassifier) {
        super(relatedClassifier);
    }



    // === Operations === //


    public void activate() {
        super.activate();
    }


    public void deactivate() {
        super.deactivate();
    }


} //end class
