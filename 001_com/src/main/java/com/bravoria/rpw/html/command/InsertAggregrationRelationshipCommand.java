/*
 * Describes a class node's aggregation: a link to the aggregate it belongs to, and a list of the
 * components it aggregates. Two attributes switch the two sections, and both are read before the
 * node type is checked. A node that is not a ProcessClass throws RPWCommandException. The parent
 * section sets a flag so that, when the component list follows, a line break separates the two.
 * Pre/post HTML can be turned off through setPrintPrePost before buildHTML runs.
 */
package com.bravoria.rpw.html.command;

import com.bravoria.rpw.abstractelements.ProcessClass;
import com.bravoria.rpw.layout.LayoutNode;

import java.text.MessageFormat;
import java.util.Iterator;

public class InsertAggregrationRelationshipCommand extends BaseListCommand
	{
	/**
	 * Attribute names read by getAttributeStatus to switch the parent link and the component list;
	 * each is queried with true.
	 */
	public static final String PARENT_ATTRIBUTE = "rpw_aggregate";
	public static final String ELEMENT_LIST_ATTRIBUTE = "rpw_element_list";
	/**
	 * Translated labels are looked up once, when the class is loaded, and shared by all instances.
	 */
	private static final String AGGREGATE_STRING = Translations.getString("InsertAggregateRelationshipCommand_Aggregate_By__3");
	private static final String ELEMENT_STRING = Translations.getString("InsertAggregateRelationshipCommand_Aggregates__4");
	
	/**
	 * Defaults to true; when cleared, buildHTML skips printPrePostHTML but still displays the
	 * assessment.
	 */
	private boolean printPrePostInfo = true;

	
	
	public InsertAggregrationRelationshipCommand()
		{
		super("InsertAggregationRelationship", "");
		}

	public void buildHTML() throws RPWCommandException
		{
		ProcessClass					theClass;
		boolean							showAggregate;
		boolean							showElementList;
		boolean							printShowAggregate;
		ProcessClass					theAggregate;
		Iterator						theElements;
		LayoutNode						theElementClass;
		
		theGeneratedHTML.setLength(0);
		initializeAttributes();

//**************************************************************************************/
// See if they want to show the aggregate parent.
//**************************************************************************************/
		showAggregate = getAttributeStatus(PARENT_ATTRIBUTE, true);

//**************************************************************************************/
// See if they want to show the list of elements the class aggregates.
//**************************************************************************************/
		showElementList = getAttributeStatus(ELEMENT_LIST_ATTRIBUTE, true);
		
		theClass = null;
		if(theNode instanceof ProcessClass)
			{
			theClass = (ProcessClass)theNode;
			}
		else
			{
			String theErrorMessage = Translations.getString("InsertAggregateRelationshipCommand_The_command___{0}___can_only_be_used_with_a_classifier._6");
			theErrorMessage = MessageFormat.format(theErrorMessage,  new Object[] {"InsertAggregationRelationship" });
			throw new RPWCommandException(theErrorMessage);
			}
			

//**************************************************************************************/
// See if they want to show the aggregate parent.
//**************************************************************************************/
		printShowAggregate = false;
		// printShowAggregate is set whenever this branch runs, even if the parent is null and only
		// a warning was added, so a later component list still gets the separating break.
		if(showAggregate && theClass.isAggregateComponent())
			{
			theAggregate = theClass.getAggregateParent();
			if(theAggregate == null)
				{
				theErrorOutput.addWarningMessage(theNode.getTreePathAsString(),
					Translations.getString("InsertAggregateRelationshipCommand_This_class_has_a_null_aggregate_!_7"));
				}
			else
				{
				theGeneratedHTML.append(AGGREGATE_STRING);
				printHyperlink(theAggregate);
				}
			printShowAggregate = true;
			}		

//**************************************************************************************/
// See if they want to show the list of aggregated elements.
//**************************************************************************************/
		if(showElementList && theClass.isAggregate())
			{
			theElements = theClass.getAggregateComponents();
			
			if(printShowAggregate)
				{
				theGeneratedHTML.append(Constants.lineBreak);
				theGeneratedHTML.append("<br>");
				theGeneratedHTML.append(Constants.lineBreak);
				}
			
			// A class marked as an aggregate but with no components gets no heading, though the
			// separator above has already been written.
			if(theElements.hasNext())
				{			
				theGeneratedHTML.append(ELEMENT_STRING);
				theGeneratedHTML.append(Constants.lineBreak);
				printULOpenTag();
				while(theElements.hasNext())
					{
					theElementClass = (LayoutNode)theElements.next();
					printListItem(theElementClass);
					}
				printULCloseTag();
				}
			}
			
		if(printPrePostInfo)
			{
			printPrePostHTML();
			}

		theErrorOutput.displayAssessment();
		}
	
	public void setPrintPrePost(boolean pValue)
		{
		printPrePostInfo = pValue;
		}
	}
