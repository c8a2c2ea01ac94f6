package com.bravoria.rpw.html.command;

import com.bravoria.rpw.utilities.Assessment;
import com.bravoria.rpw.utilities.AssessmentRemark;
import com.bravoria.rpw.utilities.MessageListModel;

import java.util.Enumeration;

/**
 * The <code>ErrorOutput</code> is responsible for lsiting all queued
 * errors and warnings.
 */

public class ErrorOutput
{
	// we hold a set of errors and a set of warnings.
	Assessment theErrorAssessment;
	Assessment theWarningAssessment;
	
	MessageListModel theMessageLog;

    /**
     * Leaves both assessments null. Any add or display call before clearAssessment then throws
     * NullPointerException.
     */
    public void clean()
    {
    	theErrorAssessment = null;
    	theWarningAssessment = null;
    }

	public ErrorOutput()
	{
		// All output goes to the handle obtained at construction.
		theMessageLog = MessageListModel.getHandle();
		theErrorAssessment = new Assessment();
		theWarningAssessment = new Assessment();
	}
    
    /**
     * Add Warning message to the assessment.
     * @param pObject - the obeject into which the message will be queued.
     * @param pMsg - The warning message description.
     */
	public void addWarningMessage(Object pObject, String pMsg)
	{				
		AssessmentRemark theRemark = new AssessmentRemark(pObject, pMsg);
		theWarningAssessment.addRemark(theRemark);
	}
        
    /**
     * Add an error message to the assessment.
     * @param pObject - the object into which the message will be queued.
     * @param pMsg - The error message description.
     */
	public void addErrorMessage(Object pObject, String pMsg)
	{
		AssessmentRemark theRemark = new AssessmentRemark(pObject, pMsg);
		theErrorAssessment.addRemark(theRemark);
	}

    /**
     * Add a message to the engines assessment.
     * @param pObject - the object into which the message will be queued.
     * @param pMsg - The message description.
     */
	public void addMessage(Object pObject, String pMsg)
	{
		// Messages are queued as errors; there is no separate message type.
		AssessmentRemark theRemark = new AssessmentRemark(pObject, pMsg);
		theErrorAssessment.addRemark(theRemark);
	}

	/** 
	 * Display all errors and warnings that were queued by this engine.
	 */
	public void displayAssessment()
	{
		// clean up by listing all queued errors.
		Enumeration remarkEnum = theWarningAssessment.assessments();
		// All warnings are logged before any errors.
		while(remarkEnum.hasMoreElements())
		{
			AssessmentRemark theRemark = (AssessmentRemark) remarkEnum.nextElement();
			// Each line reads "object name -- remark text".
			theMessageLog.addWarningMessage(theRemark.getObjectName() + " -- " + theRemark.getRemarkText());
		}

		remarkEnum = theErrorAssessment.assessments();
		while(remarkEnum.hasMoreElements())
		{
			AssessmentRemark theRemark = (AssessmentRemark) remarkEnum.nextElement();		
			theMessageLog.addErrorMessage(theRemark.getObjectName() + " -- " + theRemark.getRemarkText());
		}
		// Both lists are replaced after display, so each remark is logged only once.
		clearAssessment();
	}


	/**
	 * Empty the Error and Warning Messages
	 */
	public void clearAssessment()
	{
		theErrorAssessment = null;
		theWarningAssessment = null;
		// Recreating the assessments also makes the object usable again after clean.
		theErrorAssessment = new Assessment();
		theWarningAssessment = new Assessment();
	}
}
