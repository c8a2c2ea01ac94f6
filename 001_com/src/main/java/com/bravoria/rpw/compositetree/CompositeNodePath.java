package com.bravoria.rpw.compositetree;

import javax.swing.tree.TreePath;

/**
 * A CompositeNodePath allows you to uniquely identify a structural element within a composite
 * tree.  In this respect, this class adds no value-added whatsoever over the base class, apart
 * from explicitly indicating to the thrower that the path given here identifies a structural
 * element within a CompositeTree object or a descendent object of an original CompositeTree
 * object.
 */
public class CompositeNodePath extends TreePath
{
    static final long serialVersionUID = 7682255024137161582L;


    /**
     * Use this constructor to fabricate a CompositeNodePath object, uniquely identifying a
     * structural element within a CompositeTree.
     *
     * @param forNode the CompositeNode for which this composite node path is being fabricated.
     */
    public CompositeNodePath(CompositeNode forNode)
    {
        // A snapshot of the path from the root to the node, taken now. TreePath does not follow
        // later moves of the node.
        super(forNode.getPath());
    }


}
