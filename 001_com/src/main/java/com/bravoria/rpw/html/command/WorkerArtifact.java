/*
 * Gathers the artifacts tied to one role, without duplicates and in tree-name order, for reading
 * back by iterator or count.
 */
package com.bravoria.rpw.html.command;

import com.bravoria.rpw.elements.ProcessArtifact;
import com.bravoria.rpw.elements.ProcessRole;
import com.bravoria.rpw.utilities.CommonFunctions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

  /**
  * WorkerArtifact
  */
public class WorkerArtifact {
    private static final int DEFAULT_ARRAY_SIZE = 30;

    /**
     * Ascending by getTreeName under CommonFunctions.lexStringCompare, an order that addArtifact
     * maintains.
     */
    List theArtifactArray;
    ProcessRole theRole;

public WorkerArtifact(ProcessRole pRole) 
{
	theRole = pRole;

    theArtifactArray = new ArrayList(DEFAULT_ARRAY_SIZE);
}

public Iterator getArtifacts() 
{
    return theArtifactArray.iterator();
}

public boolean equalsWorker(String pUniqueID)
{
    String theCurrID = theRole.getUniqueID();

   	// A null pUniqueID throws NullPointerException, while a null role ID just yields false.
   	if (pUniqueID.equals(theCurrID))
    	return true;
    else
		return false;
}

/**
 * A linear scan puts the artifact in front of the first stored one it compares at or below, so a
 * name tie puts the newer one first. If none qualifies, the artifact is appended. An artifact
 * already present by equals is skipped.
 */
public void addArtifact(ProcessArtifact pArtifact)
{
    if (!theArtifactArray.contains(pArtifact)) {
        //determine where to place the element in the list,
        //find the position to insert lexigraphically by name
        for (int idx = 0; idx < theArtifactArray.size(); idx++) {
            String theNewArtifact = pArtifact.getTreeName();
            String theCompareArtifact = ((ProcessArtifact) theArtifactArray.get(idx)).getTreeName();

            if (CommonFunctions.lexStringCompare(theNewArtifact, theCompareArtifact) <= 0) {
                theArtifactArray.add(idx, pArtifact);

                return;
            }
        }

        //not added and reached end position, append artifact
        theArtifactArray.add(pArtifact);
    }
}

public ProcessRole getWorker()
{
	return theRole;
}

public int getNumArtifacts()
{
	return theArtifactArray.size();
}
}
