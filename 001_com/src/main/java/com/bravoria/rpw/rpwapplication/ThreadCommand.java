package com.bravoria.rpw.rpwapplication;

import com.bravoria.rpw.utilities.Assessment;
import com.bravoria.rpw.utilities.AssessmentRemark;

import java.util.Date;
import java.util.Enumeration;

import tellatix.IRoseItem;

/**
 * The root class for threaded ROSE AddIn commands.  Derived classes must
 * implement the ICommand methods.
 *
 */
public abstract class ThreadCommand extends SwingWorker implements ICommand
{
    /**
     * Carries the item from invoke to construct, because start takes no arguments.
     */
    public IRoseItem myRoseItem;
    
    /**
     *    Invoke the command implementation.
     *    @param theRoseItem The Rose Element to process.
     */
    public void invoke( IRoseItem theRoseItem)
    {
        myRoseItem = theRoseItem;
        // The field is set before start so construct sees this item.
        start();
    }
    
    /**
     * Returns null because concreteInvoke yields no result to pass on.
     */
    public Object construct()
    {
        concreteInvoke(myRoseItem);
        return null;
    }
    
    /**
     *    Defines the method for invoking the command.
     *
     *    @param onRoseItem The Rose Element to process.
     */
    public abstract void concreteInvoke( IRoseItem onRoseItem);
    
    
    /**
     *    Get the unique command id for this command.
     *
     *    @return A String that uniquely identifies this command.
     */
    public abstract String getCommandId();
    
    /**
     *    Get the menu string defined for this ICommand.
     *
     *    @return a String representing the text displayed for this command.
     */
    public abstract String getMenuString();
    
    /**
     *    Determine if this command is applicable to the given element in Rose.
     *    The default implementation always returns false;  override the
     *    default implementation to change this behavior.
     *    @param onRoseItem The element to check against.
     *    @return true if applicable, false otherwise.
     */
    public boolean isApplicable( IRoseItem onRoseItem)
    {
        return false;
    }
    
    /**
     *    Reports each remark of the given assessment as an error
     *    message to the given log.
     *    @param assessment The assessment to report.
     *    @param theMessageService The log receiving the messages.
     */
    protected void reportAssessment(Assessment assessment,
                                  InformationLog theMessageService)
    {
        // A timestamp line is written once before the remarks.
        long time = System.currentTimeMillis();
        Date now = new Date(time);
        theMessageService.addInformationMessage(new StringBuffer().append("Report Generated ").append(now).toString()); //$NON-NLS-1$
        
        Enumeration assessments = assessment.assessments();
        
        while(assessments.hasMoreElements())
        {
            AssessmentRemark theRemark = (AssessmentRemark)assessments.nextElement();
            
            // Appends the offending element only when its name is non-empty. A null name would
            // throw here.
            if (theRemark.getOffendingElementName().length() > 0)
            {
                theMessageService.addErrorMessage(new StringBuffer().append(theRemark.getRemarkText()).append(" --  ").append(theRemark.getObjectName()).append(" --> ").append(theRemark.getOffendingElementName()).toString());  //$NON-NLS-1$ //$NON-NLS-2$
            }
            else
            {
                theMessageService.addErrorMessage(new StringBuffer().append(theRemark.getRemarkText()).append(" --  ").append(theRemark.getObjectName()).toString());  //$NON-NLS-1$
            }
            theMessageService.showDialog();
        }
    }
}
