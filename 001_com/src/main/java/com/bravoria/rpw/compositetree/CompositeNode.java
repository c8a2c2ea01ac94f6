package com.bravoria.rpw.compositetree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * A CompositeNode is one structural element of a composite tree.  Its name is the user object
 * of the underlying Swing tree node, so a composite tree can be handed to a JTree as it stands.
 *
 * Every node lies on one of two layers: the background layer (the base content) or the
 * foreground layer (the content laid over the base, for instance by a plug-in).  Foreground
 * nodes may carry a CompositeNodeContext naming the background siblings they stood between,
 * so that they can be put back into place under a new background.
 */
public class CompositeNode extends DefaultMutableTreeNode implements Serializable, Cloneable
{
    /**
     * Fixed so that serialized trees stay readable after compatible changes to the class.
     */
    static final long serialVersionUID = -3262917493785317034L;

    //  True when this node lies on the foreground layer, false when it is background.
    private boolean isForeground = false;

    //  The place of this foreground node among its background siblings, if it was captured.
    private CompositeNodeContext foregroundContext = null;


    //  -----------------------------------------------------------------------------------------------------------------
    //
    //  Constructors
    //
    //  -----------------------------------------------------------------------------------------------------------------

    /**
     * Use to create a CompositeNode object for eventual insertion into a CompositeTree.
     *
     * @param nodeName the name of the node, which is also the text shown for it.
     */
    public CompositeNode(String nodeName)
    {
        // The name is the user object; getName casts it, so any other kind of user object makes
        // getName throw ClassCastException.
        super(nodeName);
    }


    //  -----------------------------------------------------------------------------------------------------------------
    //
    //  Naming and traversal.
    //
    //  -----------------------------------------------------------------------------------------------------------------

    /**
     * @return the name of this node.
     */
    public String getName()
    {
        return (String)this.getUserObject();
    }

    /**
     * @param newName the new name of this node.
     */
    public void setName(String newName)
    {
        this.setUserObject(newName);
    }

    /**
     * @return the name of this node.
     */
    public String toString()
    {
        return this.getName();
    }

    /**
     * Delivers this node and then, depth first, every node below it to the visitor.  When the
     * visitor asks to skip the subtree of the node it was just shown, the children of that node
     * are not visited and the skipping flag is cleared again.  The children are visited from a
     * copy of the child list, since visitors may remove children while they pass.
     *
     * @param theVisitor the visitor to deliver the nodes to.
     */
    public void acceptVisitor(CompositeVisitor theVisitor)
    {
        theVisitor.visitNode(this);

        // Clearing the flag here limits the skip to this one subtree; the siblings are still
        // visited.
        if (theVisitor.isSkipping())
        {
            theVisitor.clearSkipping();
            return;
        }

        // A child removed by the visitor before its turn is still visited, since it is in the
        // copy.
        Object[] theChildren = this.copyOfChildren();
        for (int childIx = 0; childIx < theChildren.length; childIx++)
        {
            ((CompositeNode)theChildren[childIx]).acceptVisitor(theVisitor);
        }
    }

    /**
     * @return an Iterator over a copy of the children of this node.
     */
    public Iterator childrenIterator()
    {
        ArrayList theChildren = new ArrayList();
        Object[] theArray = this.copyOfChildren();
        for (int childIx = 0; childIx < theArray.length; childIx++)
            theChildren.add(theArray[childIx]);
        return theChildren.iterator();
    }

    private Object[] copyOfChildren()
    {
        // DefaultMutableTreeNode leaves children null until the first child is added.
        if (null == this.children)
            return new Object[0];
        return this.children.toArray();
    }


    //  -----------------------------------------------------------------------------------------------------------------
    //
    //  Finding children and parents.
    //
    //  -----------------------------------------------------------------------------------------------------------------

    /**
     * @param childName the name to look for.
     * @return true if one of the children of this node has the given name.
     */
    public boolean hasChild(String childName)
    {
        return (null != this.getChild(childName));
    }

    /**
     * @param childName the name to look for.
     * @return the first child of this node with the given name, or null when there is none.
     */
    public CompositeNode getChild(String childName)
    {
        Iterator iter = this.childrenIterator();
        while (iter.hasNext())
        {
            CompositeNode theChild = (CompositeNode)iter.next();
            // Only direct children are searched, first match wins; childName must not be null.
            if (childName.equals(theChild.getName()))
                return theChild;
        }
        return null;
    }

    /**
     * @param theClass the class the child must be an instance of.
     * @return the first child of this node of the given class, or null when there is none.
     */
    public CompositeNode getChildOfClass(Class theClass)
    {
        SelectedChildList theChildren = new SelectedChildList(theClass);
        if (theChildren.isEmpty())
            return null;
        return (CompositeNode)theChildren.get(0);
    }

    /**
     * @param theClass the class the ancestor must be an instance of.
     * @return the nearest ancestor of this node of the given class, or null when there is none.
     */
    public CompositeNode getParentOfClass(Class theClass)
    {
        // Starts at the parent, so this node itself never counts, even if it is of the class.
        TreeNode theParent = this.getParent();
        while (null != theParent)
        {
            if (theClass.isInstance(theParent))
                return (CompositeNode)theParent;
            theParent = theParent.getParent();
        }
        return null;
    }

    /**
     * Appends the given node to the children of this node.
     *
     * @param theChild the node to append.
     */
    public void insert(CompositeNode theChild)
    {
        // DefaultMutableTreeNode.add takes the child away from any former parent first.
        this.add(theChild);
    }

    /**
     * Removes the given child from this node.
     *
     * @param theChild a child of this node.
     */
    public void removeChild(CompositeNode theChild)
    {
        this.remove(theChild);
    }


    //  -----------------------------------------------------------------------------------------------------------------
    //
    //  Indicators.
    //
    //  -----------------------------------------------------------------------------------------------------------------

    /**
     * Hangs an indicator (an error, a warning or a note) below this node.
     *
     * @param theIndicator the indicator to show with this node.
     */
    public void insertIndicator(CompositeIndicator theIndicator)
    {
        // Indicators are ordinary children: they count in getChildCount and isLeaf and can be
        // found by getChild.
        this.insert(theIndicator);
    }

    /**
     * @return an Iterator over the indicators hanging below this node.
     */
    public Iterator getIndicators()
    {
        return new SelectedChildList(CompositeIndicator.class).iterator();
    }

    /**
     * @param indicatorClass the kind of indicator to look for.
     * @return true if an indicator of the given class hangs below this node.
     */
    public boolean hasIndicator(Class indicatorClass)
    {
        return (null != this.getChildOfClass(indicatorClass));
    }

    /**
     * Removes the indicators from this node and from every node below it.
     */
    public void clearIndicators()
    {
        Object[] theChildren = this.copyOfChildren();
        for (int childIx = 0; childIx < theChildren.length; childIx++)
        {
            CompositeNode theChild = (CompositeNode)theChildren[childIx];
            // An indicator is removed with its whole subtree; only other children are searched
            // further.
            if (theChild instanceof CompositeIndicator)
                this.removeChild(theChild);
            else
                theChild.clearIndicators();
        }
    }


    //  -----------------------------------------------------------------------------------------------------------------
    //
    //  Layers.
    //
    //  -----------------------------------------------------------------------------------------------------------------

    /**
     * @return true if this node lies on the foreground layer, false if it is background.
     */
    public boolean getLayer()
    {
        return this.isForeground;
    }

    /**
     * @param setForeground true to put this node on the foreground layer, false for background.
     */
    public void setLayer(boolean setForeground)
    {
        this.isForeground = setForeground;
    }

    /**
     * Puts this node and every node below it on the given layer.
     *
     * @param setForeground true for the foreground layer, false for background.
     */
    public void setSubtreeToLayer(boolean setForeground)
    {
        this.setLayer(setForeground);

        Object[] theChildren = this.copyOfChildren();
        for (int childIx = 0; childIx < theChildren.length; childIx++)
            ((CompositeNode)theChildren[childIx]).setSubtreeToLayer(setForeground);
    }

    /**
     * Deletes the background below this node.  A background child is kept only while foreground
     * nodes remain below it, as the path that leads to them.
     */
    public void deleteBackground()
    {
        // The children are cleared before the leaf test, so background chains with no foreground
        // below are removed bottom-up. Example: background B over background C over foreground D
        // keeps all three; without D, C and then B are removed.
        Object[] theChildren = this.copyOfChildren();
        for (int childIx = 0; childIx < theChildren.length; childIx++)
        {
            CompositeNode theChild = (CompositeNode)theChildren[childIx];
            theChild.deleteBackground();
            if ( !theChild.getLayer() && theChild.isLeaf() )
                this.removeChild(theChild);
        }
    }

    /**
     * @param theContext the place of this foreground node among its background siblings.
     */
    public void setForegroundContext(CompositeNodeContext theContext)
    {
        this.foregroundContext = theContext;
    }

    /**
     * Inserts the given node, with everything below it, as foreground below this node.  If the
     * node carries a foreground context it goes right after its background predecessor, or else
     * right before its background successor, when this node has a child of that name; otherwise
     * it is appended.
     *
     * @param theNode the node to insert.
     */
    public void insertForegroundNode(CompositeNode theNode)
    {
        // Appended at the end unless the context gives a place.
        int position = this.getChildCount();
        CompositeNodeContext ctx = theNode.foregroundContext;

        if (null != ctx)
        {
            CompositeNode predecessor = null;
            CompositeNode successor = null;
            if (ctx.hasPredecessor())
                predecessor = this.getChild(ctx.getPredecessorName());
            if (ctx.hasSuccessor())
                successor = this.getChild(ctx.getSuccessorName());

            // The predecessor wins. Example: children [A, B, C], context A then C: A is at 0, so
            // the node goes to 1; without A it goes to 2, before C.
            if (null != predecessor)
                position = this.getIndex(predecessor) + 1;
            else if (null != successor)
                position = this.getIndex(successor);
        }

        // The whole inserted subtree becomes foreground, whatever layer it had before.
        theNode.setSubtreeToLayer(true);
        // The two-argument insert of DefaultMutableTreeNode, not insert(CompositeNode), which
        // appends.
        this.insert(theNode, position);
    }

    /**
     * Lays the children of another node over the children of this node: a child of the same
     * name is superimposed in turn, any other child is copied in as foreground.
     *
     * @param otherNode the node whose children are laid over this node.
     */
    public void superimpose(CompositeNode otherNode)
    {
        Iterator iter = otherNode.childrenIterator();
        while (iter.hasNext())
        {
            CompositeNode otherChild = (CompositeNode)iter.next();
            // Children match by name alone; their classes are not compared.
            CompositeNode thisChild = this.getChild(otherChild.getName());

            if (null == thisChild)
                this.insertForegroundNode((CompositeNode)otherChild.clone());
            else
                thisChild.superimpose(otherChild);
        }
    }


    //  -----------------------------------------------------------------------------------------------------------------
    //
    //  Comparison and copying.
    //
    //  -----------------------------------------------------------------------------------------------------------------

    /**
     * @param otherNode the node to compare this node with.
     * @return true if the other node is of the same class and has the same name as this node.
     */
    public boolean isEquivalentTo(CompositeNode otherNode)
    {
        // The classes must be the same exactly; a subclass is never equivalent.
        if ( (null == otherNode) || (this.getClass() != otherNode.getClass()) )
            return false;

        if (null == this.getName())
            return (null == otherNode.getName());

        return this.getName().equals(otherNode.getName());
    }

    /**
     * Produces a copy of this node and of everything below it.  The copy has no parent.
     *
     * @return the copy of this subtree.
     */
    public Object clone()
    {
        // DefaultMutableTreeNode.clone gives a node without parent or children and with the same
        // user object; the layer flag is copied as it stands.
        CompositeNode clonedNode = (CompositeNode)super.clone();

        if (null != this.foregroundContext)
            clonedNode.foregroundContext = (CompositeNodeContext)this.foregroundContext.clone();

        Object[] theChildren = this.copyOfChildren();
        for (int childIx = 0; childIx < theChildren.length; childIx++)
            clonedNode.add((CompositeNode)((CompositeNode)theChildren[childIx]).clone());

        return clonedNode;
    }


    /**
     * A SelectedChildList holds, in order, the children of a node that are instances of a given
     * class.
     */
    public class SelectedChildList extends ArrayList
    {
        static final long serialVersionUID = 2937017719338151802L;

        /**
         * @param theClass the class the selected children are instances of.
         */
        public SelectedChildList(Class theClass)
        {
            // The children are read once, here; later changes to the node do not show in the list.
            Object[] theChildren = CompositeNode.this.copyOfChildren();
            for (int childIx = 0; childIx < theChildren.length; childIx++)
            {
                if (theClass.isInstance(theChildren[childIx]))
                    this.add(theChildren[childIx]);
            }
        }
    }

}
