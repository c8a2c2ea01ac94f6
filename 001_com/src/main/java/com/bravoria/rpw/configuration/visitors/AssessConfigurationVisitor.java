package com.bravoria.rpw.configuration.visitors;

import com.bravoria.rpw.abstractelements.ProcessClass;
import com.bravoria.rpw.compositetree.CompositeIndicator;
import com.bravoria.rpw.compositetree.CompositeNode;

import java.util.Iterator;

/**********************************************************************************************************************
 * <dl>
 *   <dt><b>Package</b><dd>com.bravoria.rpw.configuration.visitors
 **********************************************************************************************************************/
/*********************************************************************************************************************/
public class AssessConfigurationVisitor extends DefaultConfigurationVisitor
{
	/**
	 * Set by the ConfigurationError constructor, not here. Once true it stays true for the life of
	 * this visitor, including when the visitor is reused.
	 */
	private boolean didFindErrors = false;
	static Class replacementAssociationEndClass;
/*********************************************************************************************************************/
/* Purpose: Find errors in the context of the configuration process structure;                                       */
/*          currently, replacing classes that are themselves already replaced or contributed to, is the only error.   */
/**
*   <Br><b>Purpose:</b> For all classes in a process structure, it is determined if and which replacements occur, and 
*                       if any other part of the structure presesses to contribute to the replaced class.
*   
*   <Br><b>Logic:</b>   The strategy is to check for multiple replacements; then determine the replacing class, and if
*                       this class is itself overridden (contribution).
**/
/*********************************************************************************************************************/
	public boolean foundErrors()
	{
		return didFindErrors;
	}
	
	public void visitClass(CompositeNode theClass)
	{
		ProcessClass processClass = (ProcessClass) theClass;
		boolean replacorHasError = false;
		
		// check for multiple replacements
		Class replAssocEnd = replacementAssociationEndClass;
		if (replAssocEnd == null)
		{
			try
			{
				replAssocEnd = Class.forName("com.bravoria.rpw.abstractelements.ProcessClass$ReplacementAssociationEnd");
			}
			catch (ClassNotFoundException classfinder)
			{
				throw new NoClassDefFoundError(classfinder.getMessage());
			}
			replacementAssociationEndClass = replAssocEnd;
		}
		// Inner-class creation on processClass, so this selects processClass's own
		// ReplacementAssociationEnd children. Each end stands for one replacing class.
		CompositeNode.SelectedChildList replacingClassesList = 
						processClass.new SelectedChildList(replAssocEnd);
		// More than one replacing class: every replacor and the replaced class each get an error.
		if (replacingClassesList.size() > 1)
		{
			Iterator replacingClasses = replacingClassesList.iterator();
			while (replacingClasses.hasNext())
			{
				ProcessClass.ReplacementAssociationEnd associationEnd = (ProcessClass.ReplacementAssociationEnd) replacingClasses.next();					
				ProcessClass.ReplacementAssociation replacementAssociation = 
							(ProcessClass.ReplacementAssociation) associationEnd.getAssociationAnchor();				
				// The replacor is the parent of the association that the end is anchored to.
				ProcessClass replacor = (ProcessClass) replacementAssociation.getParent();
				replacor.insertIndicator(
					new ConfigurationError(this, Translations.getString("CONFIGURATION_VISITORS_1")));
			}
			processClass.insertIndicator(
				new ConfigurationError(this, Translations.getString("CONFIGURATION_VISITORS_2")));
			replacorHasError = true;
		}
		
		// check if the replacing classes are contributed to (only if there is exactly ONE replacing class!)
		if (processClass.hasContributors() && replacingClassesList.size() > 0)
		{
			if (!replacorHasError)
			{
				ProcessClass replacor = processClass.getReplacingClass();
				replacor.insertIndicator(
					new ConfigurationError(this, Translations.getString("CONFIGURATION_VISITORS_3")));
			}
			processClass.insertIndicator(
				new ConfigurationError(this, Translations.getString("CONFIGURATION_VISITORS_4")));
		}
	} // end visitClass

/*********************************************************************************************************************/
/**********************************************************************************************************************
 * <dl>
 *   <dt><b>Purpose</b><dd>A <code>ConfigurationError</code> represents an error as detected by this visitor.
 *   <dt><b>Description</b><dd>Creating an error marks the visitor as having found errors.
 *
 **********************************************************************************************************************/
/*********************************************************************************************************************/
	public static class ConfigurationError extends CompositeIndicator
	{
		private final AssessConfigurationVisitor owner;
		
		public ConfigurationError(AssessConfigurationVisitor constructor, String message)
		{
			super(message, 3);
			owner = constructor;
			// Creating any ConfigurationError marks the visitor passed in as having found errors,
			// whether or not it is ever inserted.
			owner.didFindErrors = true;
		}
	}
}
