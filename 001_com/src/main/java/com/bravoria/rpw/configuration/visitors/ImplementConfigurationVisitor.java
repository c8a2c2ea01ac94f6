package com.bravoria.rpw.configuration.visitors;

import com.bravoria.rpw.abstractelements.ProcessClass;
import com.bravoria.rpw.abstractelements.ProcessClassifierAssociation;
import com.bravoria.rpw.abstractelements.ProcessComponent;
import com.bravoria.rpw.abstractelements.ProcessElement;
import com.bravoria.rpw.abstractelements.visitors.ComponentVisibilityScopeVisitor;
import com.bravoria.rpw.compositetree.CompositeIndicator;
import com.bravoria.rpw.compositetree.CompositeNode;

import java.util.Iterator;

/**********************************************************************************************************************
 * <dl>
 *   <dt><b>Package</b><dd>com.bravoria.rpw.configuration.visitors
 **********************************************************************************************************************/
/*********************************************************************************************************************/
public class ImplementConfigurationVisitor extends DefaultConfigurationVisitor
{
/*********************************************************************************************************************/
/* Purpose: Build class structure and resolve classifier references                                                  */
/**
*   <Br><b>Purpose:</b>  The <code>ImplementConfigurationVisitor</code> builds the class structure, and  
*                        resolves classifier references.
* 
*   <Br><b>Bounds:</b>   Contains the set of active components within the specified scope.
*   
*   <Br><b>Logic:</b>    After a configuration is established and the set of active components
*                        has been confirmed, all active components are traversed, and classifier associations
*                        (and extensions) are resolved.
*                        The strategy is to try to resolve here.
**/
/*********************************************************************************************************************/
	public void visitComponent(CompositeNode theComponent)
	{
		ProcessComponent processComponent = (ProcessComponent) theComponent;
		// Inactive components skip their subtree, so their associations are neither resolved nor
		// established.
		if (processComponent.isActive() == false)
		{
			this.skipThisSubtree();
		}
	}
	
	public void visitClassifierAssociation(CompositeNode theAssociation)
	{
		ProcessClassifierAssociation classifierAssociation = 
										(ProcessClassifierAssociation) theAssociation;
		
		// condition is the semantic filter
		if (classifierAssociation instanceof ProcessClass.ContributionAssociation
			|| classifierAssociation instanceof ProcessClass.ReplacementAssociation
			|| classifierAssociation instanceof ProcessClass.ExtensionAssociation)
		{
			if (classifierAssociation.isResolved() == false)
			{				
				// One finder per visitor, reset for each association, so one visitor cannot serve
				// two traversals at once.
				classFinder.reset(classifierAssociation.getDesignatedUniqueId());
				
				// Search for a unique ID selection within the component
				Class componentClass = processComponentClass;
				if (componentClass == null)
				{
					try
					{
						componentClass = Class.forName("com.bravoria.rpw.abstractelements.ProcessComponent");
					}
					catch (ClassNotFoundException classfinder)
					{
						throw new NoClassDefFoundError(classfinder.getMessage());
					}
					processComponentClass = componentClass;
				}				
				
				// The search is bounded to the nearest enclosing ProcessComponent of the
				// association.
				ProcessComponent parentComponent = 
						(ProcessComponent) theAssociation.getParentOfClass(componentClass);
				classFinder.launch(parentComponent);						
				if (classFinder.numberOfHits() == 1)
				{
					// resolve and be done...
					classifierAssociation.resolveToElement((ProcessClass) classFinder.getSingleHit());
				}
				// if no hits, only contributions without a base class are deactivated;
				// other classifier associations stay as they are
				else if (classFinder.numberOfHits() == 0)
				{
					// With no hits, only a contribution gets an indicator and a deactivated
					// parent. Other association kinds stay unresolved without an indicator.
					if (classifierAssociation instanceof ProcessClass.ContributionAssociation)
					{
						ProcessElement parentElement = (ProcessElement) classifierAssociation.getParent();
						parentElement.insertIndicator(
								new MissingContributionBaseIndicator(this, classifierAssociation.getName()));
						parentElement.setActive(false);
					}
				}
				else
				{
					if (classFinder.numberOfHits() > 1)
					{
						// With several hits, the association stays unresolved and its parent gets
						// an indicator listing all the hits.
						ProcessElement parentElement = (ProcessElement) classifierAssociation.getParent();
						parentElement.insertIndicator(
							new DuplicateElementIndicator(this, classFinder.getHits()));
					}
				}							
			}
			// This check also covers associations that were already resolved before this visit, so
			// they are established again.
			if (classifierAssociation.isResolved())
			{
				ProcessClass resolvedToClass = (ProcessClass) classifierAssociation.getResolvedElement();
				// Established only if the target class's component is active. Otherwise the
				// association stays resolved but not established.
				if (resolvedToClass.getEnclosingComponent().isActive())
				{
					classifierAssociation.establish();
				}
			}
		}  // end classifierAssociations, extensions
	}  // end method
	
	static Class processComponentClass;
	private ComponentVisibilityScopeVisitor.ClassFinderVisitor classFinder = new ComponentVisibilityScopeVisitor.ClassFinderVisitor();

/*********************************************************************************************************************/
/**********************************************************************************************************************
 * <dl>
 *   <dt><b>Purpose</b><dd>A <code>MissingContributionBaseIndicator</code> represents the case that a contributed element's
 *                         base element could not be found.
 *   <dt><b>Description</b><dd>The use of a error node makes failures in binding elements easier to handle.
 *
 **********************************************************************************************************************/
/*********************************************************************************************************************/
	private static class MissingContributionBaseIndicator extends CompositeIndicator
	{
		private final ImplementConfigurationVisitor owner;
		
		public MissingContributionBaseIndicator(ImplementConfigurationVisitor constructor, String missingElement)
		{
			// Message is the translated prefix followed directly by the association name.
			super (Translations.getString("CONFIGURATION_VISITORS_7") + missingElement);
			owner = constructor;
		}
	}
	
/*********************************************************************************************************************/
/**********************************************************************************************************************
 * <dl>
 *   <dt><b>Purpose</b><dd>A <code>DuplicateElementIndicator</code> represents the case that an element is uniquely
 *                         defined twice in a part of a process structure.
 *   <dt><b>Description</b><dd>The use of a error node makes failures in binding elements easier to handle.
 *
 **********************************************************************************************************************/
	private static class DuplicateElementIndicator extends CompositeIndicator
	{
		private Iterator elementIterator;
		private String conflictString;
		private final ImplementConfigurationVisitor owner;
		
		public DuplicateElementIndicator(ImplementConfigurationVisitor constructor, Iterator elements)
		{
			super(Translations.getString("CONFIGURATION_VISITORS_5"));

			owner = constructor;
			
			// Builds the translated prefix followed by the hit names. For example, hits named A, B
			// and C give the prefix followed by "A, B, C"; with no hits only the prefix remains.
			conflictString = new String(Translations.getString("CONFIGURATION_VISITORS_6"));
			boolean isFirst = true;
			// The caller's iterator is used up here and is exhausted afterwards.
			while (elements.hasNext())
			{
				if (! isFirst)
				{
					conflictString += ", ";
				}
				else
				{
					isFirst = false;
				}
				
				conflictString += ((CompositeNode) elements.next()).getName();
			}
		}
		
		/**
		 * Returns the list of conflicting names rather than the message passed to the superclass.
		 */
		public String getIndicatorText()
		{
			return conflictString;
		}
	}
}
