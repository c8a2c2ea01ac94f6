package com.bravoria.rpw.compositetree;

import java.io.Serializable;

/**
 * Each CompositeNode object that is rendered as a foreground node will have an instance of this
 * class associated with it to indicate the context of that node in the current composite tree.
 * This context can be used when reconstructing the composite tree under a new background influence.
 * The context of a node will include the name of:
 *     - The background node that immediately procedes this foreground node within that foreground
 *       node's parent's child list.
 *     - The background node that immediately follows this foreground node within that foreground
 *       node's parent's child list.
 */
public class CompositeNodeContext implements Serializable, Cloneable
{
    static final long serialVersionUID = 6555377246724418628L;

    //  The name of the preceeding background node whose child list is used to contain this
    //  node in the foreground context.
    private String  predecessorName = null;

    //  The name of the following background node whose child list is used to contain this
    //  node in the foreground context.
    private String  successorName = null;


    public CompositeNodeContext() { }


    /**
     * Provides you a way to set the name of the preceeding node above this foreground node that
     * is the background node.
     *
     * @param thePredecessorName the name of the immediate preceeding background node of this
     *                           foreground node within its parent's child list.
     */
    public void setPredecessorName (String thePredecessorName)
    {
        // The String copy constructor throws NullPointerException on null. To mean "no
        // predecessor", leave this unset instead.
        this.predecessorName = new String(thePredecessorName);
    }

    /**
     * Use this method to set the name of the immediate succeeding background node of this
     * foreground node within its parent's child list.
     *
     * @param theSuccessorNodeName the name of the immediate succeeding node of this foreground
     *                             node within its parent's child list.
     */
    public void setSuccessorName (String theSuccessorNodeName)
    {
        // Same rule as the predecessor: do not pass null.
        this.successorName = new String (theSuccessorNodeName);
    }

    /**
     * Use to determine if this context has a preceeding background node within its foreground
     * parent's child list.
     *
     * @return true if this foreground child has a background predecessor within its foreground
     *         parent's child list.  Returns false otherwise.
     */
    public boolean hasPredecessor()
    {
        if (null != this.predecessorName)
            return true;
        else
            return false;
    }

    /**
     * Use to determine if this context has a succeeding background node within its foreground
     * parent's child list.
     *
     * @return true if this foreground child has a background successor within its foreground
     *         parent's child list.  Returns false otherwise.
     */
    public boolean hasSuccessor()
    {
        if (null != this.successorName)
            return true;
        else
            return false;
    }

    /**
     * Use this method to obtain the name of the preceeding background node of this foreground
     * node within its parent's child list.
     *
     * @return the name of the immediate preceeding background node.
     */
    public String getPredecessorName()
    {
        return this.predecessorName;
    }

    /**
     * Use this method to obtain the name of the succeeding background node of this foreground
     * node within its parent's child list.
     *
     * @return the name of the immediate succeeding background node.
     */
    public String getSuccessorName()
    {
        return this.successorName;
    }


    /**
     * Use to produce a clone of this composite node context.
     *
     * @return a clone of this context record.
     */
    public Object clone()
    {
        // super.clone() already copies both references. The explicit copies below give the clone
        // string instances of its own.
        CompositeNodeContext    clonedContext = null;

        try {   //  Clone the scalar members.
            clonedContext = (CompositeNodeContext)super.clone();
        } catch (CloneNotSupportedException cns_e) {
            cns_e.printStackTrace();    //  Shouldn't happen cause this class implemnets Cloneable
        }

        //  Clone the name subfields.
        if (null != this.predecessorName)
            clonedContext.predecessorName = new String(this.predecessorName);
        if (null != this.successorName)
            clonedContext.successorName = new String(this.successorName);

        return clonedContext;

    }   //  clone().

}
