package com.bravoria.rpw.builder;

import com.bravoria.rpw.layout.Layout;
import com.bravoria.rpw.layout.LayoutProcessModel;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A base class for all process nodes which exist within the main process model explorer tree.  
 * Process nodes may contain child nodes, representing the content of the process represented 
 * by this node.  This class contains common code for naming this node and retrieving the 
 * layout.  
 *
 * @see Layout
 */
public abstract class ProcessNode extends DefaultMutableTreeNode {

	private Layout myLayout;
	private String modelName;
	private String modelID;
	private String baseModelName;
	private String baseModelID;

	/**
	 * Construct a ProcessNode, given a name and layout.
	 *
	 * @param name this name of this node.
	 * @param theLayout the layout that this node is associated with.
	 */
	public ProcessNode(String name, Layout theLayout) {
	
		// The name is stored as the tree user object and getName() casts it back. Setting a
		// non-String user object would make getName() throw.
		super(name);
		this.myLayout = theLayout;

	}

	/**
	 * Retrieves the dependent model for the process represented by this layout.  
	 */
	protected void getDependentModel() {

		// Needs a layout; with a null layout this throws NullPointerException.
		String targetName = myLayout.getName();
	
		Enumeration children = myLayout.children();
		
		while (children.hasMoreElements()) {
	
			// Every child of the layout must be a LayoutProcessModel or the cast throws
			// ClassCastException.
			LayoutProcessModel theModel = (LayoutProcessModel)children.nextElement();
		
			// The first child whose name equals the layout's name wins. With no match, all four
			// model fields stay null.
			if (theModel.getName().equals(targetName)) {

				modelName = theModel.getName();
				modelID = theModel.getUniqueID();
				baseModelName = theModel.getBaseModelName(); 
				baseModelID = theModel.getBaseModelID(); 
			
				return;
				
			}

		}
	}

	/**
	 * Abstract method for determining whether this node contains an error state.
	 */
	public abstract boolean hasError();

	/**
	 * Retrieves the layout that this node represents.
	 */
	public Layout getLayout() {
		return myLayout;
	}

	/**
	 * Retrieves the name of this node.
	 */
	public String getName() {
		return (String)super.getUserObject();
	}

	/**
	 * Null until getDependentModel() has found a matching model.
	 */
	public String getModelName() {
	
		return modelName;

	}

	public String getModelID() {
	
		return modelID;

	}

	public String getBaseModelName() {
	
		return baseModelName;

	}

	public String getBaseModelID() {
	
		return baseModelID;

	}
	
	
}
