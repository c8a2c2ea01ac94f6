/*
 * Pairs one role with the activities collected for it. Adding an activity keeps the list free of
 * duplicates and sorted by tree name, and callers read it back through the iterator or the count.
 */
package com.bravoria.rpw.html.command;

import com.bravoria.rpw.elements.ProcessActivity;
import com.bravoria.rpw.elements.ProcessRole;
import com.bravoria.rpw.utilities.CommonFunctions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

  /**
  * WorkerActivity
  */
public class WorkerActivity {
    private static final int DEFAULT_ARRAY_SIZE = 30;
    private static final int DEFAULT_ARRAY_INCREASE = 10;

    /**
     * Ascending by getTreeName as ranked by CommonFunctions.lexStringCompare; addActivity keeps
     * that order on each insert.
     */
    List theActivityArray;
    ProcessRole theWorker;

public WorkerActivity(ProcessRole pWorker) 
{
	theWorker = pWorker;

    theActivityArray = new ArrayList(DEFAULT_ARRAY_SIZE);
}

public Iterator getActivities() 
{
    return theActivityArray.iterator();
}

public boolean equalsWorker(String pUniqueID)
{
    String theCurrID = theWorker.getUniqueID();

   	// A null pUniqueID throws NullPointerException, because equals is called on it.
   	if (pUniqueID.equals(theCurrID))
    	return true;
    else
		return false;
}

public void addActivity(ProcessActivity pActivity)
{
    // An activity already present (by equals) is skipped. Otherwise it goes before the first entry
    // it compares at or below, so with entries A and C a new B lands at index 1 and ties go first.
    if (!theActivityArray.contains(pActivity)) {
        //determine where to place the element in the list,
        //find the position to insert lexigraphically by name
        for (int idx = 0; idx < theActivityArray.size(); idx++) {
            String theNewActivity = pActivity.getTreeName();
            String theCompareActivity = ((ProcessActivity) theActivityArray.get(idx)).getTreeName();

            if (CommonFunctions.lexStringCompare(theNewActivity, theCompareActivity) <= 0) {
                theActivityArray.add(idx, pActivity);

                return;
            }
        }

        //not added and reached end position, append activity
        theActivityArray.add(pActivity);
    }
}

public ProcessRole getWorker()
{
	return theWorker;
}

public int getNumActivities()
{
	return theActivityArray.size();
}
}
