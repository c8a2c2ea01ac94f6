package com.bravoria.rpw.compositetreepresentation_swt;

import com.bravoria.rpw.rpwapplication_swt.ModificationListener;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * SWT tree item that forwards modification events to its owning Tree and carries a dirty flag.
 */
public abstract class PresentationNode extends TreeItem implements ModificationListener
{
    // 
    //  The dirty flag of this composite node.  Initialized to 'dirty' when first created, turned
    //  into a 'clean' node when it has been resynchronized with the underlying logical node that
    //  it is presenting.
    // 
    private boolean isDirty = true; 

    // --------------------
    //  Interface Methods
    // --------------------

    public PresentationNode (Tree theTree) 
	{
        super (theTree, SWT.NONE);
	}


    public PresentationNode (TreeItem theItem) 
	{
        super (theItem, SWT.NONE);
	}


    public PresentationNode (TreeItem theItem, int position) 
	{
        // position is the zero-based index among theItem's children.
        super (theItem, SWT.NONE, position);
	}
        

    public abstract String getNodeText();


    public boolean isNodeIncludedInModificationMechanism()
    {
        return true;
    }

    //  Allows TreeItem to be subclassed.
    protected void checkSubclass() { return; }

    // ------------------------
    //  Modification Services
    // ------------------------

    public void nodeStructureChanged (PresentationNode theNode)
    {
        // getParent() of a TreeItem is the owning Tree, not the parent item. All events therefore
        // go straight to the Tree, which must implement ModificationListener.
        ModificationListener theListener = (ModificationListener)theNode.getParent();
        theListener.nodeStructureChanged (theNode);
    }


    public void nodeModified (PresentationNode theNode)
    {
        ModificationListener theListener = (ModificationListener)theNode.getParent();
        theListener.nodeModified (theNode);
    }


    public void treeModified()
    {
        ModificationListener theListener = (ModificationListener)this.getParent();
        theListener.treeModified();
    }


    // ------------------------
    //  Services Specific to SWT tree composite node object.
    // ------------------------

    // 
    //  Service used to set the current 'dirty' value of this item.
    // 
    public void setDirtyState (boolean newState)
    {
        // Affects only this item; nothing propagates to parents or children.
        this.isDirty = newState;
    }

    //
    //  Reports whether this node is dirty.  Note that if this node is not included in the
    //  modification mechanism at all, then we won't report it as a dirty node --- for example,
    //  indicators that might be present in a tree are inherently clean within this tree.
    //
    public boolean isDirty()
    {
        if ( !this.isNodeIncludedInModificationMechanism() )
            return false;
        else
            return this.isDirty;
    }

}
