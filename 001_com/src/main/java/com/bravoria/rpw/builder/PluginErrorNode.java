package com.bravoria.rpw.builder;

/**
 * This class represents a node within the main explorer tree that 
 * is used to designate a repository or object cycle error.  Such an 
 * error could arise if the inclusion of a plugin created a 
 * dependency within the repository.
 *
 */
public class PluginErrorNode extends ProcessNode {

	/**
	 * Construct a PluginErrorNode with a given name.
	 *
	 * @param name String the name of the error node.
	 */
	public PluginErrorNode(String name) {

		// Error nodes carry no layout, so getLayout() returns null and getDependentModel() must
		// not be called on them.
		super(name,null);

	}

	/**
	 * Overridden method designed to return true, as this node 
	 * will always have an error indication.
	 */
	public boolean hasError(){ return true; }
}
