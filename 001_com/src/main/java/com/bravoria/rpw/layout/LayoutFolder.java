package com.bravoria.rpw.layout;

import com.bravoria.rpw.compositetree.CompositeVisitor;
import com.bravoria.rpw.filelibrary.FileLocation;
import com.bravoria.rpw.filelibrary.FileTypeRegistry;
import com.bravoria.rpw.layout.visitors.DefaultLayoutVisitor;

/**
	LayoutFolder elements represent folders in a Layout, and
	a folder may contain any number and type of Layout elements.
**/
public class LayoutFolder extends LayoutNode {
	static final long serialVersionUID = -5525069951693871249L;

/**
	Creates and returns a LayoutFolder object, which names the new folder as l.
**/
public LayoutFolder(String l) {
	super(l);
	}

public LayoutFolder(String l, String s) {
	// LayoutProcessModel passes the model's unique ID as s.
	super(l, s);
	}

	// 101 is the folder element type
	private static FileTypeRegistry.ElementTypeDescriptor elementDescriptor =
		FileTypeRegistry.getHandle().getElementTypeDescriptor(101);

	/**
	 * The descriptor is static. It is fetched once when the class initialises and is shared by
	 * every folder, LayoutProcessModel included.
	 */
	public FileTypeRegistry.ElementTypeDescriptor getElementTypeDescriptor() {
		return elementDescriptor;
		}
	
public void acceptVisitor(CompositeVisitor v) {
	if (v instanceof DefaultLayoutVisitor) {
		DefaultLayoutVisitor check = (DefaultLayoutVisitor)v; 
		check.visitFolder(this);
	}
	
	super.acceptVisitor(v);
	}
	
public boolean canAcceptChild(FileLocation newFile) {
	// A folder accepts any file.
	return true;
	}
	
/**
	Two LayoutFolders are equal if they have the same treename.
**/
public boolean isEqual(LayoutNode l) {
	if (! (l instanceof LayoutFolder) ) {
		return false;
		}
	else {
		// Uses tree names, so rename children count. A LayoutProcessModel also passes the
		// instanceof check.
		return(getTreeName().equals(l.getTreeName()));
		}
	}

}
