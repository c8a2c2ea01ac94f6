package com.bravoria.rpw.builder;

import com.bravoria.rpw.layout.Layout;

import java.util.Enumeration;

import javax.swing.JCheckBox;

/**
 * This class represents a node within the main explorer tree that 
 * is used to display plugin processes.  Within this node, a 
 * check box will be displayed to the left of the name to 
 * indicate the selection status of the plugin.
 *
 */
public class PluginProcessTreeNode extends ProcessNode {
	
	private JCheckBox theCheckBox = new JCheckBox();

	private String modelName;
	private String modelID;
	private String baseModelName;
	private String baseModelID;

	/**
	 * Construct a PluginProcessTreeNode based on a given layout.
	 *
	 * @param pluginLayout the plugin layout that this node represents.
	 * @param initialSelection the initial selection status of this node.
	 */
	public PluginProcessTreeNode(Layout pluginLayout, boolean initialSelection) {
	
		// pluginLayout must not be null; its name becomes the node name.
		super(pluginLayout.getName(), pluginLayout);
		
		theCheckBox.setSelected(initialSelection);
		
		// Fills the model name, ID and base model fields in ProcessNode from the layout child
		// whose name matches the layout's own name.
		super.getDependentModel();
	}
	
	/**
	 * Returns the check box displayed to the left of the name of this node.
	 *
	 * @return the check box displayed by this node.
	 */
	public JCheckBox getCheckBox() {
	
		return theCheckBox;
		
	}

	/** 
	 * Returns a boolean indicating whether this plugin has any 
	 * child errors, indicating a cyclic error.
	 *
	 * @return boolean indicating an error state within this node.
	 */
	public boolean hasError() {
	
		// The search is recursive, so an error anywhere below this node makes it report an error.
		// Every child must be a ProcessNode or the cast throws ClassCastException.
		Enumeration children = this.children(); 
		
		while (children.hasMoreElements()) {
	
			ProcessNode theNode = (ProcessNode)children.nextElement();

			if (theNode instanceof PluginErrorNode)
				return true;
			else if (theNode.hasError())
				return true;
				
		}
		
		return false;
	}	
}
