package com.bravoria.rpw.html.command;

import com.bravoria.rpw.abstractelements.ProcessElement;
import com.bravoria.rpw.elements.ProcessActivity;
import com.bravoria.rpw.elements.ProcessArtifact;
import com.bravoria.rpw.elements.ProcessDiscipline;
import com.bravoria.rpw.elements.ProcessWorkflowDetail;
import com.bravoria.rpw.filelibrary.FileLocation;
import com.bravoria.rpw.layout.LayoutFile;
import com.bravoria.rpw.utilities.CommonFunctions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class contains a set of generic utilities for
 * use in workflow commands
 */
public class WorkflowUtilities {
    private final static int DEFAULT_LIST_SIZE = 40;
    private ProcessDiscipline theDiscipline;
    private List              theActivityArray;
    private List              theInArtifactArray;
    private List              theOutArtifactArray;
    /**
     * True until collectArtifacts runs. collectActivities does not clear it, so getActivities
     * alone rebuilds the list on every call.
     */
    private boolean           isDisciplineDirty;

    /**
     * Creates the utilities for the given discipline
     */
    public WorkflowUtilities(ProcessDiscipline pDiscipline) {
        theDiscipline = pDiscipline;
        theActivityArray = new ArrayList(DEFAULT_LIST_SIZE);
        theInArtifactArray = new ArrayList(DEFAULT_LIST_SIZE);
        theOutArtifactArray = new ArrayList(DEFAULT_LIST_SIZE);
        isDisciplineDirty = true;
    }

    /**
     * Return the current discipline
     */
    public ProcessDiscipline getDiscipline() {
        return theDiscipline;
    }

    /**
     * Sets the current discipline.
     */
    public void setDiscipline(ProcessDiscipline pDiscipline) {
        theDiscipline = pDiscipline;
        isDisciplineDirty = true;
    }

    /**
     * Returns an iterator to all the workflow details in the
     * current discipline.
     */
    public Iterator getWFD() {
        return theDiscipline.getWorkflowDetails();
    }

    /**
     * Return all the activities in the discipline
     */
    public Iterator getActivities() {
        if (isDisciplineDirty)
            collectActivities();

        return theActivityArray.iterator();
    }

    /**
     * Return all the artifacts (input and output) for
     * the discipline
     */
    public Iterator getArtifacts() {
        if (isDisciplineDirty)
            collectArtifacts();

        // A fresh list on each call keeps callers from changing the cache. An artifact that is
        // both input and output appears twice, since duplicates are removed only within each list.
        List theTotalArtifacts = new ArrayList(theInArtifactArray);
        theTotalArtifacts.addAll(theOutArtifactArray);
        return theTotalArtifacts.iterator();
    }

    /**
     * Returns a collection of concept files related to the
     * current discipline - includes the following:
     *
     * o  Concepts directly related to the discipline
     * o  Concepts directly related to activities within the discipline
     * o  Concepts directly related to artifacts within the discipline
     */
    public Iterator getConcepts() {
        if (isDisciplineDirty)
            collectArtifacts();

        List theReturnArray = new ArrayList(80);

        Iterator theConceptFiles = getFileWithType(theDiscipline, 7);
        addFilesToCollection(theConceptFiles, theReturnArray);

        Iterator theActivities = getActivities();

        while (theActivities.hasNext()) {
            ProcessActivity theActivity = (ProcessActivity)theActivities.next();
            theConceptFiles = getFileWithType(theActivity, 7);
            addFilesToCollection(theConceptFiles, theReturnArray);
        }

        Iterator theArtifacts = getArtifacts();

        while (theArtifacts.hasNext()) {
            ProcessArtifact theArtifact = (ProcessArtifact)theArtifacts.next();
            theConceptFiles = getFileWithType(theArtifact, 7);
            addFilesToCollection(theConceptFiles, theReturnArray);
        }

        return theReturnArray.iterator();
    }

    /**
     * Return a collection of files of the given type
     * related to the given node.
     */
    private Iterator getFileWithType(ProcessElement pNode, int pTypeMark) {
        // A null node yields an empty iterator instead of failing.
        if (pNode != null) {
            return pNode.getTypedChildren(pTypeMark);
        } else {
            List theEmptyList = new ArrayList();
            return theEmptyList.iterator();
        }
    }

    /**
     * Adds files from the given list to the
     * current collection. Also prevents the
     * addition of files which already exist
     * in the collection
     */
    protected void addFilesToCollection(Iterator pFiles, List pStorageBucket) {
        // Files are first checked against the bucket as it was on entry. A file repeated within
        // pFiles is therefore added each time.
        List theNewFiles = new ArrayList();
        Iterator theListOfFileToAdd = pFiles;
        boolean exists = false;

        while (theListOfFileToAdd.hasNext()) {
            LayoutFile theFile = (LayoutFile)theListOfFileToAdd.next();
            exists = false;

            Iterator theFiles = pStorageBucket.iterator();

            while (theFiles.hasNext()) {
                LayoutFile theExistingFile = (LayoutFile)theFiles.next();
                FileLocation theFilePath = theExistingFile.getReferencedFileLocation();
                FileLocation theFilePath2 = theFile.getReferencedFileLocation();

                // When either location is null, comparison stops for this file. It is added unless
                // an earlier entry already matched.
                if (theFilePath == null || theFilePath2 == null)
                    break;

                if (theFilePath.isTheSame(theFilePath2)) {
                    exists = true;

                    break;
                }
            }

            if (exists == false)
                theNewFiles.add(theFile);
        }

        // Sort the files to insert
        Iterator theFiles = theNewFiles.iterator();

        while (theFiles.hasNext()) {
            LayoutFile theFile = (LayoutFile)theFiles.next();
            int idx;

            // add file in the appropriate spot
            for (idx = 0; idx < pStorageBucket.size(); idx++) {
                String theNewComparison = theFile.getTreeName();
                String theTestFile = ((LayoutFile)pStorageBucket.get(idx)).getTreeName();

                if (CommonFunctions.lexStringCompare(theNewComparison, theTestFile) <= 0) {
                    pStorageBucket.add(idx, theFile);

                    break;
                }
            }

            // Add to end
            if (idx >= pStorageBucket.size()) {
                pStorageBucket.add(theFile);
            }
        }
    }

    /**
     * Return an iterator to a collection of
     * guidelines - both task and artifacts
     */
    public Iterator getGuidelines() {
        if (isDisciplineDirty)
            collectArtifacts();

        List theGuidelines = new ArrayList(DEFAULT_LIST_SIZE);

        Iterator theFiles = getActivities();

        while (theFiles.hasNext()) {
            ProcessActivity theActivity = (ProcessActivity)theFiles.next();
            Iterator theGuidelineFiles = getFileWithType(theActivity, 6);
            addFilesToCollection(theGuidelineFiles, theGuidelines);
        }

        theFiles = getArtifacts();

        while (theFiles.hasNext()) {
            ProcessArtifact theArtifact = (ProcessArtifact)theFiles.next();
            Iterator theGuidelineFiles = getFileWithType(theArtifact, 6);
            addFilesToCollection(theGuidelineFiles, theGuidelines);
        }

        return theGuidelines.iterator();
    }

    /**
     * Collect all activities from
     * the current discipline
     */
    private void collectActivities() {
        Iterator theFiles = theDiscipline.getWorkflowDetails();
        // Removing the list from itself empties it before refilling.
        theActivityArray.removeAll(theActivityArray);

        while (theFiles.hasNext()) {
            ProcessWorkflowDetail theWfd = (ProcessWorkflowDetail)theFiles.next();
            Iterator theActivities = theWfd.getActivities();

            while (theActivities.hasNext()) {
                ProcessActivity theActivity = (ProcessActivity)theActivities.next();

                // contains relies on equals, so an activity shared by several workflow details is
                // kept once, in first-seen order.
                if (theActivityArray.contains(theActivity) == false)
                    theActivityArray.add(theActivity);
            }
        }
    }

    /**
     * Add artifacts in the given iterator
     * to the given array. No duplicates will
     * be added.
     */
    private void addArtifactsToArray(Iterator pFiles, List pStorageBucket) {
        while (pFiles.hasNext()) {
            ProcessArtifact theArtifact = (ProcessArtifact)pFiles.next();

            if (pStorageBucket.contains(theArtifact) == false)
                pStorageBucket.add(theArtifact);
        }
    }

    /**
     * Collect all input and output from the current discipline
     */
    private void collectArtifacts() {
        theInArtifactArray.removeAll(theInArtifactArray);
        theOutArtifactArray.removeAll(theOutArtifactArray);

        // Activities must be current before their artifacts are gathered.
        if (isDisciplineDirty)
            collectActivities();

        Iterator theFiles = theActivityArray.iterator();

        while (theFiles.hasNext()) {
            ProcessActivity theActivity = (ProcessActivity)theFiles.next();
            addArtifactsToArray(theActivity.getInArtifacts(), theInArtifactArray);
            addArtifactsToArray(theActivity.getOutArtifacts(), theOutArtifactArray);
        }

        // Only here is the cache marked current, for both activities and artifacts.
        isDisciplineDirty = false;
    }

    /**
     * Remove references to the discipline files
     * For GC purposes
     */
    public void clean() {
        // After clean the object must not be used: every getter would hit a null list or
        // discipline and throw NullPointerException.
        theDiscipline = null;
        theActivityArray = null;
        theInArtifactArray = null;
        theOutArtifactArray = null;
    }
}
