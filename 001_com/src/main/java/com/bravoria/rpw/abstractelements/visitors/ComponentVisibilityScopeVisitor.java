package com.bravoria.rpw.abstractelements.visitors;

import com.bravoria.rpw.abstractelements.ComponentDependency;
import com.bravoria.rpw.abstractelements.ProcessClass;
import com.bravoria.rpw.abstractelements.ProcessComponent;
import com.bravoria.rpw.abstractelements.ProcessOperation;
import com.bravoria.rpw.compositetree.CompositeNode;

import java.util.Iterator;
import java.util.Vector;

/** Visitor that traverses a component and then the components
  * reached through its resolved component dependencies.
  * Nested components are not entered directly.
  */
public class ComponentVisibilityScopeVisitor extends DefaultClosureVisitor
{
    // constructor
    //----------------
    public ComponentVisibilityScopeVisitor()
    {
        // empty
    }
        
    // interface as used by client
    //-----------------------------
    public void launch(ProcessComponent onComponent)
    {
        // let the visitor visit the Component and all the subelements:
        onComponent.launchVisitor(this);
            
        // all the way down on all acquired component-dependencies:
        Iterator componentDependencies = onComponent.dependentComponentDependencies();
        // Only this component's own dependencies are iterated here; dependencies of the components
        // reached through them are not looped over by this method.
        while (componentDependencies.hasNext())
        {
            ComponentDependency componentDependency = (ComponentDependency)componentDependencies.next();
            launchOnComponentDependency(componentDependency);
        }
    }
        
    private void launchOnComponentDependency(ComponentDependency componentDependency)
    {
        // Unresolved dependencies are passed over without notice, so they add nothing to the
        // visibility scope.
        if(componentDependency.isResolved())
        {
            ProcessComponent subjectComponent = componentDependency.getResolvedComponent();
            subjectComponent.launchVisitor(this);
        }
    }
    
    // implementation of visits to various types of ProcessElements
    //----------------------------------------------------------
    
    public void visitComponent(CompositeNode theComponent)
    {
        // components are reached through 'launch' and the dependencies,
        // so do not descend into them from here
        skipThisSubtree();
    }
    
    /**
     * Collects every match rather than stopping at the first, so callers can tell a unique hit
     * from none or from a duplicate.
     */
    public static class ElementFinderVisitor extends ComponentVisibilityScopeVisitor
    {
        protected String soughtUniqueID = null;
        
        protected Vector hits = new Vector();
        
        /**
         * Call before each traversal; hits from a previous search are discarded. With a null ID
         * the finder subclasses record nothing.
         */
        public void reset(String forUniqueID)
        {
            soughtUniqueID = forUniqueID;
            hits.clear();
        }
                    
        // interface used by client after traversal
        //----------------
        public int numberOfHits()
        {
            return hits.size();
        }
        
        public Iterator getHits()
        {
            return hits.iterator();
        }
        
        /**
         * Returns null both for no hit and for several hits; use numberOfHits to tell the cases
         * apart.
         */
        public Object getSingleHit()
        {
            if(hits.size()==1)
                return hits.elementAt(0);
            else
                return null;
        }
    }
    
    public static class OperationFinderVisitor extends ElementFinderVisitor
    {
        public void visitOperation(CompositeNode theOperation)
        {
            ProcessOperation thisOperation = (ProcessOperation)theOperation;
            if(soughtUniqueID==null)
                return;	
            
            if(soughtUniqueID.equals(thisOperation.getUniqueID()))
                hits.addElement(thisOperation);
        }
    }
    
    public static class ClassFinderVisitor extends ElementFinderVisitor
    {
        public void visitClass(CompositeNode theClass)
        {
            ProcessClass thisClass = (ProcessClass)theClass;
            if(soughtUniqueID==null)
                return;	
            
            // Classes match through supportsClassifier rather than by an exact unique-ID
            // comparison as operations do.
            if(thisClass.supportsClassifier(soughtUniqueID))
                hits.addElement(thisClass);
        }
    }
}
