/*
 * Collects the LayoutNodes that match all the criteria set through the setters before traversal:
 * name, the referenced file's relative path, its process-model name, and the presentation name.
 * Each visit callback hands its node to checkNode, which skips anything that is not a LayoutNode,
 * tests only the criteria that are non-null, and appends matches to a list read through
 * getResults.
 */
package com.bravoria.rpw.layout.visitors;

import com.bravoria.rpw.compositetree.CompositeNode;
import com.bravoria.rpw.layout.LayoutNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LayoutNodeFinder extends DefaultLayoutVisitor
{
	private String synchronizedName = null;
	private String relativePath = null;
	private String pathModelName = null;
	private String presentationName = null;
	/**
	 * Never cleared, so matches from repeated traversals with the same instance accumulate.
	 */
	private List theResults = new ArrayList();
	
	/**
	 * Criteria combine with AND, and a relative-path or model-name criterion rejects any node
	 * without a file reference. Example: with the name set to X and the relative path set to
	 * a/b.htm, a node named X that has no file reference is rejected.
	 */
	protected void checkNode(CompositeNode pNode) 
	{
		if (!(pNode instanceof LayoutNode))
		{
			return;
		}
		
		LayoutNode theLayoutNode = (LayoutNode) pNode;
		if ((synchronizedName != null) && 
			!synchronizedName.equals(theLayoutNode.getName()))
		{
			return;
		}
		if (relativePath != null)
		{
			if (!theLayoutNode.hasFileReference())
			{
				return;
			}
			else
			{
				theLayoutNode.getReferencedFileLocation().getRelativePath();
				if (!relativePath.equals(theLayoutNode.getReferencedFileLocation().getRelativePath()))
				{
					return;
				}
			}
		}
		if (pathModelName != null)
		{
			if (!theLayoutNode.hasFileReference())
			{
				return;
			}
			else
			{
				if (!pathModelName.equals(theLayoutNode.getReferencedFileLocation().getProcessModelName()))
				{
					return;
				}
			}
		}
		if (presentationName != null && !presentationName.equals(theLayoutNode.getPresentationName()))
		{
			return;
		}
		
		// With no criterion set, nothing is collected rather than every node.
		if (synchronizedName != null || relativePath != null || pathModelName != null || presentationName != null)
		{
			theResults.add(theLayoutNode);
		}
	}
	
	/**
	 * Iterates the live result list, so a traversal run during iteration can change it.
	 */
	public Iterator getResults()
	{
		return theResults.iterator();
	}

	public void visitLayoutNode(CompositeNode theLayoutNode) 
	{
		checkNode(theLayoutNode);
	}

	public void visitFolder(CompositeNode theFolder) 
	{
		checkNode(theFolder);
	}

	public void visitFile(CompositeNode theFile) 
	{
		checkNode(theFile);
	}

	public void visitComponent(CompositeNode theComponent) 
	{
		checkNode(theComponent);		
	}

	public void visitClass(CompositeNode theClass) 
	{
		checkNode(theClass);
	}

	public void visitOperation(CompositeNode theOperation) 
	{
		checkNode(theOperation);
	}

	/**
	 * Returns the pathModelName.
	 * @return String
	 */
	public String getPathModelName() 
	{
		return pathModelName;
	}

	/**
	 * Returns the presentationName.
	 * @return String
	 */
	public String getPresentationName() 
	{
		return presentationName;
	}

	/**
	 * Returns the relativePath.
	 * @return String
	 */
	public String getRelativePath() 
	{
		return relativePath;
	}

	/**
	 * Returns the synchronizedName.
	 * @return String
	 */
	public String getSynchronizedName() 
	{
		return synchronizedName;
	}

	/**
	 * Sets the pathModelName.
	 * @param pathModelName The pathModelName to set
	 */
	public void setPathModelName(String pathModelName) 
	{
		this.pathModelName = pathModelName;
	}

	/**
	 * Sets the presentationName.
	 * @param presentationName The presentationName to set
	 */
	public void setPresentationName(String presentationName) 
	{
		this.presentationName = presentationName;
	}

	/**
	 * Sets the relativePath.
	 * @param relativePath The relativePath to set
	 */
	public void setRelativePath(String relativePath) 
	{
		this.relativePath = relativePath;
	}

	/**
	 * Sets the synchronizedName.
	 * @param synchronizedName The synchronizedName to set
	 */
	public void setSynchronizedName(String synchronizedName) 
	{
		this.synchronizedName = synchronizedName;
	}

}
