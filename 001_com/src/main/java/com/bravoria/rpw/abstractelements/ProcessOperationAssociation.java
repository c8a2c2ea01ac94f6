package com.bravoria.rpw.abstractelements;

import com.bravoria.rpw.abstractelements.visitors.DefaultClosureVisitor;
import com.bravoria.rpw.compositetree.CompositeVisitor;
import com.bravoria.rpw.processmodel.ModelOperation;

//**************************************************************************
// Description
//  the ProcessOperationAssociation represents an association used to indicate that a process element performs an operation of a classifier
//    that has been associated with that element
//**************************************************************************

public class ProcessOperationAssociation extends ElementAssociation {


    // === Members === //
    private String performingClassifierUniqueID;
    private String performingClassifierName = null;

    static final long serialVersionUID = 6074836431748570726L;


    // === Constructors === //
    public ProcessOperationAssociation(ModelOperation relatedOperation){
        super(relatedOperation);
        // Only the designated operation is recorded; the performing classifier id and name start
        // null and nothing here sets them.
        performingClassifierUniqueID = null;
    }


    // === Operations === //
    public void acceptVisitor(CompositeVisitor theVisitor) {
        // Closure visitors are notified before the superclass walk; other visitors only get the
        // walk.
        if (theVisitor instanceof DefaultClosureVisitor) {
            DefaultClosureVisitor visitor = (DefaultClosureVisitor)theVisitor;
            visitor.visitOperationAssociation(this);
        }
        super.acceptVisitor(theVisitor);
    }


} //end class
