package com.bravoria.rpw.compositetreepresentation_swt;

import com.bravoria.rpw.abstractelements.ProcessClass;
import com.bravoria.rpw.abstractelements.ProcessElement;
import com.bravoria.rpw.compositetree.CompositeIndicator;
import com.bravoria.rpw.compositetree.CompositeNode;
import com.bravoria.rpw.elements.ProcessActivity;
import com.bravoria.rpw.layout.LayoutNode;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Tree item presenting one CompositeNode. It tracks dirty, refreshed and cut state, and error
 * reports from indicator items below it.
 */
public class LayoutNodeItem extends PresentationNode
{
    //  The actual composite node, as found within the layout tree model, that this
    //  presentation node represents.
    private CompositeNode       associatedNode;

    /**
     * One-way: only setRefreshed() changes it, and only to true.
     */
    private boolean     hasBeenRefreshed = false;

    //
    //  An ArrayList that keeps track of all LayoutNodeItem objects within this tree that have
    //  errors associated with them.
    //
    private ArrayList   subTreesWithErrors;

    //
    //  Boolean used to indicate that the item as a whole is participating in the
    //  cut operation.
    //
    private boolean     isNodeBeingCut = false;


    //  --------------------------------------------------------------------------------------------------------------------
    //
    //  Constructors for this class.
    //
    //  --------------------------------------------------------------------------------------------------------------------

    public LayoutNodeItem (Tree theTree, CompositeNode processNode)
    {
        // The owning Tree must implement ModificationListener, since nodeStructureChanged() casts
        // it.
        super(theTree);
        this.associatedNode = processNode;

        // Runs after associatedNode is set, so the listener sees a complete item.
        this.nodeStructureChanged (this);

        // *** Don't quite know what to do here, as these indicators can happen at anytime within the chain of nodes constituting the path of this node, so
        // *** for now, just panic the whole chain.
        if (this.associatedNode instanceof CompositeIndicator)
            this.addError(this);
    }


    public LayoutNodeItem (PresentationNode parent, CompositeNode processNode)
    {
        super (parent);
        this.associatedNode = processNode;

        this.nodeStructureChanged (this);

        // *** Don't quite know what to do here, as these indicators can happen at anytime within the chain of nodes constituting the path of this node, so
        // *** for now, just panic the whole chain.
        if (this.associatedNode instanceof CompositeIndicator)
            this.addError(this);
    }


    public LayoutNodeItem (PresentationNode parent, CompositeNode processNode, int position)
    {
        // position is the zero-based index among the parent's items. SWT rejects an index outside
        // 0..item count.
        super (parent, position);
        this.associatedNode = processNode;

        this.nodeStructureChanged (this);

        // *** Don't quite know what to do here, as these indicators can happen at anytime within the chain of nodes constituting the path of this node, so
        // *** for now, just panic the whole chain.
        if (this.associatedNode instanceof CompositeIndicator)
            this.addError(this);
    }


    //  --------------------------------------------------------------------------------------------------------------------
    //
    //  Services supported by this class.
    //
    //  --------------------------------------------------------------------------------------------------------------------

    public CompositeNode getAssociatedNode()
    {
        return this.associatedNode;
    }

    /**
     * This method provides the values that are visibly displayed within the layout windows for each PresentationNode (see
     * above).
     *
     * @return the String that this object as a whole represents (i.e. the string that is displayed visibly within the
     *         layout window).
     */
    public String getNodeText()
    {
        // Order matters: a node that is both a ProcessElement and a LayoutNode gets the
        // ProcessElement text.
        if (this.associatedNode instanceof ProcessElement)
        {
            ProcessElement  processElement = (ProcessElement)this.associatedNode;
            if (processElement instanceof ProcessActivity)
            {
                String garbage = "garbage";
            }
            StringBuffer    assembledNodeName = new StringBuffer(processElement.getTreeName());

            // Suffixes always follow this order: contributes to, contributed by, replaces,
            // replaced by, extends, extended by. For example: "A (replaces: B) (extended by: C,
            // D)".
            if (processElement instanceof ProcessClass)
            {
                ProcessClass    processClass = (ProcessClass)processElement;

                //
                //  This node contributes to something else.  Indicate this to the user.
                //
                if (processClass.hasContributorAssociation())
                {
                    assembledNodeName.append (" (contributes to: ");
                    // getTreeName() returns "" for null, so a missing target prints as
                    // "(contributes to: )".
                    assembledNodeName.append (this.getTreeName (processClass.getContributee(false)));
                    assembledNodeName.append (")");
                }

                //
                //  This node has contributors.  Display the union of these contributors in the tree.
                //
                if (processClass.hasContributors())
                {
                    assembledNodeName.append (" (contributed by: ");

                    Iterator iter = processClass.getContributors();
                    while (iter.hasNext())
                    {
                        ProcessClass    contributor = (ProcessClass)iter.next();
                        assembledNodeName.append (this.getTreeName (contributor));
                        // Separator only between entries, never after the last.
                        if (iter.hasNext())
                            assembledNodeName.append (", ");
                    }   //  while (there are still contributors left to process...

                    assembledNodeName.append (")");
                }

                //
                //  This node may be replacing, or be replaced by, another node.  If either of these
                //  cycles are true, then indicate them to the user.
                //
                if (processClass.isReplacement())
                {
                    assembledNodeName.append (" (replaces: ");
                    assembledNodeName.append (this.getTreeName(processClass.getReplacedClass()));
                    assembledNodeName.append (")");
                }

                if (processClass.isReplaced())
                {
                    assembledNodeName.append (" (replaced by: ");
                    assembledNodeName.append (this.getTreeName (processClass.getReplacingClass()));
                    assembledNodeName.append (")");
                }


                //
                //  This node may be an extension, or be extended by, another node.  If either of these
                //  cycles are true, then indicate them to the user.
                //
                if (processClass.isExtension())
                {
                    assembledNodeName.append (" (extends: ");
                    assembledNodeName.append (this.getTreeName (processClass.getExtendedClass()));
                    assembledNodeName.append (")");
                }

                if (processClass.isExtended())
                {
                    assembledNodeName.append (" (extended by: ");

                    Iterator iter = processClass.getExtendingClasses();
                    while (iter.hasNext())
                    {
                        ProcessClass    extender = (ProcessClass)iter.next();
                        assembledNodeName.append (this.getTreeName (extender));
                        if (iter.hasNext())
                            assembledNodeName.append (", ");
                    }   //  while (there are still extenders left to process...

                    assembledNodeName.append (")");
                }

            }   //  if (the wrapped process element is a ProcessClass object...

            return assembledNodeName.toString();
        }

        else if (this.associatedNode instanceof LayoutNode)
        {
            LayoutNode  node = (LayoutNode)this.associatedNode;
            return node.getTreeName();
        }

        else if (this.associatedNode instanceof CompositeIndicator)
        {
            CompositeIndicator  seIndicator = (CompositeIndicator)this.associatedNode;

            return (seIndicator.getIndicatorText());
        }

        else
            return this.associatedNode.getName();   //  Modify this method when there are additional meta-types.

    }   //  getNodeText().


    private String getTreeName (ProcessClass theClass)
    {
        // Null is rendered as the empty string rather than throwing.
        if (null == theClass)
            return "";

        if (theClass instanceof ProcessClass)
        {
            ProcessClass    processClass = (ProcessClass)theClass;
            return processClass.getTreeName();
        }
        else
            return theClass.getName();

    }   //  getTreeName().       

    /**
     * Invoked when the node item is disposed.
     *
     * Disposes all images, colors and subitems assigned to the composite node item.
     */
    public void dispose()
    {
        //  Cleanup error management mechanism.
        if (this.associatedNode instanceof CompositeIndicator)
            this.removeError (this);

        //
        //  Something has changed below the immediate parent of this node, so mark that parent dirty.
        //
        LayoutNodeItem  theItem = (LayoutNodeItem)super.getParentItem();
        if (theItem != null)
            theItem.setDirtyState(true);

        //  Get rid of the image, if any.
        Image   theImage = super.getImage();
        if (theImage != null)
            theImage.dispose();

        //  Get rid of the background (if any).
        Color   theColor = super.getBackground();
        if (theColor != null)
            theColor.dispose();

        //  Get rid of any sub-items that are children of this entry.
        TreeItem    theItems[] = super.getItems();
        for ( int i = 0; i < theItems.length; i++ )
        {
            // Every sub-item must be a LayoutNodeItem.
            LayoutNodeItem  theNewItem = (LayoutNodeItem)theItems[i];
            theNewItem.dispose();
        }

        super.dispose();

    }   //  public void dispose().     

    /**
     * Applies to the whole subtree, not just this item.
     */
    public void setNodeBeingCut (boolean value)
    {
        this.setAsPartOfCutOperation(value);
    }

    public boolean isNodeBeingCut()
    {
        return this.isNodeBeingCut;
    }

    private void setAsPartOfCutOperation (boolean value)
    {
        this.isNodeBeingCut = value;

        TreeItem    items[] = super.getItems();

        for ( int i = 0; i < items.length; i++ )
        {
            LayoutNodeItem  subItem = (LayoutNodeItem)items[i];

            //  Recurse through to visit the children of this one the selected node.
            subItem.setAsPartOfCutOperation(value);
        }

    }   //  private void setAsPartOfCutOperation().    


    public boolean isNodeIncludedInModificationMechanism()
    {
        // Indicators are excluded, so isDirty() always reports them clean.
        if (this.associatedNode instanceof CompositeIndicator)
            return false;
        else
            return true;
    }


    public boolean hasBeenRefreshed()
    {
        return this.hasBeenRefreshed;
    }

    //
    //  Mark this node, and every node below it, as one that has been refreshed.
    //
    public void setRefreshed()
    {
        this.hasBeenRefreshed = true;

        //
        //  Recurse into the sub-items so that all nodes under this one are recorded as refreshed.
        //
        TreeItem items[] = super.getItems();
        for ( int i = 0; i < items.length; i++ )
        {
            LayoutNodeItem  theItem = (LayoutNodeItem)items[i];
            theItem.setRefreshed();
        }
    }


    public boolean hasSubTreeErrors()
    {
        // A null list and an empty list both mean no errors.
        if ( (null == this.subTreesWithErrors)  ||  (0 == this.subTreesWithErrors.size()) )
            return false;
        else
            return true;
    }


    private void addError (LayoutNodeItem errorNode)
    {
        if (null == this.subTreesWithErrors)
            this.subTreesWithErrors = new ArrayList();

        // Added unconditionally, so a child with two indicators below it appears twice.
        // removeError() takes one entry off per call, which keeps the counts balanced.
        this.subTreesWithErrors.add (errorNode);

        LayoutNodeItem  parent = (LayoutNodeItem)super.getParentItem();
        if (null != parent)
            parent.addError (this);
    }


    private void removeError (LayoutNodeItem errorNode)
    {
        // Expects an earlier addError() along the same chain, so the list exists. Only the first
        // match is removed, so a child reported twice stays listed until both reports are
        // withdrawn.
        for ( Iterator iter = this.subTreesWithErrors.iterator(); iter.hasNext(); )
        {
            LayoutNodeItem  theError = (LayoutNodeItem)iter.next();
            if (errorNode == theError)
            {
                iter.remove();
                break;
            }
        }

        LayoutNodeItem  parent = (LayoutNodeItem)super.getParentItem();
        if (parent != null)
            parent.removeError (this);
    }

}
