package com.bravoria.rpw.layout;

import com.bravoria.rpw.compositetree.CompositeNode;
import com.bravoria.rpw.compositetree.CompositeVisitor;
import com.bravoria.rpw.filelibrary.FileLocation;
import com.bravoria.rpw.filelibrary.ImageLibrary;
import com.bravoria.rpw.layout.visitors.DefaultLayoutVisitor;

/**
	A LayoutFile represents a named file system position, which is
	linked to a physical FileLocation on an operating system.
**/

public class LayoutFile extends LayoutNode {
	static final long serialVersionUID = 6514530080944338667L;
/**
 * Cached mark; null means it has not been read from the FileLocation yet.
 */
private Integer fileTypeMark = null;

/**
	Creates and returns a LayoutFile Object, which links
	the LayoutFile to the FileLocation f.
**/
public LayoutFile(FileLocation f) {
	super(f);
	// Read eagerly, so f must not be null.
	fileTypeMark = new Integer(f.getFileTypeMark());
	}

public void refreshFileTypeMark() {

	// Re-reads the mark after the superclass has refreshed its own state.
	super.refreshFileTypeMark();
	FileLocation f = super.getReferencedFileLocation();
	fileTypeMark = new Integer(f.getFileTypeMark());

}

public int getFileTypeMark() {

	if (fileTypeMark == null) {
		FileLocation f = super.getReferencedFileLocation();
		fileTypeMark = new Integer(f.getFileTypeMark());
	}

	return fileTypeMark.intValue();
}

public boolean hasFileTypeMark() {

	// Fills the cache the same way getFileTypeMark does.
	if (fileTypeMark == null) {
		FileLocation f = super.getReferencedFileLocation();
		fileTypeMark = new Integer(f.getFileTypeMark());
	}

	if (fileTypeMark != null)
		return true;

	return false;

}

public void acceptVisitor(CompositeVisitor v) {
	// Layout visitors get visitFile before the generic traversal of children.
	if (v instanceof DefaultLayoutVisitor) {
		DefaultLayoutVisitor check = (DefaultLayoutVisitor)v; 
		check.visitFile(this);
	}
	
	super.acceptVisitor(v);
	}

/**
	By definition, childless nodes can never accept any new
	children.
**/
public boolean canAcceptChild(FileLocation newFile) {
	return false;
}

/**
	Adds a special identifying SUPPRESSED_MARK node as a child of this LayoutFile.
**/
public void suppress() {
	
	if (!isSuppressed()) {
		// The guard keeps at most one suppress mark per file.
		insert(new LayoutSuppressFile());
		}
	}

public void unsuppress() {
	if (isSuppressed()) {
		CompositeNode suppressMark = (CompositeNode)getChild(LayoutSuppressFile.SUPPRESSED_MARK);
		if (suppressMark != null) {
			remove(suppressMark);
			}
		}
	}
public boolean isSuppressed() {
	return hasChild(LayoutSuppressFile.SUPPRESSED_MARK);
	}

/**
 * Loaded on the first getTreeName call and reused afterwards. A missing class is rethrown as
 * NoClassDefFoundError.
 */
static Class renameNodeClass = null;


/**
 * Resolution order: a LayoutRenameNode child, then the layout name, then for referenced files the
 * presentation name or the plain name depending on extension support, otherwise the plain name.
 */
public String getTreeName() {
	// The name override is defined
	// by a LayoutRenameNode, if one is present
	// in the children of this node...

	Class cc = renameNodeClass;
	if (cc == null) {
		try {
			cc = Class.forName("com.bravoria.rpw.layout.LayoutRenameNode");
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		renameNodeClass = cc;
	}

	CompositeNode child = getChildOfClass(cc);
	if ( child != null) {
		return ((LayoutRenameNode) child).getLayoutName();
    } else {
		if (hasLayoutName())
			return super.getLayoutName();
		else if (hasFileReference()) {
			// Only files with an extension supported by
			// ImageLibrary are shown under their real name
			FileLocation file = this.getReferencedFileLocation();
			if (!ImageLibrary.isFileExtSupport(file.getAbsolutePath())) {
				return this.getPresentationName();
			} else {
				return super.getName();
			}
		} else {
			return super.getName();
		}
	}

	} 
	
/**
	Two LayoutFiles are equal if they have the same name.
**/
public boolean isEqual(LayoutNode l) {
	if (l instanceof LayoutFile) {
		// Matching uses getName, not getTreeName, so a rename child does not affect it.
		return(getName().equals(l.getName()));
		}
	else {
		return false;
		}
	}
	
}
