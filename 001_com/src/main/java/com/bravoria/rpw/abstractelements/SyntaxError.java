package com.bravoria.rpw.abstractelements;

import com.bravoria.rpw.compositetree.CompositeIndicator;
import com.bravoria.rpw.processmodel.ModelSyntaxError;

/**
 * @stereotype template
 * 
 *             A class to encapsulate parsing and syntax errors of the model
 *             elements.
 */
public class SyntaxError extends CompositeIndicator {

    static final long serialVersionUID = 8803353750837447453L;

    public SyntaxError(String errorText) {
        super(errorText, 3);
    }

    /**
     * Only the remark text of the model error is kept; the error object itself is not stored.
     */
    public SyntaxError(ModelSyntaxError modelError) {
        super(modelError
                .getRemarkText(), 3);
    }

}
