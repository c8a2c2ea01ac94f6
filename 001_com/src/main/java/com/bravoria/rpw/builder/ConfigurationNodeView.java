package com.bravoria.rpw.builder;

import com.bravoria.rpw.compositetree.CompositeIndicator;
import com.bravoria.rpw.compositetree.CompositeNode;
import com.bravoria.rpw.filelibrary.FileLocation;
import com.bravoria.rpw.layout.LayoutNode;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.ImageIcon;

/**
 * Tree view node bound to a LayoutNode. Children are matched to domain nodes by unique ID, not by
 * reference.
 */
public abstract class ConfigurationNodeView extends CompositeNode
{
	private LayoutNode _layoutNode;

	public ConfigurationNodeView(LayoutNode layoutNode)
	{
		super(layoutNode.getName());
		_layoutNode= layoutNode;
	}
	public void setLayoutNode(LayoutNode newNode)
	{
		_layoutNode = newNode;
	}
	public boolean hasOwnBrowserIcon()
	{
		return _layoutNode.hasBrowserIcon();
	}
	public ImageIcon getBrowserIcon()
	{
		FileLocation browserIconLocation = _layoutNode.getBrowserIcon();
		// Builds the icon from the absolute path each time it is called. Nothing is cached.
		return new ImageIcon( browserIconLocation.getAbsolutePath() );
	}
	public abstract boolean isActive();
	public LayoutNode getLayoutNode()
	{
		return _layoutNode;
	}
	public String getTreeName()
	{
		return _layoutNode.getTreeName();
	}
	/**
	 * Builds an ArrayList by calling nextElement on the input parameter until it has
	 * no more elements.
	 */
	protected ArrayList convertEnumerationToArrayList(Enumeration inputEnum)
	{
		ArrayList theList = new ArrayList();
		while (inputEnum.hasMoreElements())
		{
			theList.add(inputEnum.nextElement());
		}
		return theList;
	}
	
	protected ArrayList convertIteratorToArrayList(Iterator inputEnum)
	{
		ArrayList theList = new ArrayList();
		while (inputEnum.hasNext())
		{
			theList.add(inputEnum.next());
		}
		return theList;
	}
	
	/**
	 *	For each item in domainNodes, if there is no item in presentationNodes
	 * 	which references the same domain object, add a node for it
	 * to this tree.
	 * This is a template method.
	 */
	protected void addNew(ArrayList domainNodes, ArrayList presentationNodes)
	{
		// Matching costs domain × presentation comparisons. A domain node already shown under an
		// equal unique ID is skipped, so repeated calls add no duplicates.
		Iterator domainIterator = domainNodes.iterator();
		while (domainIterator.hasNext())
		{
			LayoutNode theNode= (LayoutNode)domainIterator.next();
			boolean found = false;
			Iterator presentationIterator = presentationNodes.iterator();
			while (presentationIterator.hasNext())
			{
				ConfigurationNodeView theView=
					(ConfigurationNodeView)presentationIterator.next();
				LayoutNode targetNode= theView.getLayoutNode();
				if (theNode.getUniqueID().equals(targetNode.getUniqueID()))
				{
					found= true;
					break;
				}
			}
			if (!found)
			{
				addNewNode(theNode);
			}
		}
	}
	/**
	 * This is a template method which relies on a helper method, removeNode.
	 * For each item in presentationNodes, if there is no item in domainNodes
	 * which references the same domain object, remove the node from the tree.
	 */
	protected void removeOld(ArrayList domainNodes,
		ArrayList presentationNodes, Class classType)
	{
		Iterator presentationIterator= presentationNodes.iterator();
		while (presentationIterator.hasNext())
		{
			ConfigurationNodeView theView=
				(ConfigurationNodeView)presentationIterator.next();
			LayoutNode theNode= theView.getLayoutNode();
			boolean found= false;
			// Only views whose layout node is an instance of classType are considered. Children of
			// other kinds are never removed here, even when absent from domainNodes.
			if (classType.isInstance(theNode))
			{
				Iterator domainIterator= domainNodes.iterator();
				while (domainIterator.hasNext())
				{
					LayoutNode targetNode= (LayoutNode)domainIterator.next();
					if (theNode.getUniqueID().equals(targetNode.getUniqueID()))
					{
						found= true;
						break;
					}
				}
				if (!found)
				{
					// Removal calls remove on this node while the presentation list is being
					// iterated. This relies on presentationNodes being a separate list from the
					// live children.
					removeNode(theView);
				}
			}
		}
	}
	/**
	 * Removes the given view from this node; helper for removeOld.
	 */
	public void removeNode(ConfigurationNodeView theView)
	{
		remove(theView);
	}
	/**
	 * Adds a node for the given domain node to this tree; helper for addNew.
	 */
	protected abstract void addNewNode(CompositeNode nic);
	/**
	 * True if this node has an indicator or any child view has errors.
	 */
	protected boolean hasChildErrors()
	{
		boolean hasChildErrors= false;
		// An indicator on this node counts as an error by itself. The child search below then
		// stops at the first child reporting errors.
		if (hasIndicator(CompositeIndicator.class))
		{
			hasChildErrors= true;
		}
		
		SelectedChildList configurationNodeViews =
			new SelectedChildList(ConfigurationNodeView.class);
		Iterator childIterator= configurationNodeViews.iterator();
		while (childIterator.hasNext() && !hasChildErrors)
		{
			ConfigurationNodeView theView = (ConfigurationNodeView)childIterator.next();
			hasChildErrors= theView.hasChildErrors();
		}
		return hasChildErrors;
	}
	/*
	* Inserts an error node view for each indicator.
	*/
	protected void refreshErrorIndicators(Iterator errorIndicators)
	{
		while (errorIndicators.hasNext())
		{
			CompositeIndicator theIndicator =
				(CompositeIndicator)errorIndicators.next();
			insert(new ErrorNodeView(theIndicator));
		}
	}
	protected LayoutNode getMatchingLayoutNode(Iterator candidateLayoutNodes)
	{
		// Returns the first candidate whose unique ID equals this node's, or null if there is
		// none. The iterator is consumed up to the match.
		String currentUniqueId= _layoutNode.getUniqueID();
		while (candidateLayoutNodes.hasNext())
		{
			LayoutNode candidateNode= (LayoutNode)candidateLayoutNodes.next();
			if (candidateNode.getUniqueID().equals(currentUniqueId))
			{
					return candidateNode;
			}
		}
		return null;
	}
}
