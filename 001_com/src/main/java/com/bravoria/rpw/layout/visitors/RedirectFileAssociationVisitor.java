/*
 * Repoints file references. For each visited layout node and folder, a browser icon or referenced
 * file location that isTheSame reports equal to the original location receives the new location's
 * file name and relative path. Other parts of that location are left unchanged.
 */
package com.bravoria.rpw.layout.visitors;

import com.bravoria.rpw.compositetree.CompositeNode;
import com.bravoria.rpw.filelibrary.FileLocation;
import com.bravoria.rpw.layout.LayoutFolder;
import com.bravoria.rpw.layout.LayoutNode;

public class RedirectFileAssociationVisitor extends DefaultLayoutVisitor
{
	private FileLocation originalLocation;
	private FileLocation newLocation;
	
	public RedirectFileAssociationVisitor(FileLocation theOriginalLocation, FileLocation theNewLocation)
	{
		originalLocation = theOriginalLocation;
		newLocation = theNewLocation;
	}

	/**
	 * Folders are routed through visitLayoutNode so their references get the same treatment; the
	 * cast requires each folder node to be a LayoutFolder.
	 */
	public void visitFolder(CompositeNode theFolder)
	{
		LayoutFolder layoutFolder = (LayoutFolder) theFolder;
		visitLayoutNode(layoutFolder);
	}
	
	public void visitLayoutNode(CompositeNode theLayoutNode)
	{
		LayoutNode layoutNode = (LayoutNode) theLayoutNode;
			
		if (layoutNode.hasBrowserIcon()) 
		{
			visitFileLocation(layoutNode.getBrowserIcon());
		}
				
		if (layoutNode.hasFileReference()) 
		{
			visitFileLocation(layoutNode.getReferencedFileLocation());
		}
	}

	private void visitFileLocation(FileLocation fileLocation)
	{
		if (fileLocation.isTheSame(originalLocation))
		{
			fileLocation.setFileName(newLocation.getFileName());
			fileLocation.setRelativePath(newLocation.getRelativePath());
		}
	}
}
