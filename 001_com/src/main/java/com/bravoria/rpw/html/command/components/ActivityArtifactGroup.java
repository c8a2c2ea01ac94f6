package com.bravoria.rpw.html.command.components;

import com.bravoria.rpw.elements.ProcessActivity;
import com.bravoria.rpw.elements.ProcessArtifact;
import com.bravoria.rpw.environment.RPWConfiguration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
	Collection object for associating an activity with its input and output artifacts
*/

public class ActivityArtifactGroup
{
	/**
	 * The default of 2 is kept when the configured value is not a number. A parseable value from
	 * configuration replaces it for this instance.
	 */
	private int MAX_ARTIFACT_PER_ROW = 2;
	List theInArtifacts = new ArrayList(10);
	List theOutArtifacts = new ArrayList(10);
	ProcessActivity theActivity = null;
	
	TableDimension theInputArtifactDimension = null;
	TableDimension theOutputArtifactDimension = null;
	
	/**
	 * isSameActivity calls equals on this activity, so it must not be null when isSame or
	 * isSameActivity is used.
	 */
	public ActivityArtifactGroup(ProcessActivity pActivity) 
	{
		theActivity = pActivity;
		
		initializeParameters();
	}
	/*
		Returns the activity for this group
	*/
	public ProcessActivity getActivity()
	{
		return theActivity;
	}
	/**
		Setups up the initial parameters
	 */
	protected void initializeParameters()
	{
		RPWConfiguration theConfiguration = RPWConfiguration.getHandle();
		
		try
		{
			// Integer.valueOf throws NumberFormatException for a null or non-numeric string, so
			// both fall back to the default.
			MAX_ARTIFACT_PER_ROW = Integer.valueOf(theConfiguration.getResourceString("WFDMaxNumArtifactPerRow")).intValue();
		}
		catch(NumberFormatException nfe)
		{
			System.out.println("ActivityArtifactGroup() => "+theConfiguration.getResourceString("WFDMaxNumArtifactPerRow")
				+" is not a valid number");
		}
	}
	/*
		Identifies if the two ActivityArtifactGroup have the same activity and input/output artifacts
	*/		
	public boolean isSame(ActivityArtifactGroup pCompareGroup)		
	{
		// check activity
		if(pCompareGroup.isSameActivity(theActivity))
		{
			// Order is ignored and each matched artifact is consumed once, so [A, B] matches [B,
			// A] but [A] does not match [A, B]. The copy keeps the removals below off this group's
			// own list.
			List theTempHolder = new ArrayList(theInArtifacts);
			List theArtifacts = pCompareGroup.getInputArtifacts();
			Iterator theIt = theArtifacts.iterator();
			Object theArtifact = null;
			// check input
			while(theIt.hasNext())
			{
				theArtifact = theIt.next();
				if(!theTempHolder.contains(theArtifact))
				{
					return false;
				}
				else
				{
					// Removing the match means a second equal artifact in the other list needs a
					// second equal one here.
					theTempHolder.remove(theArtifact);
				}
			}
			
			// check the list contains all item
			if(theTempHolder.size() > 0)
			{
				// Leftovers are artifacts this group holds that the other group lacks.
				return false;
			}
			// Outputs are compared the same way, independently of the inputs.
			theTempHolder = new ArrayList(theOutArtifacts);
			theArtifacts = pCompareGroup.getOutputArtifacts();
			theIt = theArtifacts.iterator();
			// check output
			while(theIt.hasNext())
			{
				theArtifact = theIt.next();
				if(!theTempHolder.contains(theArtifact))
				{
					return false;
				}
				else
				{
					theTempHolder.remove(theArtifact);
				}
			}
			
			// check the list contains all item
			if(theTempHolder.size() > 0)
			{
				return false;
			}
			
			return true;
		}
		else
		{
			return false;
		}
	}
	/*
		Identifies if the supplied activity is the activity of this group
	*/
	public boolean isSameActivity(ProcessActivity pActivity)
	{
		// Equality is decided by ProcessActivity.equals, called on this group's activity.
		return theActivity.equals(pActivity);
	}
	/**
		Adds a un-duplicated input artifact to the collection
	*/
	public void AddInputArtifact(ProcessArtifact pArtifact)
	{
		// Membership uses equals, so an artifact equal to one already held is dropped without
		// notice.
		if(!theInArtifacts.contains(pArtifact))
		{
			theInArtifacts.add(pArtifact);
		}
	}
	/**
		Adds a un-duplicated output artifact to the collection
	*/
	public void AddOutputArtifact(ProcessArtifact pArtifact)
	{
		if(!theOutArtifacts.contains(pArtifact))
		{
			theOutArtifacts.add(pArtifact);
		}
	}
	/**
		Adds a collection of input artifacts to the group
	*/
	public void addInputArtifacts(Collection pArtifacts) throws ClassCastException
	{
		// Each element is cast to ProcessArtifact. On a ClassCastException, the elements before it
		// stay added.
		Iterator theIt = pArtifacts.iterator();
		while(theIt.hasNext())
		{
			AddInputArtifact((ProcessArtifact)theIt.next());
		}
	}
	/**
		Adds a collection of output artifacts to the group
	*/
	public void addOutputArtifacts(Collection pArtifacts)  throws ClassCastException
	{
		Iterator theIt = pArtifacts.iterator();
		while(theIt.hasNext())
		{
			AddOutputArtifact((ProcessArtifact)theIt.next());
		}
	}
	/*
		Removes all input artifacts
	*/
	public void removeAllInputArtifacts()
	{
		try
		{
			// Removing the list from itself empties it.
			theInArtifacts.removeAll(theInArtifacts);
		}
		catch(UnsupportedOperationException uoe)
		{
			System.out.println("ActivityArtfactGroup.removeAllInputArtifacts()=>"+uoe.getMessage());
		}
	}
	
	/*
		Removes all the output artifacts
	*/
	public void removeAllOutputArtifacts()
	{
		try
		{
			theOutArtifacts.removeAll(theOutArtifacts);
		}
		catch(UnsupportedOperationException uoe)
		{
			System.out.println("ActivityArtfactGroup.removeAllOutputArtifacts()=>"+uoe.getMessage());
		}
	}
	
	/*
		Returns all input artifacts associated with this activity
	*/
	public List getInputArtifacts()
	{
		// The live list is returned, so changes by callers alter this group and its isSame result.
		return theInArtifacts;
	}
	
	/*
		Returns all output artifacts associated with this activity
	*/
	public List getOutputArtifacts()
	{
		return theOutArtifacts;
	}
	/*
		Returns the view info for associating input artifacts to the activity
	*/
	public TableDimension getInputArtifactDimension()
	{
		// The dimension is computed once and cached, so call this only after all inputs are added.
		// Later additions or removals do not change it.
		if(theInputArtifactDimension != null)
		{
			return theInputArtifactDimension;
		}
		
		int theNumCol = 0;
		int theNumRow = 0;
		
		int theNumArtifacts = theInArtifacts.size();
		
		// With a limit of 2, 5 artifacts give 2 columns and ceil(2.5) = 3 rows. 2 artifacts give 2
		// columns and 1 row, and none gives 0 by 0.
		if(theNumArtifacts > MAX_ARTIFACT_PER_ROW)	
		{
			theNumCol = MAX_ARTIFACT_PER_ROW;
			double theMax = (double)theNumArtifacts / theNumCol;
			theNumRow = (int)Math.ceil(theMax);
		}
		else
		{
			theNumCol = theNumArtifacts;
			if(theNumArtifacts == 0)
			{
				theNumRow = 0;
			}
			else
			{
				theNumRow = 1;
			}
		}
		theInputArtifactDimension = new TableDimension(theNumCol, theNumRow);
		
		return theInputArtifactDimension;
	}
	
	/*
		Returns the view info for associating output artifacts to the activity
	*/
	public TableDimension getOutputArtifactDimension()
	{
		// Same layout rule and caching as the input dimension, applied to the outputs.
		if(theOutputArtifactDimension != null)
		{
			return theOutputArtifactDimension;
		}
		
		int theNumCol = 0;
		int theNumRow = 0;
		
		int theNumArtifacts = theOutArtifacts.size();
		
		if(theNumArtifacts > MAX_ARTIFACT_PER_ROW)	
		{
			theNumCol = MAX_ARTIFACT_PER_ROW;
			double theMax = (double)theNumArtifacts / theNumCol;
			theNumRow = (int)Math.ceil(theMax);
		}
		else
		{
			theNumCol = theNumArtifacts;	
			if(theNumArtifacts == 0)
			{
				theNumRow = 0;
			}
			else
			{
				theNumRow = 1;
			}
		}
		theOutputArtifactDimension = new TableDimension(theNumCol, theNumRow);
		
		return theOutputArtifactDimension;
	}
}
