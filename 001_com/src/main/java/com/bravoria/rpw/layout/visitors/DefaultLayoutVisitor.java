package com.bravoria.rpw.layout.visitors;

import com.bravoria.rpw.abstractelements.visitors.DefaultClosureVisitor;
import com.bravoria.rpw.compositetree.CompositeNode;

/**
 * Provides empty callbacks for each kind of layout node. Subclasses override only the ones they
 * need, and other kinds are ignored.
 */
public class DefaultLayoutVisitor extends DefaultClosureVisitor
{
    /**
     * Creates an empty Default Layout Visitor.
     */
    public DefaultLayoutVisitor()
    {
    }

    /**
     * Visits a Layout Node
     * @param theLayoutNode CompositeNode to visit
     */
    public void visitLayoutNode(CompositeNode theLayoutNode)
    {
    }

    /**
     * Visits a Folder Node
     * @param theFolder CompositeNode to visit
     */
    public void visitFolder(CompositeNode theFolder)
    {
    }

    /**
     * Visits a File Node
     * @param theFile CompositeNode to visit
     */
    public void visitFile(CompositeNode theFile)
    {
    }

    /**
     * Visits a Component Node
     * @param theComponent CompositeNode to visit
     */
    public void visitComponent(CompositeNode theComponent)
    {
    }

    /**
     * Visits a Class Node
     * @param theClass CompositeNode to visit
     */
    public void visitClass(CompositeNode theClass)
    {
    }

    /**
     * Visits an Operation Node
     * @param theOperation CompositeNode to visit
     */
    public void visitOperation(CompositeNode theOperation)
    {
    }
}
