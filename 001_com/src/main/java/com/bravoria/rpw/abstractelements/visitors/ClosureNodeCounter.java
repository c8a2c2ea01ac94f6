/*
 * Counts closure nodes by bumping one shared counter in each of the typed visit callbacks, so a
 * single traversal tallies components, classes, operations, associations, parameters and
 * dependencies together; getNumNodes then reads the total and clears it.
 */
package com.bravoria.rpw.abstractelements.visitors;

import com.bravoria.rpw.compositetree.CompositeNode;

public class ClosureNodeCounter extends DefaultClosureVisitor
{
	int theNumNodes = 0;

	public void visitComponent(CompositeNode theComponent)
	{
        theNumNodes++;
	}

	public void visitClass(CompositeNode theClass)
	{
        theNumNodes++;
	}

	public void visitOperation(CompositeNode theOperation)
	{
        theNumNodes++;
	}

	public void visitClassifierAssociation(CompositeNode theAssociation)
	{
        theNumNodes++;
	}

	public void visitOperationAssociation(CompositeNode theAssociation)
	{
        theNumNodes++;
	}

	public void visitOperationParameter(CompositeNode theParameter)
	{
        theNumNodes++;
	}

	public void visitComponentDependency(CompositeNode theDependency)
	{
        theNumNodes++;
	}

    // Returns the number of nodes counted so far and resets the counter.
    public int getNumNodes() {
        // Clearing on read lets one instance be reused, but a second call without a new traversal
        // returns 0.
        int numNodes = theNumNodes;
        theNumNodes = 0;
        return numNodes;
    }
}
