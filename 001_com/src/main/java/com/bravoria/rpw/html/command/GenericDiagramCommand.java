/*
 * Inserts a generic diagram whose command name, parameter string and alternative command all come
 * from the caller. The diagram and its area map are the first non-suppressed children of theNode
 * under two fixed type codes, and null is returned when none qualifies.
 */
package com.bravoria.rpw.html.command;

import com.bravoria.rpw.filelibrary.FileLocation;
import com.bravoria.rpw.layout.LayoutFile;
import com.bravoria.rpw.layout.LayoutNode;

import java.util.Iterator;
import java.util.List;

/**
 * 	Insert a Generic Diagram into a web page.
 */
public class GenericDiagramCommand extends RPWDiagramCommand
{
	public GenericDiagramCommand(String pCommandString, String pParamString, IRPWCommand pTableAlternative) 
	{
		// Unlike the discipline diagram commands, this constructor hard-codes nothing, so the
		// caller decides which command name the instance registers.
		super(pCommandString, pParamString, pTableAlternative);
	}

	protected void checkAreaMapWithGeneratedInfo(List pExistingAreaMapLinks)
	{
		// Do nothing.
	}

	protected FileLocation getDiagram() 
	{
		Iterator theDiagramFiles = theNode.getTypedChildren(3);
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




	protected FileLocation GetDiagramAreaMap() 
    {
		Iterator theDiagramFiles = theNode.getTypedChildren(4);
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

}
