/*
 * Stands in a composite tree for another node. It takes that node's name once, at construction,
 * and keeps a reference to the node for getRepresentedNode.
 */
package com.bravoria.rpw.abstractelements;

import com.bravoria.rpw.compositetree.CompositeNode;

public class ContributionPlaceholder extends CompositeNode
{


    // === Members === //
    static final long serialVersionUID = -5517708055544105268L;

    private CompositeNode _representedNode;


    // === Constructors === //

    public ContributionPlaceholder(CompositeNode representedNode) {
        // The represented node must be non-null, and a later rename of it does not change this
        // placeholder's name.
        super(representedNode.getName());
        _representedNode = representedNode;
    }



    // === Operations === //

    public CompositeNode getRepresentedNode() {
        return _representedNode;
    }


} //end class
