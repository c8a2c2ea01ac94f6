package com.bravoria.rpw.abstractelements.visitors;

import com.bravoria.rpw.abstractelements.ComponentDependency;
import com.bravoria.rpw.abstractelements.ProcessClass;
import com.bravoria.rpw.abstractelements.ProcessComponent;
import com.bravoria.rpw.abstractelements.ProcessOperation;
import com.bravoria.rpw.compositetree.CompositeNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/**
 * A visitor class that exclusively determines the visibility scope of a class:
 * its enclosing component, the components it depends on, and the scopes of
 * the classes it contributes to, replaces or extends.
 */
public class ClassVisibilityScopeVisitor extends DefaultClosureVisitor {
	
	private ProcessClass _subjectClass;
	
	private ArrayList visitedComponents = null;
	
	private ArrayList visitedClasses = null;
	
	// Launch points for the visitor
	
	public void launch(ProcessClass subjectClass) {
		// Each launch starts with empty visited lists, so one visitor can be reused for several
		// subject classes.
		_subjectClass = subjectClass;
		visitedComponents = new ArrayList();
		visitedClasses = new ArrayList();
		launchOnClass(_subjectClass);
	}
	
	private void launchOnClass(ProcessClass processClass) {
		// Marking the class before recursing stops cycles through contribution, replacement and
		// extension links.
		if (visitedClasses.contains(processClass)) {
			return;
		}
		visitedClasses.add(processClass);
		ProcessComponent enclosingComponent =
			processClass.getEnclosingComponent();
		launchOnComponent(enclosingComponent);
		// Only direct dependencies of the enclosing component are followed; their own dependencies
		// are not.
		for (Iterator iter = enclosingComponent.dependentComponentDependencies();
				iter.hasNext();) {
			ComponentDependency componentDependency =
				(ComponentDependency) iter.next();
			launchOnComponentDependency(componentDependency);
		}
		if (processClass.hasContributorAssociation()) {
			launchOnClass(processClass.getResolvedContributionReceiver());
		}
		if (processClass.isReplacement()) {
			launchOnClass(processClass.getReplacedClass());
		}
		if (processClass.isExtension()) {
			launchOnClass(processClass.getExtendedClass());
		}
	}
	
	private void launchOnComponentDependency(ComponentDependency
			componentDependency) {
		// Unresolved dependencies are skipped rather than searched.
		if (componentDependency.isResolved()) {
			launchOnComponent(componentDependency.getResolvedComponent());
		}
	}
	
	private void launchOnComponent(ProcessComponent component) {
		// Each component is visited at most once per launch, even when reached through several
		// classes or dependencies.
		if (visitedComponents.contains(component)) {
			return;
		}
		component.launchVisitor(this);
		visitedComponents.add(component);
	}
	
	/**
	 * Skips the component object.
     * @param theComponent the component to visit.
	 */
	public void visitComponent(CompositeNode theComponent) {
        skipThisSubtree();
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
	
	public static class ElementFinderVisitor extends ClassVisibilityScopeVisitor {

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
        
        public Object getSingleHit() {
            if (this.hits.size() == 1) {
                return this.hits.elementAt(0);
            } else {
                return null;
            }
        }

		
	}

	// A closure visitor for finding a given classifier
	
	public static class ClassFinderVisitor extends ElementFinderVisitor {
		
		/**
		 * Unlike the finders in AscertainAssociationsVisitor, these do not check isActive, so
		 * inactive classes and operations also count as hits.
		 */
		public void visitClass(CompositeNode theClass) {
			
			ProcessClass thisClass = (ProcessClass) theClass;
			if (this.soughtUniqueID == null) {
				return;
			}
            
            if (thisClass.supportsClassifier(this.soughtUniqueID)) {
                hits.addElement(thisClass);
            }

		}
	}
		
	// A closure visitor for finding a given class operation
	
	public static class OperationFinderVisitor extends ElementFinderVisitor {
	
		public void visitOperation(CompositeNode theOperation) {
		
			ProcessOperation thisOperation = (ProcessOperation) theOperation;
			if (this.soughtUniqueID == null) {
				return;
			}
            
            if (this.soughtUniqueID.equals(thisOperation.getUniqueID())) {
				this.hits.addElement(thisOperation);
			}
		}
	}

}
