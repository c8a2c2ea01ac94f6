/*
 * Binds unresolved references in a process model to their targets: classifier associations and
 * operation parameters to classes, and operation associations to operations. For each reference it
 * first reuses the last resolved target if that element is still active. Otherwise it resets a
 * shared finder with the designated id, launches it from the owning class and acts on the hit
 * count: one hit resolves, while none or several attach an error indicator to the reference's
 * parent. Inactive operations, elements with a synchronization failure and, when requested,
 * inactive classes are skipped. An optional progress bar advances for each visited element and
 * each reported error.
 */
package com.bravoria.rpw.abstractelements.visitors;

import com.bravoria.rpw.abstractelements.ClassGeneralization;
import com.bravoria.rpw.abstractelements.ElementAssociation;
import com.bravoria.rpw.abstractelements.ProcessClass;
import com.bravoria.rpw.abstractelements.ProcessClassifierAssociation;
import com.bravoria.rpw.abstractelements.ProcessElement;
import com.bravoria.rpw.abstractelements.ProcessOperation;
import com.bravoria.rpw.abstractelements.ProcessOperationAssociation;
import com.bravoria.rpw.abstractelements.ProcessOperationParameter;
import com.bravoria.rpw.compositetree.CompositeIndicator;
import com.bravoria.rpw.compositetree.CompositeNode;
import com.bravoria.rpw.rpwapplication_swt.IRPWProgressBar;

import java.io.Serializable;
import java.util.Iterator;

// Resolves unresolved classifier associations, operation associations and
// operation parameters, reporting missing or duplicate targets as indicators.
public class ResolverVisitor extends DefaultClosureVisitor
{
	/**
	 * One finder of each kind per resolver, reset with the new id before every search. The class
	 * finder serves both classifier associations and parameter types.
	 */
	private ClassVisibilityScopeVisitor.ClassFinderVisitor classFinder = new ClassVisibilityScopeVisitor.ClassFinderVisitor();
	private ClassVisibilityScopeVisitor.OperationFinderVisitor operationFinder = new ClassVisibilityScopeVisitor.OperationFinderVisitor();
	
	/**
	 * Optional; every increment call is guarded by a null check.
	 */
	private IRPWProgressBar theProgBar = null;
	
	/**
	 * When false, a missing target is not reported, and neither are duplicate operations or
	 * duplicate parameter types. Duplicates for classifier associations are reported either way.
	 */
	private boolean isResolvingCompleteClosure = false;
    
    /**
     * When true, visitClass skips inactive classes; the other two constructors leave it false.
     */
    private boolean isSensitiveToActiveFlagOnClasses = false;
    
	// constructor:
	public ResolverVisitor(boolean resolvingCompleteClosure)
	{
		isResolvingCompleteClosure = resolvingCompleteClosure;
	}
	public ResolverVisitor(boolean resolvingCompleteClosure, IRPWProgressBar pProgBar)
	{
		isResolvingCompleteClosure = resolvingCompleteClosure;
		theProgBar = pProgBar;
	}
    public ResolverVisitor(boolean resolvingCompleteClosure, boolean sensitiveToActiveFlagOnClasses)
    {
    	isResolvingCompleteClosure = resolvingCompleteClosure;
    	isSensitiveToActiveFlagOnClasses = sensitiveToActiveFlagOnClasses;
    }
    
    private static Class synchronizationFailureClass;
    /**
     * Looks the indicator class up by name once and caches it in a static field shared by all
     * resolvers; a missing class becomes NoClassDefFoundError. The element counts as failed when
     * it has a child of that class.
     */
    private boolean hasSynchronizationFailure(ProcessElement element)
    {
        if(synchronizationFailureClass==null)
        {
            try
            {
                synchronizationFailureClass = Class.forName("com.bravoria.rpw.layoutsynchronization.SynchronizationFailureIndicator");
            }
            catch(java.lang.ClassNotFoundException e)
            {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
            
        CompositeNode synchFailIndicator = element.getChildOfClass(synchronizationFailureClass);
        if(synchFailIndicator!=null)
            return true;
        return false;
    }
	
	// visitor implementation:
	//-------------------------------------------------------------------------------//
    
    // resolve the classifier-association to the class it designates:
	public void visitClassifierAssociation(CompositeNode theAssociation)
	{
        // The bar counts every visited association, including those then skipped as
        // generalizations, extensions or already resolved.
        if(theProgBar!=null) theProgBar.increment();
            
		ProcessClassifierAssociation classifierAssociation = (ProcessClassifierAssociation)theAssociation;
		
		// class generalizations are skipped
		if(theAssociation instanceof ClassGeneralization)
			return;
		// extension associations are skipped as well
		if(theAssociation instanceof ProcessClass.ExtensionAssociation)
			return;
		
		// we don't care about the already resolved Associations:
		if(classifierAssociation.isResolved())
			return;
        
        // reuse the previous resolve if that class is still active:
        ProcessClass previousResolve = (ProcessClass)classifierAssociation.getLastResolvedElement();
        // Reuse happens only when the previous target is active. A deactivated one falls through
        // to a fresh search by designated id.
        if(previousResolve!=null && previousResolve.isActive())
        {
            classifierAssociation.resolveToElement(previousResolve);
            return;
        }
		
		// search for a class with the designated unique id, starting from the owning class:
		classFinder.reset(classifierAssociation.getDesignatedUniqueId());
        ProcessClass parentClass = (ProcessClass)theAssociation.getParentOfClass(ProcessClass.class);
        // The search starts from the nearest ProcessClass ancestor of the association, so the
        // scope seen depends on where the association sits.
        classFinder.launch(parentClass);
		
		// The hit count decides the outcome: 1 resolves to that class, 0 is reported only for
		// complete closures, and more than 1 always reports a conflict naming all hits.
		if(classFinder.numberOfHits()==1)
		{
			classifierAssociation.resolveToElement((ProcessClass)classFinder.getSingleHit());
		}
		else if(classFinder.numberOfHits() == 0)
		{
			// Only add an error indicator if we are resolving a complete model
			if(isResolvingCompleteClosure)
				reportError(classifierAssociation, new NoElementIndicator(this,classifierAssociation.getName(),"class"));
		}
		else if(classFinder.numberOfHits() > 1)
		{
			reportError(classifierAssociation, new DuplicateElementIndicator(this,classFinder.getHits()));
		}
	}
	
	public void visitOperationAssociation(CompositeNode theAssociation)
	{
        if(theProgBar!=null) theProgBar.increment();

		ProcessOperationAssociation operationAssociation = (ProcessOperationAssociation)theAssociation;
		
		// we don't care about the already resolved Associations:
		if(operationAssociation.isResolved())
			return;
        
        ProcessOperation previousResolve = (ProcessOperation)operationAssociation.getLastResolvedElement();
        if(previousResolve!=null && previousResolve.isActive())
        {
            operationAssociation.resolveToElement(previousResolve);
            return;
        }
		
		// search for the operation starting from the owning class:
		operationFinder.reset(operationAssociation.getDesignatedUniqueId());
        // Operations are also searched from the owning class, through the separate operation
        // finder.
        ProcessClass parentClass = (ProcessClass)theAssociation.getParentOfClass(ProcessClass.class);
        operationFinder.launch(parentClass);
		
		if(operationFinder.numberOfHits() == 1)
		{
            ProcessElement foundOperation = (ProcessElement)operationFinder.getSingleHit();
			
            operationAssociation.resolveToElement((ProcessOperation)foundOperation);
		}
		else if(operationFinder.numberOfHits() == 0)
		{
			if(isResolvingCompleteClosure)
				reportError(operationAssociation, new NoElementIndicator(this,operationAssociation.getName(),"operation"));
		}
		else if(operationFinder.numberOfHits() > 1)
		{
			if(isResolvingCompleteClosure)
				reportError(operationAssociation, new DuplicateElementIndicator(this,operationFinder.getHits()));
		}
	}
	
    // attaches the error indicator to the element owning the association
    private void reportError(ElementAssociation forAssociation, CompositeIndicator errorIndicator)
    {
        if(theProgBar!=null) theProgBar.increment();
        	
        // Indicators go on the association's parent. If that parent is not a ProcessElement, the
        // error is dropped, though the bar has already advanced.
        if(forAssociation.getParent() instanceof ProcessElement)
        {
            ProcessElement parent = (ProcessElement)forAssociation.getParent();
            parent.insertIndicator(errorIndicator);
        }
    }
	
	// - Resolve the type of the parameter
	public void visitOperationParameter(CompositeNode theParameter)
	{
        if(theProgBar!=null) theProgBar.increment();
            
		ProcessOperationParameter operationParameter = 
			(ProcessOperationParameter)theParameter;
		
		// we don't care about already resolved parameters:
		if(operationParameter.isResolved())
			return;
		
        ProcessClass previousResolve = (ProcessClass)operationParameter.getLastResolvedElement();
        if(previousResolve!=null && previousResolve.isActive())
        {
            operationParameter.resolveToElement(previousResolve);
            // Unlike associations, a parameter is also activated once resolved, both on reuse and
            // after a successful search.
            operationParameter.activate();
            return;
        }
        
		// search for the parameter type starting from the owning class:
		classFinder.reset(operationParameter.getDesignatedUniqueId());
        ProcessClass parentClass = (ProcessClass)operationParameter.getParentOfClass(ProcessClass.class);
        classFinder.launch(parentClass);
		
		if(classFinder.numberOfHits() == 1)
		{
			operationParameter.resolveToElement((ProcessClass)classFinder.getSingleHit());
            operationParameter.activate();
		}
		else if(classFinder.numberOfHits() == 0)
		{
			if(isResolvingCompleteClosure)
				reportError(operationParameter, new NoElementIndicator(this,operationParameter.getName(),"class"));
		}
		else if(classFinder.numberOfHits() > 1)
		{
			if(isResolvingCompleteClosure)
				reportError(operationParameter, new DuplicateElementIndicator(this,classFinder.getHits()));
		}
	}
	
	public void visitOperation(CompositeNode theOperation)
	{
        if(theProgBar!=null) theProgBar.increment();
            
		ProcessOperation processOperation = (ProcessOperation)theOperation;
		
		// Inactive operations and operations with a synchronization failure are skipped along with
		// their subtree.
		if(!processOperation.isActive())
			skipThisSubtree();
            
        if(hasSynchronizationFailure(processOperation))
            skipThisSubtree();
	}
	
	public void visitClass(CompositeNode theClass)
	{
        if(theProgBar!=null) theProgBar.increment();
            
		// skip inactive classes when sensitive to the active flag:
		ProcessClass processClass = (ProcessClass)theClass;
		// The active-flag check applies only when it is enabled, while the synchronization check
		// always applies.
		if(isSensitiveToActiveFlagOnClasses && !processClass.isActive())
			skipThisSubtree();
            
        if(hasSynchronizationFailure(processClass))
            skipThisSubtree();
	}
	
    private static class DuplicateElementIndicator extends CompositeIndicator implements Serializable
    {
    	private final ResolverVisitor resolver;
    	private String conflictString;
        public DuplicateElementIndicator(ResolverVisitor visitor, Iterator elements)
        {
            // The base text is a fixed label; getIndicatorText returns the built list instead.
            super("Conflict ");
            resolver = visitor;
            boolean isFirst = true;
            conflictString = new String("Conflict: ");
            // Builds a comma-separated list of hit names. Two hits named A and B give "Conflict:
            // A, B".
            while(elements.hasNext())
            {
            	// add a comma unless its the first element:
            	if(!isFirst)
            		conflictString = conflictString+ ", ";
            	else
            		isFirst = false;
            	
                conflictString = conflictString+ (((CompositeNode)elements.next()).getName());
            }
        }
        
        public String getIndicatorText()
        {
            return conflictString;
        }
    }
    
    private static class NoElementIndicator extends CompositeIndicator implements Serializable
    {
        private final ResolverVisitor resolver;
        public NoElementIndicator(ResolverVisitor visitor, String missingElementName, String elementTypeName)
        {
            // For a missing class named Foo this reads "Can not find class: Foo".
            super(("Can not find ")+elementTypeName+": "+missingElementName);
            resolver = visitor;
        }
    }
}
