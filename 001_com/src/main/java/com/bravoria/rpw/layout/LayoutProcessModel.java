package com.bravoria.rpw.layout;

import com.bravoria.rpw.compositetree.CompositeNode;
import com.bravoria.rpw.filelibrary.TagSet;
import com.bravoria.rpw.processmodel.IllegalModelException;
import com.bravoria.rpw.processmodel.ModelProcessModel;

import java.util.Iterator;

/**
	LayoutProcessModel elements represent Process Models in a Layout, and
	a LayoutProcessModel is equivalent to a LayoutFolder which
	is linked to a Process Model
**/
public class LayoutProcessModel extends LayoutFolder {
	static final long serialVersionUID = 595760108251844470L;
	
private String baseModelName = null;
private String baseModelId = null;

/** <p>

TagSet of the represented Process Model, or an empty TagSet
if it could not be read.<p>

**/
private TagSet theTagSet = null;

/**
	Creates and returns a LayoutProcessModel object, which represents
	the ProcessModel pm.
**/
public LayoutProcessModel(ModelProcessModel pm) {
	// The model's unique ID becomes the folder's second argument.
	super(pm.getName(), pm.getUniqueID());
	
	// Base model fields are set only for plugins; otherwise they stay null, as the getters
	// document.
	if (pm.isPlugin()) {
		ModelProcessModel basePM = pm.getBaseProcessModel();
		baseModelName = basePM.getName();
		baseModelId = basePM.getUniqueID();
	}

	// A read failure yields an empty TagSet, so this constructor never leaves theTagSet null.
	try {
		theTagSet = pm.getTagSet();

	} catch (IllegalModelException iim) {
		theTagSet = new TagSet();
	}

}

/**
 * This constructor leaves theTagSet and baseModelId null, so getTagSet returns null here.
 */
public LayoutProcessModel(String pmName) {
	super(pmName);
	baseModelName = null;
}

public void updateBaseModelInfo(String inName, String inID)
{
	baseModelName = inName;
	baseModelId = inID;
}

/**
 * Loaded on the first components call and cached; a missing class becomes NoClassDefFoundError.
 */
static Class processComponentClass = null;

public Iterator components() {
	
	Class cc = processComponentClass;
	if (cc == null) {
		try {
			cc = Class.forName("com.bravoria.rpw.abstractelements.ProcessComponent");
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		processComponentClass = cc;
	}

	// A new list is built on each call. The casts in getComponent rely on it yielding only
	// ProcessComponent instances.
	SelectedLayoutChildList list = new SelectedLayoutChildList(cc);
	return list.iterator();
	}
	
public com.bravoria.rpw.abstractelements.ProcessComponent getComponent(String guid) {
	Iterator iter = components();
	while (iter.hasNext()) {
		com.bravoria.rpw.abstractelements.ProcessComponent pc =
			(com.bravoria.rpw.abstractelements.ProcessComponent)iter.next();
		// The first component supporting guid wins; null if none does.
		if (pc.supportsID(guid))
			return pc;
		}
	return null;
	}


public com.bravoria.rpw.abstractelements.ProcessComponent getComponent(com.bravoria.rpw.abstractelements.ElementID id) {
	Iterator iter = components();
	while (iter.hasNext()) {
		com.bravoria.rpw.abstractelements.ProcessComponent pc =
			(com.bravoria.rpw.abstractelements.ProcessComponent)iter.next();
		if (pc.getElementID().equals(id))
			return pc;
		}
	return null;
}

public void deleteBackground() {
	
	Iterator iter = childrenIterator();

	while (iter.hasNext()) {
		CompositeNode childNode = (CompositeNode)iter.next();
		childNode.deleteBackground();
		}
	}

	/**
	Return the TagSet for this ProcessModel, which was
	obtained from the ProcessModel
	**/
	public TagSet getTagSet() {
		
		return theTagSet;
	}

	/**
	Return the base process model's name for this ProcessModel (if it
	is a plugin), or null if it is not a plugin.
	**/
	public String getBaseModelName() {

		return baseModelName;
	}

	/**
	Return the base process model's unique ID for this ProcessModel (if it
	is a plugin), or null if it is not a plugin.
	**/
	public String getBaseModelID() {

		return baseModelId;
	}


/**
	Two LayoutProcessModels are equal, if they have the same name.
**/
public boolean isEqual(LayoutNode l) {
	if (! (l instanceof LayoutProcessModel) ) {
		return false;
		}
	else {
		// Matches by name, while LayoutFolder.isEqual matches by tree name. So a folder may match
		// this node, but this method never matches a plain folder.
		return(getName().equals(l.getName()));
		}
	}
}
