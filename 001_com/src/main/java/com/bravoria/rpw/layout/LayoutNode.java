package com.bravoria.rpw.layout;

import com.bravoria.rpw.compositetree.CompositeNode;
import com.bravoria.rpw.compositetree.CompositeVisitor;
import com.bravoria.rpw.filelibrary.FileLocation;
import com.bravoria.rpw.html.PresentationName;
import com.bravoria.rpw.html.RPWHTMLFileException;
import com.bravoria.rpw.layout.visitors.DefaultLayoutVisitor;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.tree.TreeNode;

/**
	A LayoutNode is an element of a Layout: a named position which may
	be linked to a file (its description page), may carry a unique ID
	and a layout name that overrides its name in the tree.
**/
public class LayoutNode extends CompositeNode implements ILayoutNodeParent {
	/**
	 * Each constructor sets uniqueID. LayoutNode(name, uniqueID) keeps the ID exactly as given,
	 * null included.
	 */
	static final long serialVersionUID = -6201563410458712437L;

private String uniqueID = null;
private FileLocation fileReference = null;
private String layoutName = null;

/**
	Presentation name read from the referenced page, kept with the layout
	so that the page is not read again each time it is asked for.
**/
private String presentationName = null;

/**
 * Transient, so it is not serialized and is worked out again after reading. It is cleared by
 * setFileReference, setLayoutName and refreshPresentationName.
 */
private transient String cachedTreeName = null;

/**
	Creates and returns a LayoutNode named name.
**/
public LayoutNode(String name) {
	super(name);
	uniqueID = newUniqueID();
	}

/**
	Creates and returns a LayoutNode named name, with the unique ID uniqueID.
**/
public LayoutNode(String name, String uniqueID) {
	super(name);
	this.uniqueID = uniqueID;
	}

/**
	Creates and returns a LayoutNode named after the file f, and linked to it.
**/
public LayoutNode(FileLocation f) {
	super(f.getFileName());
	fileReference = f;
	uniqueID = newUniqueID();
	}

/**
	Returns a new unique ID, in the form of the process model's GUIDs.
**/
static String newUniqueID() {
	// The result is 38 characters: braces around an upper-case UUID, e.g.
	// {3F2504E0-4F89-11D3-9A0C-0305E82C3301}.
	return "{" + java.util.UUID.randomUUID().toString().toUpperCase() + "}";
	}

public String getUniqueID() {
	return uniqueID;
	}

public void setUniqueID(String id) {
	uniqueID = id;
	}

/**
	Returns the FileLocation this node is linked to (not a copy), or null.
**/
public FileLocation getReferencedFileLocation() {
	return fileReference;
	}

public boolean hasFileReference() {
	return fileReference != null;
	}

public void setFileReference(FileLocation f) {
	fileReference = f;
	// Both names depend on the page, so they are dropped here and worked out again on the next
	// request.
	presentationName = null;
	cachedTreeName = null;
	}

/**
	Returns the browser icon of this node: the first child file, not
	suppressed, of the browser icon type (2); null if there is none.
**/
public FileLocation getBrowserIcon() {
	// Type mark 2 is the browser icon type. Suppressed icons are passed over, so the first
	// unsuppressed one wins.
	Iterator iter = getTypedChildren(2);
	while (iter.hasNext()) {
		LayoutFile iconFile = (LayoutFile)iter.next();
		if (!iconFile.isSuppressed()) {
			return iconFile.getReferencedFileLocation();
			}
		}
	return null;
	}

public boolean hasBrowserIcon() {
	return getBrowserIcon() != null;
	}

/**
	Returns the name shown for this node in a tree: the name given by a
	LayoutRenameNode child, else the layout name, else the node name.
**/
public String getTreeName() {
	// A rename child takes priority even over a layout name set on this node.
	CompositeNode child = getChildOfClass(LayoutRenameNode.class);
	if (child != null) {
		return ((LayoutRenameNode) child).getLayoutName();
		}
	if (hasLayoutName()) {
		return getLayoutName();
		}
	return getName();
	}

/**
	Returns the tree name as it was last worked out, working it out
	only the first time.
**/
public String getCachedTreeName() {
	// If getTreeName returns null, nothing is cached and the name is worked out again on the next
	// call.
	if (cachedTreeName == null) {
		cachedTreeName = getTreeName();
		}
	return cachedTreeName;
	}

/**
	Returns the presentation name of the referenced page (its
	&lt;rpw name="PresentationName"&gt;), or the node name when there
	is no page or the page names none.
**/
public String getPresentationName() {
	// After a refresh this is null only if getName is null, so the page is normally read once.
	if (presentationName == null) {
		refreshPresentationName();
		}
	return presentationName;
	}

/**
	Reads the presentation name of the referenced page again.
**/
public void refreshPresentationName() {
	presentationName = null;
	cachedTreeName = null;
	if (hasFileReference()) {
		try {
			PresentationName thePage = new PresentationName(fileReference.getAbsolutePath());
			presentationName = thePage.getPresentationName();
			}
		catch (RPWHTMLFileException e) {
			// no page, or a page without a presentation name
			}
		}
	// An empty presentation name counts as none, and the node name is used instead.
	if (presentationName == null || presentationName.length() == 0) {
		presentationName = getName();
		}
	}

/**
	Returns the name this node is published under: the presentation
	name of its page, or its tree name when it has no page.
**/
public String getPublishingName() {
	if (hasFileReference()) {
		return getPresentationName();
		}
	return getTreeName();
	}

public String getLayoutName() {
	return layoutName;
	}

public boolean hasLayoutName() {
	return layoutName != null && layoutName.length() > 0;
	}

public void setLayoutName(String name) {
	layoutName = name;
	cachedTreeName = null;
	}

/**
	Returns the parent of this node when it is a LayoutNode, else null.
**/
public LayoutNode getParentNode() {
	TreeNode parent = getParent();
	if (parent instanceof LayoutNode) {
		return (LayoutNode) parent;
		}
	return null;
	}

/**
	Returns the path from the root of the layout to this node, as tree names
	separated by '/'.
**/
public String getTreePathAsString() {
	// Nodes on the path that are not LayoutNodes use toString. Example: a root "Layout" holding a
	// node "Roles" renamed "Workers" gives "Layout/Workers".
	TreeNode[] path = getPath();
	StringBuffer thePath = new StringBuffer();
	for (int i = 0; i < path.length; i++) {
		if (i > 0) {
			thePath.append('/');
			}
		if (path[i] instanceof LayoutNode) {
			thePath.append(((LayoutNode) path[i]).getTreeName());
			}
		else {
			thePath.append(path[i].toString());
			}
		}
	return thePath.toString();
	}

/**
	Returns an Iterator over the child files (LayoutFile) of the given file type mark.
**/
public Iterator getTypedChildren(int typeMark) {
	ArrayList theFiles = new ArrayList();
	// Only LayoutFile children are looked at, and their type mark must match exactly.
	Iterator iter = new SelectedLayoutChildList(LayoutFile.class).iterator();
	while (iter.hasNext()) {
		LayoutFile theFile = (LayoutFile) iter.next();
		if (theFile.getFileTypeMark() == typeMark) {
			theFiles.add(theFile);
			}
		}
	return theFiles.iterator();
	}

/**
	Returns an Iterator over the children of this node that are layout
	elements (LayoutRenameNodes, which only rename this node, left out).
**/
public Iterator getAllLayoutChildren() {
	ArrayList theChildren = new ArrayList();
	Iterator iter = new SelectedLayoutChildList(LayoutNode.class).iterator();
	while (iter.hasNext()) {
		Object theChild = iter.next();
		// Rename nodes come through the LayoutNode selection and are dropped here.
		if (!(theChild instanceof LayoutRenameNode)) {
			theChildren.add(theChild);
			}
		}
	return theChildren.iterator();
	}

/**
	Files refresh their file type mark from their FileLocation; other nodes have none.
**/
public void refreshFileTypeMark() {
	}

/**
	Two LayoutNodes are equal if they are of the same class and have the same name.
	Subclasses override this with their own rule.
**/
public boolean isEqual(LayoutNode l) {
	// l must not be null, and getName() must not be null on this node.
	return getClass() == l.getClass() && getName().equals(l.getName());
	}

/**
	Overlays the children of otherNode onto this node: a child that matches
	a child of this node is overlaid onto it, a child that matches none is
	inserted as a foreground node, and any other kind of node (suppress
	marks, indicators, associations) is copied in as foreground.
**/
public void overlay(CompositeNode otherNode) {
	// Matched children are overlaid recursively in place. Unmatched ones are cloned, so otherNode
	// keeps its own nodes. Non-layout children are always copied in without looking for a match.
	Iterator iter = otherNode.childrenIterator();

	while (iter.hasNext()) {
		CompositeNode otherChild = (CompositeNode)iter.next();

		if (otherChild instanceof LayoutNode) {
			LayoutNode thisChild = getEquivalentChild((LayoutNode)otherChild);
			if (thisChild == null) {
				insertForegroundNode((LayoutNode)otherChild.clone());
				}
			else {
				thisChild.overlay(otherChild);
				}
			}
		else {
			CompositeNode copy = (CompositeNode)otherChild.clone();
			copy.setLayer(true);
			insert(copy);
			}
		}
	}

/**
	Returns the first child of this node that is equal (isEqual) to matchNode, or null.
**/
public LayoutNode getEquivalentChild(LayoutNode matchNode) {
	// The first match in child order wins.
	Iterator iter = childrenIterator();
	while (iter.hasNext()) {
		Object child = iter.next();
		if (child instanceof LayoutNode && ((LayoutNode) child).isEqual(matchNode)) {
			return (LayoutNode) child;
			}
		}
	return null;
	}

public void acceptVisitor(CompositeVisitor v) {
	// The layout callback runs before the generic handling in super.acceptVisitor.
	if (v instanceof DefaultLayoutVisitor) {
		DefaultLayoutVisitor check = (DefaultLayoutVisitor)v;
		check.visitLayoutNode(this);
	}

	super.acceptVisitor(v);
	}

/**
	The children of this node of a given class, in order.
**/
public class SelectedLayoutChildList extends SelectedChildList {
	static final long serialVersionUID = 8823194025507063391L;

	public SelectedLayoutChildList(Class theClass) {
		super(theClass);
		}
	}

}
