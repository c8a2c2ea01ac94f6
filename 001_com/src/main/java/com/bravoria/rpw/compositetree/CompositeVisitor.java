package com.bravoria.rpw.compositetree;

/**
 * A CompositeVisitor object allows you to do a depth-first traversal of a tree-based composite
 * structure.  If you leverage this class and do a pass through the tree using it as a visitor
 * object, then you can cause each node that is being visited by the entity controlling and running
 * the visitor mechanism to be delivered to you, the maker of the CompositeVisitor.  In other words,
 * if you pass this visitor object as a parameter to the top of the actual traversal mechanism,
 * which in a CompositeTree object's case can be done by issuing a call to tree.acceptVisitor(),
 * then the classes visitNode() method is invoked for each node that is being encountered in a
 * depth-first fashion.  In your own particular subclass instance, you can perform the processing
 * that you have to do on that node that is instantaneously visible to you at that point in time.
 *
 * You can control the depth of traversal by invoking the skipThisSubtree() in your implementation
 * of the visitNode() method.  This call will instruct the traversal mechanism to remain above the
 * current item under focus in the tree, and not to move any further into the "sub-part" of the tree
 * pointed to at the moment by the visitor.
 */
public abstract class CompositeVisitor
{
    //  A flag that will be true when the visitor code decides that the current tree portion being viewed
    //  is to be skipped from further processing.  Before the sub-tree is visited the next time, it is up
    //  to the internal implementation of the CompositeVisitor to clear this flag, as the visitor
    //  sub-class will expect it to be turned on for each visit, unless it turns it off before continuing.
    private boolean isCurrentlySkipping = false;


    /**
     * Abstract without abstract methods. Subclasses override visitNode(); the default ignores
     * every node.
     */
    public CompositeVisitor() { }


    /**
     * This method is called by the implementor of the CompositeVisitor (you usually) each time a call
     * to accept the visitor object is received by a CompositeNode object.  It is up to you to override
     * this method in your sub-class of CompositeVisitor if you wish to do (apply) something interesting
     * once you have visited the node that is the current item within the entity calling the visitNode()
     * method.
     *
     * @param theNode the node that is acting as the current item being pointed to by the traversal
     *                mechanism, and as such, is being "shown" to the visitor object within this method
     *                call.
     */
    public void visitNode (CompositeNode theNode) { }


    /**
     * This method is called when the implementation of the visitor object decides that the subtree of
     * the tree that lies underneath the current item being pointed to should be skipped in the entity
     * that is doing the traveral of this visitor object.  It is up to the visitor object to determine
     * which family sub-trees should be omitted from the overall traversal.
     */
    public void skipThisSubtree()
    {
        // Nothing in this class resets the flag. It stays set until clearSkipping() is called.
        this.isCurrentlySkipping = true;
    }


    /**
     * Use to initialize the visitor for a new pass through the tree structure, thereby preparing the
     * mechanism to be reused after a previous pass.
     */
    public void clearSkipping()
    {
        // Call between visits or passes. Otherwise a stale skip request would prune the next
        // subtree too.
        this.isCurrentlySkipping = false;
    }


    /**
     * Use this method to obtain the skipping state of the visitor object.
     *
     * @return true if the sub-tree you are about to visit next should be skipped, false in all other
     *         cases where the node is to be visited (passed to the visitor object).
     */
    public boolean isSkipping()
    {
        // Read by the traversal driver after visitNode() to decide whether to descend.
        return this.isCurrentlySkipping;
    }

}
