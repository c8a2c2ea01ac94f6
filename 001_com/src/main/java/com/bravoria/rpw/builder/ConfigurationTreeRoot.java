package com.bravoria.rpw.builder;

import com.bravoria.rpw.compositetree.CompositeNode;
import com.bravoria.rpw.configuration.Configuration;
import com.bravoria.rpw.layout.LayoutProcessModel;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.tree.TreePath;

/**
 * Root of the configuration tree; its children are ProcessNodeView entries, one for the base model
 * followed by one per plugin model.
 */
public class ConfigurationTreeRoot extends CompositeNode {
	
	private ConfigurationTreePanel owningPanel;
	private Configuration _configuration;

	public ConfigurationTreeRoot(Configuration configuration, ConfigurationTreePanel treePanel) {
		super("root");
		// buildView uses only its argument, so it can run before owningPanel and _configuration
		// are assigned.
		buildView(configuration);
		owningPanel = treePanel;
		_configuration = configuration;
	}

	public Configuration getConfiguration() {
		return _configuration;
	}

	private void buildView(Configuration configuration) {
		removeAllChildren();
		
		LayoutProcessModel baseProcessModel = configuration.getBaseModel();
		// The base model's view is built with false; plugin views here and in addNew are built
		// with true.
		insert(new ProcessNodeView(baseProcessModel, false));
		
		Iterator plugins = configuration.pluginModels();
		while ( plugins.hasNext() ) {
			LayoutProcessModel pluginModel = (LayoutProcessModel)plugins.next();
			insert(new ProcessNodeView(pluginModel, true));
		}
	}
	
	/**
	 * Order matters: drop views whose model is gone, refresh the survivors, add views for new
	 * models, then restore the expansion state.
	 */
	public void synchronizeView (Configuration withConfiguration) {
		
		_configuration = withConfiguration;
		
	  clearIndicators();
		
  	Iterator presentationNodes = childrenIterator();
  	Iterator processModels = _configuration.processModels();
	
    // Both sources are copied to lists first because removeOld changes the children while it walks
    // them.
    removeOld(convertIteratorToArrayList(presentationNodes), convertIteratorToArrayList(processModels));
		
	// loop through the presentation items and refresh them, just in case the underlying model has changed
		
  	presentationNodes = childrenIterator();
  	while (presentationNodes.hasNext()) {
  		// cast to processnodeview
  		ProcessNodeView processView = (ProcessNodeView) presentationNodes.next();
  		// get matching layoutnode
  		LayoutProcessModel matchingProcessModel = (LayoutProcessModel) processView.getMatchingLayoutNode(_configuration.processModels());
		if (matchingProcessModel != null) {
			// refresh
			processView.refresh(matchingProcessModel);
		}
  	}		
		
    // now sync the tree based on the underlying state
  	
  	// loop through the underlying model objects
  	// if the item is not in the presentation state then add it
  	  	
  	presentationNodes = childrenIterator();
  	// Both iterators are fetched again: the earlier ones were used up, and the children changed
  	// during the removal.
  	processModels = _configuration.processModels();
	
    // Matching is against the snapshot, so two equal models that are not yet shown are both
    // inserted.
    addNew(convertIteratorToArrayList(presentationNodes), convertIteratorToArrayList(processModels));
    
    
    // Expanded paths are captured before refreshTree so they can be re-expanded afterwards.
    Enumeration expandedPaths = owningPanel.getExpandedDescendants();

    // synchronize the model with the rendering tree
    owningPanel.refreshTree();
    
    while (expandedPaths.hasMoreElements()){
    	owningPanel.expandPath((TreePath)expandedPaths.nextElement());
    }
    
	}
	
	private void addNew(ArrayList thePresentationNodes, ArrayList theProcessModels) {
		Iterator processModels = theProcessModels.iterator();
		while (processModels.hasNext()) {
			// is the configuration model process in the presentation tree?
			LayoutProcessModel theProcessModel = (LayoutProcessModel) processModels.next();
			
		  	Iterator presentationNodes = thePresentationNodes.iterator();
    	
		  	boolean found = false;
		  	while (presentationNodes.hasNext()) {
		  		ProcessNodeView theView = (ProcessNodeView) presentationNodes.next();
		  		LayoutProcessModel theTargetProcess = (LayoutProcessModel) theView.getLayoutNode();
		    	if (theProcessModel.isEqual(theTargetProcess)) {
		    		found = true;
		    		break;
		    	}	
		  	}
		  	
		  	if (!found) {
		  		// create the view of the process and add it to the tree
		  		insert(new ProcessNodeView (theProcessModel, true));
		  	}
		}
	}
	
	private void removeOld(ArrayList thePresentationNodes, ArrayList theProcessModels) {
		
	  	
		// is the presentation state process in the configuration domain state?
		Iterator presentationNodes = thePresentationNodes.iterator();
		while (presentationNodes.hasNext()) {
			ProcessNodeView theView = (ProcessNodeView) presentationNodes.next();
			LayoutProcessModel theTargetProcess = (LayoutProcessModel) theView.getLayoutNode();
			
			Iterator domainNodes = theProcessModels.iterator();
			boolean found = false;
			while (domainNodes.hasNext()) {
				LayoutProcessModel theProcess = (LayoutProcessModel) domainNodes.next();
				if (theTargetProcess.isEqual(theProcess)) {
					found = true;
					break;
				}
			}
			if (!found) {
			// the process doesn't exist in the configuration state so
			// remove it from the presentation state
			remove(theView);
			}
		}
		
	}
	
	private ArrayList convertEnumerationToArrayList(Enumeration inputEnum) {
		ArrayList theList = new ArrayList();
		while (inputEnum.hasMoreElements()) {
			theList.add( (Object) inputEnum.nextElement());
		}
		return theList;
	}
	
	/**
	 * Drains the iterator, so the caller cannot reuse it afterwards.
	 */
	private ArrayList convertIteratorToArrayList(Iterator inputEnum) {
		ArrayList theList = new ArrayList();
		while (inputEnum.hasNext()) {
			Object o = inputEnum.next();
			theList.add(o);
		}
		return theList;
	}
}
