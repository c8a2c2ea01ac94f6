/*
 * Builds a small HTML table for one activity with three rows: its input artifacts, then the
 * activity itself centered under a colspan, then its output artifacts, each cell showing an icon
 * above a name. Output goes into the inherited theGeneratedHTML buffer through the row and column
 * helpers, and the default row and column formats are swapped for the activity row and then
 * restored. The surrounding table tags appear only when the constructor flag asks for them. An
 * activity must be set, through the constructor or setActivity, before buildHTML runs.
 */
package com.bravoria.rpw.html.command;

import com.bravoria.rpw.elements.ProcessActivity;
import com.bravoria.rpw.elements.ProcessArtifact;
import com.bravoria.rpw.filelibrary.FileLocation;
import com.bravoria.rpw.html.HTMLImage;

import java.io.File;
import java.util.Iterator;

public class ActivityInOutArtifactSubTable extends BaseTableCommand {
	private final String TABLE_ATTRIBUTES 	= "border=0 cellpadding=0";
	private final String CENTER_TAG_OPEN 	= "<center>";
	private final String BREAK 				= "<br>";
	private String ACTIVITY_CELL = "bgcolor=#ccff99";
	/**
	 * When false, only rows are generated, so the caller must supply the enclosing table element.
	 */
	private boolean printTableTags = false;
	private String theDefaultActivityIcon = "";
	private String theDefaultArtifactIcon = "";

	
	public ActivityInOutArtifactSubTable(boolean pPrintTableTags) {
		super("","");
		printTableTags = pPrintTableTags;
		initialize();
	}
	

	public ActivityInOutArtifactSubTable(ProcessActivity pActivity, boolean pPrintTableTags){
		super("","");
		setActivity(pActivity);
		printTableTags = pPrintTableTags;
		initialize();
	}	
	
	
	private void initialize() {
		super.setDefaultTableFormat(TABLE_ATTRIBUTES);
		// The activity row always shows this default icon, not the activity's own browser icon.
		theDefaultActivityIcon = Constants.DEFAULT_RPW_CONTENT_DIR + File.separator + "activity.gif";
		theDefaultArtifactIcon = Constants.DEFAULT_RPW_CONTENT_DIR + File.separator + "artifact.gif";
	}
	
	
	public void setActivity(ProcessActivity pActivity){
		theNode = pActivity;
		theFileNode = pActivity.getReferencedFileLocation();
		// Clears earlier output so it is not mixed with the next activity's HTML.
		theGeneratedHTML.setLength(0);
	}
	
	
	public void buildHTML() throws RPWCommandException{
		theGeneratedHTML.setLength(0);
		initializeAttributes();
		ProcessActivity theActivity = (ProcessActivity)theNode;
		if (printTableTags) printTableOpenTag();
		int numOutArtifacts = 0;
		int numInArtifacts  = 0;

		// get the number of output artifacts
		Iterator theOutArtifacts = theActivity.getOutArtifacts();
		// The output iterator is drained only to count it; a fresh one is fetched later to render
		// the outputs.
		while (theOutArtifacts.hasNext()){
			theOutArtifacts.next();
			numOutArtifacts ++;
		}
		
		Iterator theInArtifacts = theActivity.getInArtifacts();
		// Input artifacts are rendered here, above the activity row, and the same pass returns
		// their count.
		numInArtifacts = processArtifactList(theInArtifacts);
		
		// save the current format string and set the default to the activity cell color
		String theOldFormat = defaultTRFormat;
		setDefaultRowFormat(ACTIVITY_CELL);
		printOpenRow();
		String theOldColFormat = defaultTDFormat;
		// The activity cell spans the wider of the two rows, e.g. 3 inputs and 2 outputs give
		// colspan=3; on a tie the output count is used, and no artifacts at all gives colspan=0.
		if ( numInArtifacts > numOutArtifacts){
			setDefaultColumnFormat ("colspan=" + String.valueOf(numInArtifacts));
		} else {
			setDefaultColumnFormat ("colspan=" + String.valueOf(numOutArtifacts));
		}
		printOpenColumn();
		String theActivityPath = buildRelativePathTo(theDefaultActivityIcon);
		HTMLImage theActivityImage = new HTMLImage(theActivityPath, "");
	    theGeneratedHTML.append(CENTER_TAG_OPEN+Constants.lineBreak);
	    theGeneratedHTML.append(theActivityImage.toString()+BREAK+Constants.lineBreak);
		theGeneratedHTML.append(theNode.getPresentationName()+Constants.lineBreak);
		theGeneratedHTML.append("</center>"+Constants.lineBreak);
	    printCloseColumn();
	    printCloseRow();
	    // Restoring the column and row formats lets the output row use normal formatting.
	    setDefaultColumnFormat(theOldColFormat);
	    
	    
	    
	    // reset to normal formatting
	    setDefaultRowFormat(theOldFormat);
		theOutArtifacts = theActivity.getOutArtifacts();
		processArtifactList(theOutArtifacts);
		
		if (printTableTags) printTableCloseTag();
	}
	
	
	protected int processArtifactList (Iterator pArtifacts){
		// A row is opened and closed even when there are no artifacts, which gives an empty row.
		printOpenRow();
		int count = 0;
		while(pArtifacts.hasNext()){
			ProcessArtifact theArtifact = (ProcessArtifact) pArtifacts.next();
			count++;
			FileLocation theArtIconLocation = theArtifact.getBrowserIcon();
			String theArtIcon;
			if (theArtIconLocation == null) {
				// Artifacts without their own browser icon use the inherited
				// DEFAULT_ARTIFACT_ICON; either path is then made relative to the current file.
				theArtIcon = DEFAULT_ARTIFACT_ICON.getRelativePath();
			} else {
				theArtIcon = theArtIconLocation.getRelativePath();
			}
			theArtIcon = buildRelativePathTo(theArtIcon);
			HTMLImage theIcon = new HTMLImage(theArtIcon, "");
			String thePName = theArtifact.getPresentationName();
			if (thePName.equals("")) {
				thePName = theArtifact.getTreeName();	
			}
			printOpenColumn();
			theGeneratedHTML.append(CENTER_TAG_OPEN+Constants.lineBreak);
			theGeneratedHTML.append(theIcon.toString()+BREAK+Constants.lineBreak);
			theGeneratedHTML.append(thePName + Constants.lineBreak);
			theGeneratedHTML.append("</center>" + Constants.lineBreak);
			printCloseColumn();
		}
		printCloseRow();
		
		return count;
	}
		
}
