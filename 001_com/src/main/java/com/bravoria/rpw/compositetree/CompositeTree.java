package com.bravoria.rpw.compositetree;

import java.util.Iterator;

/**
 * A CompositeTree is a CompositeNode that, during instantiation, is assigned the role of root
 * node within an arbitrary sized composite tree.  From this root node, which provides the visual
 * encompassing interface to the composite tree, you leverage the methods of CompositeNode to
 * implement the internal operations of the tree.  For the most part, CompositeTree and CompositeNode
 * are peers, with only a few subtle differrentiations.
 */
public class CompositeTree extends CompositeNode
{
    static final long serialVersionUID = -8000283023472029925L;


    public CompositeTree(String treeName)
    {
        super (treeName);
    }


    public void clearIndicators()
    {
        // Removes every CompositeIndicator child from every node reached by the visitor, this root
        // included.
        this.acceptVisitor (new ClearIndicatorsVisitor());
    }


    private class ClearIndicatorsVisitor extends CompositeVisitor
    {
        ClearIndicatorsVisitor() { }

        public void visitNode(CompositeNode theNode)
        {
            //  If this node that we are visiting is itself an indicator, then return immediately ---
            //  we obviously don't care about the children that this thing has.
            if (theNode instanceof CompositeIndicator)
                return;

            //  Obtain a selective child list set aside for the children of type CompositeIndicator.
            //  Iterate through the selected children and delete each from the tree structure.
            Class theClass = CompositeIndicator.class;

            // The list is bound to theNode and holds only its direct children of the given class.
            CompositeNode.SelectedChildList    indicators = theNode.new SelectedChildList (theClass);

            Iterator iter = indicators.iterator();
            while (iter.hasNext())
            {
                CompositeIndicator theIndicator = (CompositeIndicator)iter.next();

                theNode.removeChild (theIndicator);
            }
        }
    }


    public void setTreeToLayer (boolean setForeground)
    {
        // getLayer() true is treated as foreground and false as background elsewhere in this
        // class.
        this.setSubtreeToLayer(setForeground);
    }


    public void deleteBackgroundLayer()
    {
        //  First, capture the contexts of all the foreground nodes under this tree.
        this.captureForegroundContexts();

        //  And then issue the ordered delete service of the base class...
        this.deleteBackground();
    }


    private void captureForegroundContexts()
    {
        CompositeIterator   iterator = new CompositeIterator(this);

        while (iterator.hasMoreElements())
        {
            CompositeNode thisNode = iterator.currentItem();
            // The root is skipped because the sibling scans below dereference the parent, which
            // the root lacks.
            if ( !thisNode.isRoot()  &&  thisNode.getLayer() )
            {
                CompositeNode  predecessor = this.getPreceedingBackgroundNode(thisNode);
                CompositeNode  successor = this.getSucceedingBackgroundNode(thisNode);

                //  If there is no preceeding and no following background node, skip this node.
                if ( (null == predecessor) && (null == successor) )
                {
                    // Advance before continue, or the loop would stay on the same node.
                    iterator.next();
                    continue;
                }

                //  We need to capture the foreground context of this node for subsequent processing.
                CompositeNodeContext ctx = new CompositeNodeContext();

                if (null != predecessor)
                    ctx.setPredecessorName (predecessor.toString());
                if (null != successor)
                    ctx.setSuccessorName (successor.toString());

                //  Hang this context information off of this foreground node so it can be understood
                //  in the future (i.e. within a future context transition).
                thisNode.setForegroundContext (ctx);

            }   //  Then --- if this node is a foreground node...

            iterator.next();

        }   //  while (there are still items left in the composite tree to process)...

    }   //  private captureForegroundContexts


    /**
     * Scans backwards for the nearest background sibling, skipping foreground ones. For siblings
     * [B1, F1, F2, B2], F2 gets B1 as predecessor and B2 as successor.
     */
    private CompositeNode getPreceedingBackgroundNode (CompositeNode ofNode)
    {
        CompositeNode parent = (CompositeNode)ofNode.getParent();

        for ( int nodeIx = (parent.getIndex (ofNode) - 1);
              nodeIx >= 0;
              nodeIx-- )
        {
            CompositeNode candidate = (CompositeNode)parent.getChildAt (nodeIx);
            if ( !candidate.getLayer() )
                return candidate;
        }

        return null;
    }


    /**
     * Forward counterpart of the scan above. Returns null when only foreground siblings follow.
     */
    private CompositeNode getSucceedingBackgroundNode (CompositeNode ofNode)
    {
        CompositeNode parent = (CompositeNode)ofNode.getParent();

        for ( int nodeIx = (parent.getIndex (ofNode) + 1);
              nodeIx < parent.getChildCount();
              nodeIx++ )
        {
            CompositeNode candidate = (CompositeNode)parent.getChildAt (nodeIx);
            if ( !candidate.getLayer() )
                return candidate;
        }

        return null;
    }


    /**
     * Walks both trees in pre-order and compares node by node. The trees match only if the
     * sequences have equal length and every pair passes CompositeNode.isEquivalentTo.
     */
    public boolean isEquivalentTo (CompositeTree otherTree)
    {
        CompositeIterator   thisIterator = new CompositeIterator(this);
        CompositeIterator   otherIterator = new CompositeIterator(otherTree);

        //  Both iterators will be pointing at the same position right now.
        if (thisIterator.hasMoreElements()) thisIterator.next();
        if (otherIterator.hasMoreElements()) otherIterator.next();

        CompositeNode   thisNode = null;
        CompositeNode   otherNode = null;

        while (thisIterator.hasMoreElements())
        {
            if ( !otherIterator.hasMoreElements() )
                return false;

            thisNode = thisIterator.currentItem();
            otherNode = otherIterator.currentItem();

            if ( !thisNode.isEquivalentTo (otherNode) )
                return false;

            //  Move the iterators forward by one step.
            thisIterator.next();
            otherIterator.next();
        }

        //  If the other iterator has more elements, then the two trees were of different size,
        //  and so they can't be equivalent.
        if (otherIterator.hasMoreElements())
            return false;

        //  Both trees must be equivalent in their layouts.
        return true;
    }

}
