/*
 * Records that a process element takes or yields a parameter of a classifier type, as an
 * association with an int signature and an optional flag. Both values are fixed by the
 * constructor; only the signature has a public getter besides isOptional. Closure visitors are
 * notified before the inherited traversal.
 */
package com.bravoria.rpw.abstractelements;

import com.bravoria.rpw.abstractelements.visitors.DefaultClosureVisitor;
import com.bravoria.rpw.compositetree.CompositeVisitor;
import com.bravoria.rpw.processmodel.ModelClassifier;

//**************************************************************************
// Description
//  the ProcessOperationParameter represents an association used to indicate that a process element
//  requires or returns a parameter of a particular type
//**************************************************************************

public class ProcessOperationParameter extends ElementAssociation {


    // === Constants === //
    private int signature = 0;
    /**
     * Named signature values; the constructor stores whatever int it is given, so values other
     * than these are accepted unchanged.
     */
    public static final int IN_MODE = 1;
    public static final int OUT_MODE = 3;

    /**
     * Named values for the isOptional constructor argument: true marks an optional parameter.
     */
    public static final boolean OPTIONAL_PARAMETER = true;
    public static final boolean MANDATORY_PARAMETER = false;

    private boolean optional = false;

    static final long serialVersionUID = -5760975752419403485L;


    // === Constructors === //
    public ProcessOperationParameter(ModelClassifier designatedModelElement,
                                     int parameterSignature,
                                     boolean isOptional)
    {
        super(designatedModelElement);
        // The default 0 from the field initializer is replaced here by the given signature.
        signature = parameterSignature;
        optional = isOptional;
    }


    // === Operations === //
    public int getSignature() {
        return signature;
    }


    /**
     * visitOperationParameter runs first, then the inherited acceptVisitor.
     */
    public void acceptVisitor(CompositeVisitor theVisitor) {
        if (theVisitor instanceof DefaultClosureVisitor) {
            DefaultClosureVisitor visitor = (DefaultClosureVisitor)theVisitor;
            visitor.visitOperationParameter(this);
        }
        super.acceptVisitor(theVisitor);
    }


    public boolean isOptional()
    {
          // Fixed by the constructor; nothing in this class changes it later.
          return optional;
    }
}
