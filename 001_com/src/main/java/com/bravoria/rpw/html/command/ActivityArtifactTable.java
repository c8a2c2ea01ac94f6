/*
 * Renders a two-column HTML table with one row per activity: the first cell holds the activity's
 * icon and a link to its page, and the second lists its input artifacts, then its output
 * artifacts, each with an icon and a link. Link and icon paths are made relative to the current
 * file through buildRelativePathTo. The activity iterator is consumed during building, so only the
 * first of getTable, buildHTML or executeTest produces rows, and later calls output only the
 * header and footer. Artifacts without a description file get an empty href and are recorded as
 * warnings that printErrorMsg displays.
 */
package com.bravoria.rpw.html.command;

import com.bravoria.rpw.elements.ProcessActivity;
import com.bravoria.rpw.elements.ProcessArtifact;
import com.bravoria.rpw.filelibrary.FileLocation;

import java.util.Iterator;

public class ActivityArtifactTable extends BaseHyperlinkCommand {
	private static final int DEFAULT_TABLE_SIZE = 1024;
	
	/**
	 * A reused buffer that buildTable clears before each build.
	 */
	private StringBuffer theTable;
	private String theOutputDirectory;
	private Iterator theActivities;
	private ErrorOutput theErrorOutput = new ErrorOutput();
	
	public ActivityArtifactTable(Iterator pActivities, String pOutputDirectory, FileLocation pCurrentFile){
		super("","");
		super.initializeAttributes();
		theActivities = pActivities;
		theOutputDirectory = pOutputDirectory;
		setFileReference(pCurrentFile);
		theTable = new StringBuffer(DEFAULT_TABLE_SIZE);
	}

	public String getTable(){
		buildTable();
		return theTable.toString();
	}
	
	public void buildHTML() throws RPWCommandException{
		buildTable();
	}
	
	private void buildTable() {
		theTable.setLength(0);
		buildTableHeader();
		ProcessActivity theActivity;
		ProcessActivity theTmpActivity = null;
		while(theActivities.hasNext()){
			theActivity = (ProcessActivity) theActivities.next();
			if(theTmpActivity != null){
				insertHorizontalLine();
			}
			printActivity(theActivity);
		}	
		buildTableFooter();
	}	
		
		
	private void printActivity(ProcessActivity theActivity){		
		FileLocation theFile = theActivity.getReferencedFileLocation();
		String thePath = "";
		if (theFile != null){
			// An activity without a referenced file gets an empty href.
			thePath = super.buildRelativePathTo(theFile.getRelativePath());
		}
		
		theFile = theActivity.getBrowserIcon();
		String theIcon;
		if (theFile != null){
			theIcon = theFile.getRelativePath();
			theIcon = buildRelativePathTo(theIcon);
		} else {
			// Falls back to the inherited DEFAULT_ACTIVITY_ICON when the activity has no browser
			// icon.
			theIcon = buildRelativePathTo(DEFAULT_ACTIVITY_ICON.getRelativePath());
		}

		String thePresName;
		// If the presentation name lookup throws, the message is printed to standard output and
		// the tree name is shown instead.
		try {
			thePresName = theActivity.getPresentationName();
		} catch (Exception e) {
			System.out.println("ActivityArtifactTable.printActivity: " + e.getMessage());
			thePresName = theActivity.getTreeName();
		}
		
		theTable.append(Constants.TAB + "<tr>" + Constants.lineBreak)
				.append(Constants.TAB + Constants.TAB + "<td width=\"30%\" style=\"text-indent: 4px\" bordercolor=\"#808080\"><img src=\""+
						theIcon +"\">").append("<a href=\"" +thePath+"\">"+thePresName+"</a></td>" + Constants.lineBreak);
		processArtifacts(theActivity);
		theTable.append(Constants.TAB + "</tr>" + Constants.lineBreak);		
	}
	
	
	private void processArtifacts(ProcessActivity theActivity){
				
        theTable.append(Constants.TAB + Constants.TAB + "<td width=\"70%\" style=\"text-indent: 4px\" bordercolor=\"#808080\" >"+Constants.lineBreak);
        // Inputs and outputs share one cell, with no separator between the two groups.
        printArtifacts(theActivity.getInArtifacts());
        printArtifacts(theActivity.getOutArtifacts());
        theTable.append(Constants.TAB + Constants.TAB + "</td>" + Constants.lineBreak);
	}
		

	private void printArtifacts(Iterator pFiles){
		while (pFiles.hasNext()){
			ProcessArtifact theArtifact = (ProcessArtifact) pFiles.next();
			FileLocation theFile = theArtifact.getReferencedFileLocation();
			String thePath;
			if (theFile != null) {
				thePath = theFile.getRelativePath();
				thePath = super.buildRelativePathTo(thePath);
			} else {
				thePath = "";
				// The warning is keyed by the artifact's tree name and stays in theErrorOutput
				// until printErrorMsg displays it.
				theErrorOutput.addWarningMessage(theArtifact.getTreeName(), "Missing Description File");
			}
			
			theFile = theArtifact.getBrowserIcon();
			String theIcon;
			if(theFile != null){
				theIcon = theFile.getRelativePath();
				theIcon = super.buildRelativePathTo(theIcon);
			} else {
				theIcon = super.buildRelativePathTo(DEFAULT_ACTIVITY_ICON.getRelativePath());
			}

			String thePresName = theArtifact.getPresentationName();
			// An empty presentation name falls back to the tree name.
			if (!thePresName.equals("")) {
				// thePresName is nonzero length, so leave it
			} else {
				thePresName = theArtifact.getTreeName();
			}
				 
			theTable.append(Constants.TAB + Constants.TAB + Constants.TAB +"<li><img src=\"" + theIcon +  "\">"  + "<a href=\"" +thePath+ "\">"+thePresName+"</a></li>" + Constants.lineBreak);
		}
	}
		

	private void insertHorizontalLine(){
		theTable.append("<tr><td colspan=\"2\"><hr></td></tr>" + Constants.lineBreak);
	}
		
		
	private void buildTableFooter(){
		theTable.append("</tr></table>"+Constants.lineBreak + Constants.lineBreak);
	}
		
		
	private void buildTableHeader(){
		theTable.append("<table border=\"0\" width=\"100%\" cellspacing=\"0\" cellpadding=\"1\" >"+ Constants.lineBreak);
	}

	
	public void printErrorMsg() {
		theErrorOutput.displayAssessment();
	}
	

	/**
	 * Builds and prints the table to standard output, consuming the iterator like any other build.
	 */
	public void executeTest() {
		buildTable();
		System.out.print(theTable.toString());
	}
}
