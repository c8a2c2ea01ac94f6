package com.bravoria.rpw.abstractelements.visitors;

import com.bravoria.rpw.abstractelements.ClassGeneralization;
import com.bravoria.rpw.abstractelements.ProcessClass;
import com.bravoria.rpw.abstractelements.ProcessClassifierAssociation;
import com.bravoria.rpw.abstractelements.ProcessElement;
import com.bravoria.rpw.abstractelements.ProcessOperation;
import com.bravoria.rpw.abstractelements.ProcessOperationAssociation;
import com.bravoria.rpw.compositetree.CompositeNode;

/**
 * A visitor class that activates the resolved associations of the model
 * elements in a closure.
 */
public class ActivateClosureVisitor extends DefaultClosureVisitor {
	
	// A utility visitor for finding operation elements
	
	private ClassVisibilityScopeVisitor.OperationFinderVisitor operationFinder =
		new ClassVisibilityScopeVisitor.OperationFinderVisitor();

	private boolean isSensitiveToActiveFlagOnClasses = true;  // In general, respect classes flagged inactive.

	/**
	 * Instantiates a visitor to activate the elements in a closure.
	 */
	public ActivateClosureVisitor() {
	}
	
	/**
	 * Passing false also activates associations below inactive classes. Inactive operations are
	 * still skipped.
	 */
	public ActivateClosureVisitor(boolean sensitiveToActiveFlagOnClasses) {
		isSensitiveToActiveFlagOnClasses = sensitiveToActiveFlagOnClasses;
	}
	
	/**
	 * Activates the classifier association if its parent is a process
	 * element and the association is resolved.
     * 
     * @param theAssociation the current association object to visit.
	 */
	public void visitClassifierAssociation(CompositeNode theAssociation) {
		ProcessClassifierAssociation classifierAssociation =
			(ProcessClassifierAssociation) theAssociation;
			
		// A ClassGeneralization object is a specialized subclass of
        // ClassifierAssociation; it is not handled here.
        
        if (classifierAssociation instanceof ClassGeneralization)
            return;

		// Get activation condition from parent
		
		if (classifierAssociation.getParent() instanceof ProcessElement &&
				classifierAssociation.isResolved())
			classifierAssociation.activate();
	}

	/**
	 * Activates the operation association if its parent is a process
	 * element and the association is resolved. Associations inside a
	 * contribution are first re-resolved against the enclosing class.
     * 
     * @param theAssociation the current association object to visit.
	 */
	public void visitOperationAssociation(CompositeNode theAssociation) {
		ProcessOperationAssociation operationAssociation =
			(ProcessOperationAssociation) theAssociation;

		// Get activation condition from parent
		
		if (operationAssociation.getParent() instanceof ProcessElement &&
				operationAssociation.isResolved()) {
					
			// Perform targeted overloading resolution for contribution.
			// Note that this is not a general overloading resolution,
            // but is suitable for ascertaining contributions.
			
			if (operationAssociation.getParent() instanceof
					ProcessClass.Contribution) {

                // The contribution's operation is searched only within the class that encloses it,
                // not through the whole closure.
                Class processClassType = processClassType();
				ProcessClass parentClass =
					(ProcessClass) theAssociation.getParentOfClass(processClassType);
				// The finder is shared across visits, so reset must clear the hits of the previous
				// search.
				operationFinder.reset(operationAssociation.getDesignatedUniqueId());
				parentClass.acceptVisitor(operationFinder);
				// Only a unique hit counts as a match. Zero hits and several hits both resolve the
				// association to null.
				if (operationFinder.numberOfHits() == 1) {
					ProcessElement foundOperation =
						(ProcessElement) operationFinder.getSingleHit();
					operationAssociation.resolveToElement((ProcessOperation)
							foundOperation);
				} else if (operationFinder.numberOfHits() == 0) {
					operationAssociation.resolveToElement(null); // Nothing found
				} else if (operationFinder.numberOfHits() > 1) {
					operationAssociation.resolveToElement(null); // Overloaded (conflict)
				}
            }			
			// Activation follows even when the contribution lookup above resolved to null.
			operationAssociation.activate();
		}
	}

    public void visitClass(CompositeNode theClass) {
        
        // Skip inactive classes unless the visitor ignores the active flag.
		
		ProcessClass processClass = (ProcessClass) theClass;
        // Skipping the class subtree also keeps its operations and associations from being
        // activated.
        if (isSensitiveToActiveFlagOnClasses && !processClass.isActive()) {
            skipThisSubtree();
        }
	}

	/**
	 * Skips the subtree of an inactive operation.
     * 
     * @param theOperation the current operation object to visit.
	 */
	public void visitOperation(CompositeNode theOperation) {
		ProcessOperation closureOperation = (ProcessOperation) theOperation;

        if (!closureOperation.isActive()) {
            skipThisSubtree();
        }
	}

    /**
     * Visits the specified node provided that the node is not a
     * contribution. In that case this method skips the remainder of the
     * hierarchy that the contribution is rooted at.
     * 
     * @param theNode the node to visit.
     */
    public void visitNode(CompositeNode theNode) {
        if (theNode instanceof ProcessClass.Contribution) {
            skipThisSubtree();
        }
    }

    // Lazily loaded class object of ProcessClass, used for parent lookups.

    static Class processClassType;

	/**
	 * Caches the Class object on first use. A missing class is rethrown as NoClassDefFoundError,
	 * so callers need not handle a checked exception. Concurrent first calls may each do the
	 * lookup.
	 */
	private static Class processClassType() {
		if (processClassType == null) {
			try {
				processClassType = Class.forName("com.bravoria.rpw.abstractelements.ProcessClass");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		return processClassType;
	}

}
