package com.bravoria.rpw.compositetreepresentation_swt;

import java.io.File;

import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * A tree item tied to one file, whose contents are populated lazily and marked once done.
 */
public abstract class ContentLibraryNodeItem extends PresentationNode
{
    //  The file object associated with this node that it is presenting.
    private File thisNodeFile;

    //
    //  A boolean that indicates that this item has already had its first level opened up and fully populated.
    //  Each node knows how to open up and populate its own contents if it needs to, but it should do this at
    //  most only once per process space.
    //
    private boolean alreadyExpanded = false;

    //
    //  A boolean that indicates whether a place holder node is drawn under this node, standing in for
    //  contents that are not yet known.
    //
    private boolean hasPlaceHolder = false;

    //  -----------------------------------------------------------------------------------------------------------------
    //
    //  Constructors.
    //
    //  -----------------------------------------------------------------------------------------------------------------

    public ContentLibraryNodeItem (Tree theTree, File theFile)
    {
        super (theTree);

        // The file is not checked for null, yet toString() and getFileSystemPath() dereference it.
        this.thisNodeFile = theFile;
    }

    public ContentLibraryNodeItem (TreeItem theItem, File theFile)
    {
        super (theItem);

        this.thisNodeFile = theFile;
    }


    //  -----------------------------------------------------------------------------------------------------------------
    //
    //  Utility methods available in support of this content item node.
    //
    //  -----------------------------------------------------------------------------------------------------------------

    public File getFileObject()
    {
        return this.thisNodeFile;
    }


    public boolean isLevelExpanded()
    {
        return this.alreadyExpanded;
    }

    public void setLevelExpanded()
    {
        // One-way: nothing here clears it, so a node's first level is populated at most once.
        this.alreadyExpanded = true;
    }


    public boolean hasPlaceHolder()
    {
        return this.hasPlaceHolder;
    }

    public void setPlaceHolder()
    {
        // These flags only record state. They neither create nor dispose the placeholder item.
        this.hasPlaceHolder = true;
    }

    public void removePlaceHolder()
    {
        this.hasPlaceHolder = false;
    }


    public String getFileSystemPath()
    {
        // java.io.File resolves a relative path against the working directory.
        return this.thisNodeFile.getAbsolutePath();
    }


    public String toString()
    {
        // Only the last path segment is shown. For example, "/lib/a/b.txt" shows as "b.txt".
        return this.thisNodeFile.getName();
    }


    //  -----------------------------------------------------------------------------------------------------------------
    //
    //  General utility for this object.  Used to dispose of all the sub-items of this node.
    //
    //  -----------------------------------------------------------------------------------------------------------------

    /**
     * Iterates through the complete set of sub-items that currently hang off this node and
     * disposes them.
     *
     * @see org.eclipse.swt.widgets.TreeItem
     */
    public void removeAllChildren()
    {
        // getItems() returns a fresh array, so disposing items during the loop does not disturb
        // it. The expansion and placeholder flags are left as they are.
        TreeItem    theItems[] = this.getItems();

        for ( int i = 0; i < theItems.length; i++ )
        {
            TreeItem theItem = theItems[i];
            theItem.dispose();
        }

    }   //  removeAllChildren().       

}
