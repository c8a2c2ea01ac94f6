/*
 * Supplies the activity diagram and its area map for a node. Each lookup takes the first
 * non-suppressed child of theNode under one type code and returns that file's referenced location.
 * It returns null when every such child is suppressed or none exists.
 */
package com.bravoria.rpw.html.command;

import com.bravoria.rpw.filelibrary.FileLocation;
import com.bravoria.rpw.layout.LayoutFile;
import com.bravoria.rpw.layout.LayoutNode;

import java.util.Iterator;
import java.util.List;

/**
 * Insert the Activity Diagram and and the ActivityDiagram areamap
 * into an element's  html page.
 */
public class DisciplineActivityDiagramCommand extends RPWDiagramCommand
{
 public DisciplineActivityDiagramCommand() 
 	{
		super(Constants.RPW_DISCIPLINE_ACTIVITIES, "", new WorkflowActivity());
		// The workflow activities name is added as a second command string on the same object.
		super.addCommandString(Constants.RPW_WORKFLOW_ACTIVITIES);
    }

	protected FileLocation getDiagram() 
    {
		Iterator theDiagramFiles = theNode.getTypedChildren(25);
		LayoutNode theDiagramFile = null;
		while (theDiagramFiles.hasNext())
		{
			LayoutFile theFile = (LayoutFile) theDiagramFiles.next();
			// Suppressed children are skipped, and the loop stops at the first one that is not, so
			// a later unsuppressed file is never used.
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
		Iterator theDiagramFiles = theNode.getTypedChildren(26);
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

	protected void checkAreaMapWithGeneratedInfo(List pExistingAreaMapLinks)
	{
		// Do nothing.
	}

}
