/*
 * Builds error indicators for the model closure whose message is a localized string chosen by an
 * integer error type. The error can optionally carry the offending process element, or have the
 * offender's name appended to the message. Every constructor passes the fixed value 3 to the
 * CompositeIndicator constructor.
 */
package com.bravoria.rpw.abstractelements;

import com.bravoria.rpw.compositetree.CompositeIndicator;

/**
 * @stereotype template
 * 
 *             A class to encapsulate error conditions within the model closure.
 */

public class SemanticError extends CompositeIndicator {

    static final long serialVersionUID = -5723586050731570763L;

    public static final int CONFLICTING_ELEMENTS = 1;

    public static final int OVERLOADING_CONFLICT = 2;

    public static final int UNRESOLVED_ASSOCIATION = 3;

    private int myErrorType;

    /**
     * Stays null unless the constructor taking a ProcessElement is used; the name-string
     * constructor only changes the message.
     */
    private ProcessElement offender = null;

    public SemanticError(int errorType) {
        super(translateErrorType(errorType), 3);
    }

    public SemanticError(int errorType, ProcessElement offendingElement) {
        super(translateErrorType(errorType), 3);
        this.offender = offendingElement;
    }

    public SemanticError(int errorType, String offendingElementName) {
        // The name follows the translated text after one space, and hasOffendingElement still
        // reports false.
        super(translateErrorType(errorType) + " " + offendingElementName,
                3);
    }

    public boolean hasOffendingElement() {
        if (offender != null) {
            return true;
        } else {
            return false;
        }
    }

    public ProcessElement getOffendingElement() {
        return this.offender;
    }

    /**
     * Any code other than 1, 2 or 3 (for example 0 or 4) falls through to the ABSTRACTELEMENTS_4
     * text.
     */
    private static String translateErrorType(int errorType) {
        switch (errorType) {
        case CONFLICTING_ELEMENTS:
            return Translations.getString("ABSTRACTELEMENTS_1");
        case OVERLOADING_CONFLICT:
            return Translations.getString("ABSTRACTELEMENTS_2");
        case UNRESOLVED_ASSOCIATION:
            return Translations.getString("ABSTRACTELEMENTS_3");
        default:
            return Translations.getString("ABSTRACTELEMENTS_4");
        }
    }
}
