package com.bravoria.rpw.modelingspace;

import com.bravoria.rpw.filemanagement.FileCollection;
import com.bravoria.rpw.filemanagement.StandardFileTypes;
import com.bravoria.rpw.utilities.Assessment;

import java.util.Enumeration;

import tellatix.IRoseClass;
import tellatix.IRoseItem;

////////////////////////////////////////////////////////////////////////////////
// Class :  ModelTool
// Type  :  Concrete class
// Base  :  ModelToolInterface
// Purpose:  Models a tool in the process model.
// Notes: The definition of a tool is a classed employed by a human agent
//        in the process of transforming models.  This model object wraps
//        JIntegra Rose class objects.
////////////////////////////////////////////////////////////////////////////////

public class ModelTool extends ModelToolInterface {
	   
    // Constructors
    public ModelTool( IRoseItem theRoseItem) {
	super(theRoseItem);
    }

    public ModelTool( IRoseClass pRoseClass) {
	super(pRoseClass);
    }

    
    /**
     * Checks run in this order: inheritance, realizations, tool mentors, operation types and
     * location. Each check adds to the same assessment.
     */
    public void checkSyntax(com.bravoria.rpw.utilities.Assessment assessment) {
        super.checkInheritanceSyntax(assessment);
        super.checkRealizesSyntax(assessment);
        super.checkToolmentorsSyntax(assessment);
        // Tool mentor is the only operation stereotype accepted on a tool.
        String [] myOperationTypes = {ModelStereotype.TOOLMENTOR_STEREOTYPE};
        super.checkOperationTypesSyntax(assessment, myOperationTypes);
        super.checkLocationSyntax(assessment);
    }
    
    /**
     * The tool's own files are checked against fileTypes. Each tool mentor is always checked
     * against all supported file types, whatever fileTypes holds. The cast assumes toolmentors()
     * yields only ModelToolmentor objects.
     */
    public void checkFiles(FileCollection.FileTypeDescriptor[] fileTypes, Assessment assessment) {
        super.checkFiles(fileTypes, assessment);
        Enumeration toolmentors = toolmentors();
        while ( toolmentors.hasMoreElements() ) {
            ModelToolmentor toolmentor = (ModelToolmentor)toolmentors.nextElement();
            toolmentor.checkFiles( StandardFileTypes.getSupportedFileTypes(), assessment );
        }
    } //checkFiles

}
