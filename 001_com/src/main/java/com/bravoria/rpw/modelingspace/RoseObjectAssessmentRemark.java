/*
 * An assessment remark about a Rose item. getObjectName reads the item's name back through
 * IRoseItem, and returns "N/A" if reading it throws IOException.
 */
package com.bravoria.rpw.modelingspace;

import com.bravoria.rpw.utilities.AssessmentRemark;

import java.io.IOException;

import tellatix.IRoseItem;

public class RoseObjectAssessmentRemark extends AssessmentRemark {

    public RoseObjectAssessmentRemark(IRoseItem theElement, String explainingText) {
        super(theElement, explainingText);
    }
    
    public String getObjectName() {
        try {
            // The cast relies on assessedElement being the IRoseItem given to the constructor.
            IRoseItem roseItem = (IRoseItem)assessedElement;
            return roseItem.getName();
        } catch (IOException ioe) {
            return "N/A";
        }
    }

}
