/*
 * Supplies the artifact diagram and its area map for a node. getDiagram and GetDiagramAreaMap each
 * walk theNode's children under one type code, take the first LayoutFile that is not suppressed
 * and return its referenced location, or null if there is none. The two lookups are independent,
 * so one can succeed while the other returns null.
 */
package com.bravoria.rpw.html.command;

import com.bravoria.rpw.filelibrary.FileLocation;
import com.bravoria.rpw.layout.LayoutFile;
import com.bravoria.rpw.layout.LayoutNode;

import java.util.Iterator;
import java.util.List;

/**
 * Insert the Discipline Artifact Diagram and the discipline artifact diagram
 * map into an element's html page.
 */
public class DisciplineArtifactDiagramCommand extends RPWDiagramCommand
{
    
	public DisciplineArtifactDiagramCommand()
	{
		super(Constants.RPW_DISCIPLINE_ARTIFACTS, "", new WorkflowArtifact());
		super.addCommandString(Constants.RPW_WORKFLOW_ARTIFACTS);
	}
    
	protected FileLocation getDiagram()
    {
        Iterator theDiagramFiles = theNode.getTypedChildren(23);
        LayoutNode theDiagramFile = null;
        while (theDiagramFiles.hasNext())
        {
            // Every child returned for this type code is cast to LayoutFile, so a child of another
            // class would throw ClassCastException here.
            LayoutFile theFile = (LayoutFile) theDiagramFiles.next();
            if (! theFile.isSuppressed())
            {
                theDiagramFile = theFile;
                break;
            }  	
        }
        if (theDiagramFile == null)
        {
            return null;
        }
        return theDiagramFile.getReferencedFileLocation();
    }




	protected FileLocation GetDiagramAreaMap()
    {
        Iterator theDiagramFiles = theNode.getTypedChildren(24);
        LayoutNode theDiagramFile = null;
        while (theDiagramFiles.hasNext())
        {
            LayoutFile theFile = (LayoutFile) theDiagramFiles.next();
            if (! theFile.isSuppressed())
            {
                theDiagramFile = theFile;
                break;
            }
        }
        if (theDiagramFile == null)
        {
            return null;
        }
        return theDiagramFile.getReferencedFileLocation();
    }

	/**
	 * This override leaves the given list of existing area-map links as it is.
	 */
	protected void checkAreaMapWithGeneratedInfo(List pExistingAreaMapLinks)
	{
		// Do nothing.
	}

}
