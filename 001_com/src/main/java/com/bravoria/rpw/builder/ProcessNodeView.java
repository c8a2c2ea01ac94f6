package com.bravoria.rpw.builder;

import com.bravoria.rpw.abstractelements.ProcessComponent;
import com.bravoria.rpw.compositetree.CompositeNode;
import com.bravoria.rpw.layout.LayoutProcessModel;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * Represents a Process as Displayed in the Tree.
 */
public class ProcessNodeView extends ConfigurationNodeView 
{
	private boolean isPlugin;

	/**
	 * Construct a new ProcessNodeView.
	 *
	 * @param processModel - Layout of the Process from the ProcessModel.
	 * @param plugin - True means that this Process is a Plugin.
	 */
	public ProcessNodeView(LayoutProcessModel processModel, boolean plugin)
	{
		// One ComponentNodeView is added per component, in the model's iteration order. Error
		// indicators are applied after the children exist.
		super(processModel);
		// Add Components to this Layout Node.
		Iterator components = processModel.components();

		while (components.hasNext())
		{
			ProcessComponent	component = (ProcessComponent)components.next();
			insert (new ComponentNodeView(component));
		}

		// Add indicators for Errors.
		super.refreshErrorIndicators (processModel.getIndicators ());

		isPlugin = plugin;
	}

	/** 
	 * Get whether this Process represents a Plugin or not.
	 * @return True if Plugin, false otherwise.
	 */
	public boolean isPlugin ()
	{
		return isPlugin;
	}

	/**
	 * Get whether this is in the build Configuration. Always true.
	 *
	 * @return True because this is always in the build Configuration.
	 */
	public boolean isActive ()
	{
		return true;
	}

	/**
	 * Refresh the contents of this Process.
	 * @param withProcessModel - the Process Node from the ProcessModel.
	 */
	public void refresh (LayoutProcessModel withProcessModel)
	{
		// Refresh the parents layout node reference.
		super.setLayoutNode (withProcessModel);

		// Remove
		Iterator  processComponents = withProcessModel.components ();
		// The order of steps is: remove views whose component is gone, update the error
		// indicators, refresh the matched views, then add views for new components.
		Enumeration children            = children ();

		ArrayList list1   = convertIteratorToArrayList     (processComponents);
		ArrayList list2   = convertEnumerationToArrayList (children);
		Class             c               = ProcessComponent.class;
		super.removeOld   (list1, list2, c);

		// Add indicators for Errors.
		super.refreshErrorIndicators (withProcessModel.getIndicators ());

		// Refresh
		children = children ();
		while (children.hasMoreElements())
		{
			Object  object = children.nextElement();

			if (object instanceof ComponentNodeView)
			{
				ComponentNodeView   componentView = (ComponentNodeView)object;
				// A fresh component iterator is used for each child, so each search starts at the
				// first component.
				ProcessComponent    matchedObject = (ProcessComponent)componentView.getMatchingLayoutNode (withProcessModel.components());

				// A child with no matching component is left as it is.
				if (matchedObject != null)
					componentView.refresh (matchedObject);
			}
		}

		// Add
		processComponents     = withProcessModel.components ();
		Class					  newClass    = ConfigurationNodeView.class;
		CompositeNode.SelectedChildList realChildren = new CompositeNode.SelectedChildList (newClass);
		super.addNew      (convertIteratorToArrayList (processComponents), realChildren);
	}

	/**
	 * Add a Configuration Node to this Composite Node.
	 * @param newNode - the new Configuration Node object from the ConfigurationModel.
	 */ 
    public void addNewNode (CompositeNode newNode)
    {
		// Only ProcessComponent nodes get a view; any other node type is ignored.
		if (newNode instanceof ProcessComponent)
		{
			ComponentNodeView  newComponent = new ComponentNodeView ((ProcessComponent)newNode);
			add (newComponent);
		}
    }
}
