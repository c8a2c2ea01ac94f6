package com.bravoria.rpw.abstractelements;

import com.bravoria.rpw.abstractelements.visitors.DefaultClosureVisitor;
import com.bravoria.rpw.compositetree.CompositeVisitor;
import com.bravoria.rpw.processmodel.ModelClassifier;

//**************************************************************************
// Description
// the ProcessClassifierAssociations represents an association used to indicate that a process element
//   describes / performs some classifier that has been associated with that element
//**************************************************************************

public class ProcessClassifierAssociation extends ElementAssociation {


    // === Members === //
    static final long serialVersionUID = -3410035287277576375L;

    // === Constructors === //
    public ProcessClassifierAssociation(ModelClassifier relatedClassifier){
        // The classifier's name and GUID become this association's name and designated id.
        super(relatedClassifier);
    }


    // === Operations === //
    public void acceptVisitor(CompositeVisitor theVisitor) {
        // Closure visitors are notified before the superclass walk; any other visitor only gets
        // the walk.
        if (theVisitor instanceof DefaultClosureVisitor) {
            DefaultClosureVisitor visitor = (DefaultClosureVisitor)theVisitor;
            visitor.visitClassifierAssociation(this);
        }
        super.acceptVisitor(theVisitor);
    }


} //end class
