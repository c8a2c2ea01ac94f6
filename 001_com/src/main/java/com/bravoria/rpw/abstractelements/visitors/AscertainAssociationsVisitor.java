package com.bravoria.rpw.abstractelements.visitors;

import com.bravoria.rpw.abstractelements.ClassGeneralization;
import com.bravoria.rpw.abstractelements.ProcessClass;
import com.bravoria.rpw.abstractelements.ProcessClassifierAssociation;
import com.bravoria.rpw.abstractelements.ProcessOperation;
import com.bravoria.rpw.abstractelements.ProcessOperationAssociation;
import com.bravoria.rpw.abstractelements.ProcessOperationParameter;
import com.bravoria.rpw.compositetree.CompositeNode;

import java.util.Iterator;
import java.util.Vector;

/**
 * A visitor class that re-resolves associations whose references are no
 * longer valid, searching the closure from its root.
 */
public class AscertainAssociationsVisitor extends DefaultClosureVisitor {
	
	// A pointer to the closure root
	
	private CompositeNode _root;

	/**
	 * Visitor constructor.
     * 
     * @param root the closure root
	 */
	public AscertainAssociationsVisitor(CompositeNode root) {
		// Every search starts here, so hits can come from anywhere in the closure outside skipped
		// subtrees.
		_root = root;
	}
	
	/**
	 * Ascertains a class association if the association is at the time not
     * valid.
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

		// Traverse the rest of the model to see whether a newly introduced
        // contribution might supply the classifier abstraction.
        
        if (!classifierAssociation.isValidReference()) {
			// Dissolving first means an association whose search finds zero or several classes is
			// left unresolved.
			classifierAssociation.dissolve();
			classFinderVisitor.reset(classifierAssociation.getDesignatedUniqueId());
			_root.acceptVisitor(classFinderVisitor);
			// Two or more matching classes count as a conflict and resolve nothing.
			if (classFinderVisitor.numberOfHits() == 1) {
				classifierAssociation.resolveToElement((ProcessClass)
                        classFinderVisitor.getSingleHit());
				classifierAssociation.activate();
			}
		}
	}

	/**
	 * Ascertains an operation association if the association is at the time
	 * not valid.
     * 
     * @param theAssociation the current association object to visit.
	 */
	public void visitOperationAssociation(CompositeNode theAssociation) {
        ProcessOperationAssociation operationAssociation =
			(ProcessOperationAssociation) theAssociation;

		// Traverse the rest of the model to see whether a newly introduced
        // contribution might supply the operation abstraction.
        
		if (!operationAssociation.isValidReference()) {
			operationAssociation.dissolve();
			// The shared finder must be reset before each search to drop the hits of the previous
			// one.
			operationFinderVisitor.reset(operationAssociation.getDesignatedUniqueId());
			_root.acceptVisitor(operationFinderVisitor);
			if (operationFinderVisitor.numberOfHits() == 1) {
				operationAssociation.resolveToElement((ProcessOperation)
					operationFinderVisitor.getSingleHit());
				operationAssociation.activate();
			} else if (operationFinderVisitor.numberOfHits() == 0) {
                // Fall back to an operation of the same name in the class
                // of the last resolved operation.
				if (operationAssociation.getLastResolvedElement() != null) {
                    // The fallback applies only when the unique ID matched nothing. Several hits
                    // leave the association dissolved.
                    ProcessOperation lastResolved = (ProcessOperation)
                            operationAssociation.getLastResolvedElement();
                    Class processClassType = processClassType();
                    ProcessClass enclosingClass =
                            (ProcessClass) lastResolved.getParentOfClass(processClassType);
                    // A missing or inactive enclosing class leaves the association unresolved.
                    if (enclosingClass != null && enclosingClass.isActive()) {
                        ProcessOperation namedOp =
                                enclosingClass.findOperation(lastResolved.getName());
                        if (namedOp != null) {
                            operationAssociation.resolveToElement(namedOp);
                            operationAssociation.activate();
                        }
                    }
				}
			}
		}
	}
	
	/**
	 * Ascertains the parameter class association if the association is at
	 * the time not valid.
     * 
     * @param theParameter the parameter association to visit.
	 */
	public void visitOperationParameter(CompositeNode theParameter) {
        ProcessOperationParameter operationParameter =
			(ProcessOperationParameter) theParameter;

		// Traverse the rest of the model to see whether a newly introduced
        // contribution might supply the classifier abstraction.
        
		if (!operationParameter.isValidReference()) {
			operationParameter.dissolve();
			// The class finder is shared with visitClassifierAssociation. Reset clears its earlier
			// hits.
			classFinderVisitor.reset(operationParameter.getDesignatedUniqueId());
			_root.acceptVisitor(classFinderVisitor);
			if (classFinderVisitor.numberOfHits() == 1) {
				operationParameter.resolveToElement((ProcessClass)
                    classFinderVisitor.getSingleHit());
				operationParameter.activate();
			}
		}
	}

    public void visitClass(CompositeNode theClass) {
	
		ProcessClass processClass = (ProcessClass) theClass;
        if (!processClass.isActive()) {
            skipThisSubtree();
        }
	}

	/**
	 * Visits an operation. Avoids ascertaining elements of inactive
	 * operations.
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

    // A storage helper for the element search operations
    
	public static class ElementFinderVisitor extends DefaultClosureVisitor {

		/**
		 * While this is null, the finders record no hits.
		 */
		protected String soughtUniqueID = null;
        
		protected Vector hits = new Vector();
		
		public void reset(String forUniqueID) {
			this.soughtUniqueID = forUniqueID;
			this.hits.clear();
		}

        public int numberOfHits() {
            return this.hits.size();
        }
		
		public Iterator getHits() {
			return this.hits.iterator();
		}
        
        /**
         * Returns null both for no hits and for several, so callers test numberOfHits first.
         */
        public Object getSingleHit() {
            if (this.hits.size() == 1) {
                return this.hits.elementAt(0);
            } else {
                return null;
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
            // Contributions are skipped, so an element inside one is never counted as a hit.
            if (theNode instanceof ProcessClass.Contribution) {
                skipThisSubtree();
            }
        }
	}

    // A closure visitor for finding a given classifier.
    
	public static class ClassFinderVisitor extends ElementFinderVisitor {
		
		public void visitClass(CompositeNode theClass) {
			
			ProcessClass thisClass = (ProcessClass) theClass;
			if (this.soughtUniqueID == null) {
				return;
			}
            
            // Inactive classes are never hits, so an association cannot resolve to a deactivated
            // class.
            if (!thisClass.isActive()) {
                return;
            }

            if (thisClass.supportsClassifier(this.soughtUniqueID)) {
                hits.addElement(thisClass);
            }
		}
	}
		
    // A closure visitor for finding a given class operation.
    
	public static class OperationFinderVisitor extends ElementFinderVisitor {
	
		public void visitOperation(CompositeNode theOperation) {
			
			ProcessOperation thisOperation = (ProcessOperation) theOperation;
			if (this.soughtUniqueID == null) {
				return;
			}
            
            // Inactive operations are never hits, matching the class rule above.
            if (!thisOperation.isActive()) {
                return;
            }
            
            
            // Operations match on exact unique ID. Classes match through supportsClassifier
            // instead.
            if (this.soughtUniqueID.equals(thisOperation.getUniqueID())) {
				this.hits.addElement(thisOperation);
			}
		}
	}

    // Visitors against the element finders.
    
    private ClassFinderVisitor classFinderVisitor =
        new ClassFinderVisitor();
    private OperationFinderVisitor operationFinderVisitor =
        new OperationFinderVisitor();
        
    // Lazily loaded class object of ProcessClass, used for parent lookups.

    static Class processClassType;

	/**
	 * Same lazy lookup as in ActivateClosureVisitor. A missing class becomes NoClassDefFoundError.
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
