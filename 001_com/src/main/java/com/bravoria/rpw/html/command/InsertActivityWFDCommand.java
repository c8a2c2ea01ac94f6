package com.bravoria.rpw.html.command;

import com.bravoria.rpw.elements.ProcessActivity;
import com.bravoria.rpw.elements.ProcessDiscipline;
import com.bravoria.rpw.elements.ProcessWorkflowDetail;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InsertActivityWFDCommand extends BaseListCommand
	{
	
	public InsertActivityWFDCommand() 
		{		
		super("InsertActivityWFD", "");		
		}


	/**
	 * Holds the workflow details of one discipline. The bucket is keyed by the discipline's unique
	 * ID, read once at construction.
	 */
	private class WorkflowBucket
		{
		private	List		theBucket;
		private ProcessDiscipline	theWorkflow;
		private String		theUniqueID;
		
		public WorkflowBucket(ProcessDiscipline pWorkflow)
			{
			theBucket = new ArrayList();
			theUniqueID = "";
			theWorkflow = pWorkflow;
			theUniqueID = pWorkflow.getUniqueID();
			}	
			
		public void addWFD(ProcessWorkflowDetail pWFD)
			{
			theBucket.add(pWFD);
			}
			
		/**
		 * Matches on the unique ID string, not object identity, so two discipline objects with the
		 * same ID share a bucket.
		 */
		public boolean isEqual(String pUniqueID)
			{
			if(theUniqueID.equals(pUniqueID))
				return true;
			else
				return false;
			}	
			
		public Iterator getWFD()
			{
			return theBucket.iterator();
			}
			
		public ProcessDiscipline getWorkflow()
			{
			return theWorkflow;
			}		
		}
		
	/**
	 * Builds a nested list with one entry per discipline and its workflow details under it.
	 * Disciplines keep the order in which they are first met, and details keep iterator order
	 * within each; nothing is sorted.
	 */
	protected void buildHTML() throws RPWCommandException
		{
		ProcessActivity							theActivity;
		Iterator								theFiles;
		Iterator								theWorkflowBuckets;
		Iterator								theBuckets;
		ProcessDiscipline							theDiscipline;
		WorkflowBucket							theWB;
		WorkflowBucket							theNewBucket;
		ProcessWorkflowDetail						theWFD;
		List									theStorageBox;
		boolean 								foundWorkflow;
		
//*****************************************************************************************/
// Remember if there is an error in calculation make sure to reset the buffer
//*****************************************************************************************/
		theGeneratedHTML.setLength(0);
		initializeAttributes();
		
//*****************************************************************************************/
// Get the activity from the input node and if it is not one
// of this type throw an error.
//*****************************************************************************************/
		theActivity = null;
		theStorageBox = new ArrayList();
		
		if(theNode instanceof ProcessActivity)
			{
			theActivity = (ProcessActivity)theNode;
			theFiles = theActivity.getWorkflowDetails();
			
			while(theFiles.hasNext())
				{
				theWFD = (ProcessWorkflowDetail)theFiles.next();
//*****************************************************************************************/
// For the current WFD extract the Workflow. Then search thru the storage box and see if
// there is already an applicable WorkflowBucket, if so put the WFD in the bucket. If
// there is no bucket for that workflow, make one.
//*****************************************************************************************/
				theDiscipline = theWFD.getDiscipline();
				// Linear search over the buckets built so far. For example, details D1(A), D2(B),
				// D3(A) give bucket A holding D1 and D3, then bucket B holding D2.
				theWorkflowBuckets = theStorageBox.iterator();
				foundWorkflow = false;
				while(theWorkflowBuckets.hasNext())
					{
					theWB = (WorkflowBucket)theWorkflowBuckets.next();
					// A detail whose discipline is null throws a NullPointerException here.
					if(theWB.isEqual(theDiscipline.getUniqueID()))
						{
						theWB.addWFD(theWFD);
						foundWorkflow = true;
						break;
						}
					}
				
				if(!foundWorkflow)
					{
					theNewBucket = new WorkflowBucket(theDiscipline);
					theNewBucket.addWFD(theWFD);
					theStorageBox.add(theNewBucket);
					}
				} //end while

//*****************************************************************************************/
//If none are found return.
//*****************************************************************************************/
			if(theStorageBox.size() == 0)
				{
				// Returns before any tag is written, so the buffer stays empty and no assessment
				// is displayed.
				return ;
				}
					
//*****************************************************************************************/
//Print out a nested list with the discipline at the top level and the WFD's nested underneath.
//*****************************************************************************************/
			printULOpenTag();
			theBuckets = theStorageBox.iterator();  //This is all the buckets
			
			while(theBuckets.hasNext())
				{
				theWB = (WorkflowBucket)theBuckets.next();
				theDiscipline = theWB.getWorkflow();
				// The li is opened here and closed after the inner list, so the nested ul sits
				// inside the discipline's item.
				theGeneratedHTML.append("<li>");
				printListItem(theDiscipline, false);
				theGeneratedHTML.append(Constants.lineBreak);
				printULOpenTag();
				
				theFiles = theWB.getWFD();
				while(theFiles.hasNext())
					printListItem((ProcessWorkflowDetail)theFiles.next());
					
				printULCloseTag();
				theGeneratedHTML.append("</li>" + Constants.lineBreak);
				}
				printULCloseTag();		

			}

		else
			{
			String theErrorMessage = Translations.getString("The_command___{0}___can_only_be_used_with_an_activity.");
			theErrorMessage = MessageFormat.format(theErrorMessage,  new Object[] {"InsertActivityWFD" });
			throw new RPWCommandException(theErrorMessage);
			}


//*****************************************************************************************/
// If print before and after information was set then do it.
//*****************************************************************************************/
		printPrePostHTML();
		
//*****************************************************************************************/
// Display any errors which have occurred
//*****************************************************************************************/
		theErrorOutput.displayAssessment();
		}
	}
