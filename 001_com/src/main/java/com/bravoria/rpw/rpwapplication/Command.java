/*
 * Base for menu commands that act on a Rose item: invoke simply forwards to the subclass's
 * concreteInvoke, and reportAssessment copies an assessment's remarks into an information log as
 * error lines after a timestamp line.
 */
package com.bravoria.rpw.rpwapplication;

import com.bravoria.rpw.utilities.Assessment;
import com.bravoria.rpw.utilities.AssessmentRemark;

import java.util.Date;
import java.util.Enumeration;

import tellatix.IRoseItem;

/**
* An abstract base class for the Command design pattern.
* Concrete implementations know how to perfrom an action
* on a particular Rose model element
*/


public abstract class Command implements ICommand
	{
	
	
	public void invoke(IRoseItem onRoseItem)
		{
		concreteInvoke(onRoseItem);
		}
		
		
	public abstract	void concreteInvoke(IRoseItem onRoseItem);
	
	
	protected void reportAssessment(Assessment theAssessment, InformationLog theLog)
		{
		long time = System.currentTimeMillis();
		Date now = new Date(time);
		
		theLog.addInformationMessage("Report Generated " + now);
		
		
		for (Enumeration remarkEnum = theAssessment.assessments(); remarkEnum.hasMoreElements(); )
			{
			AssessmentRemark theRemark = (AssessmentRemark) remarkEnum.nextElement();
			
			
			// The offending element name is appended only when non-empty, so a remark with text
			// "No doc", object "Order" and element "id" logs "No doc --  Order --> id".
			if (theRemark.getOffendingElementName().length() > 0)
				{
				theLog.addErrorMessage(theRemark.getRemarkText() + " --  " + theRemark.getObjectName() + " --> " + theRemark.getOffendingElementName());
				}
			
				
			else
				{
				theLog.addErrorMessage(theRemark.getRemarkText() + " --  " + theRemark.getObjectName());
				}
				
			// Runs once per remark, so an assessment with no remarks logs only the timestamp line
			// and never shows the dialog.
			theLog.showDialog();
			}
		}
	
	
	public boolean isApplicable(IRoseItem onRoseItem)
		{
		return false;
		}
		
		
	public abstract String getCommandId();


	public abstract String getMenuString();
	}
