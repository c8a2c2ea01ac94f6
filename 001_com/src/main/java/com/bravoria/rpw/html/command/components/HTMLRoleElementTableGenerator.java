package com.bravoria.rpw.html.command.components;

import com.bravoria.rpw.elements.ProcessRole;
import com.bravoria.rpw.filelibrary.FileLocation;
import com.bravoria.rpw.html.command.Constants;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
	This table displays rows of roles and their elements, separated by blank rows
*/
public class HTMLRoleElementTableGenerator extends TableComponent
{
	
	private static final int UP_DIRECTION = 0;
	private static final int DOWN_DIRECTION = 1;
	private static final int NO_DIRECTION = 2; // does not print out any cells
	
	private static final String DEFAULT_ARTIFACT_PATH = Constants.DEFAULT_RPW_CONTENT_DIR+File.separator+"artifact.gif";
	private static final String DEFAULT_ACTIVITY_PATH = Constants.DEFAULT_RPW_CONTENT_DIR+File.separator+"activity_medium.gif";
	private static final String DEFAULT_DOWN_ARROW_PATH = 	Constants.DEFAULT_RPW_CONTENT_DIR +File.separator+"down_arrow.gif";
	private static final String DEFAULT_UP_ARROW_PATH = Constants.DEFAULT_RPW_CONTENT_DIR +File.separator+"up_arrow.gif";
	
	protected ProcessRole theRole = null;
	
	protected List theListOfElementRows = null;
	
	protected FileLocation theCurrentFile = null;
	
	protected StringBuffer theHTML = new StringBuffer(1024);
	
	protected boolean printResponsibleArtifacts = true;	// prints the down/up arrow btw role/artifacts
	protected boolean printModifiesArtifacts = true;	// prints the up/down arrow btw artifacts
	
	/**
		Constuctor which sets up the variables.
		
		@param pElementRows
			List of rows which contains HTMLElementGroupContainer containers
			
		@param pFile
			The file the table is generated into
	 */
	public HTMLRoleElementTableGenerator(List pElementRows, FileLocation pFile)
	{
		theCurrentFile = pFile;
		theListOfElementRows = pElementRows;	
	}
	/**
		Finds the maximum width
	 */
	protected int getMaxWidth()
	{
		// The widest column count over all rows, or 0 for an empty list. Every entry must be an
		// IProcessElementContainer.
		int theMax = 0;
		
		Iterator theElementRows = theListOfElementRows.iterator();
		IProcessElementContainer theElementRow = null;
		
		while(theElementRows.hasNext())
		{
			theElementRow = (IProcessElementContainer)theElementRows.next();
			if(theElementRow.getColumnCount() > theMax)
			{
				theMax = theElementRow.getColumnCount();	
			}
		}
		
		return theMax;
	}
	/**
		Main function which generates the table
	 */
	public void buildTable()
	{
		theHTML.setLength(0);
		
		insertOpenTableTag();
		
		HTMLRoleAndElementsTable theRowGenerator = null;
		
		Iterator theElementRows = theListOfElementRows.iterator();
		HTMLElementGroupContainer theElementRow = null;
		
		// iterates thru all element rows
		while(theElementRows.hasNext())
		{
			// Entries must be HTMLElementGroupContainer. Empty ones produce no role or element
			// cells but still get a separator row.
			theElementRow = (HTMLElementGroupContainer)theElementRows.next();
			if(theElementRow.getElementCount() > 0)
			{
				// The row table is built without table tags so its rows join this table.
				theRowGenerator = new HTMLRoleAndElementsTable(theElementRow.getTheRole(),
														theElementRow,
														theElementRow.getTheDefaultIcon(),
														true,
														false,
														theCurrentFile);

				theRowGenerator.setElementBackground(theElementRow.getTheBackground());
				theRowGenerator.setTableFormat(theElementRow.getTheTableFormat());
				theRowGenerator.setTBodyFormat(theElementRow.getTheTBodyFormat());
				theRowGenerator.setTDFormat(theElementRow.getTheColumnFormat());
				theRowGenerator.setTRFormat(theElementRow.getTheRowFormat());
				theRowGenerator.setRoleBackgroud(theElementRow.getTheBackground());

				// All rows share the widest width, so narrower rows are padded with blanks. A
				// 2-element row beside a 3-wide row gets one blank cell.
				theRowGenerator.setMaxColumnCount(getMaxWidth());
				
				insertString(theRowGenerator.getTableString());	
			}
			
			
			insertMessageRow("", NO_DIRECTION);
		}
		
		insertCloseTableTag();
	}
	/**
		Inserts a blank separator row within the current table
	*/
	protected void insertMessageRow(String pMessageString, int pArrowDirection)
	{
		insertOpenRowTag();
		
		String theCurrTDFormat = theTD_Format;
		// The blank cell spans the widest row plus one column for the role cell, whatever the
		// arguments.
		setTDFormat(" colspan=\""+String.valueOf(getMaxWidth()+1)+"\"");
		insertCompleteCol("&nbsp;"); // adds blank cell
		insertCloseRowTag();
		// reset the TDformat
		setTDFormat(theCurrTDFormat);
	}
	
	public void insertString(String pString)
	{
		theHTML.append(pString);
	}
	
	/**
		Returns the complete table
	 */
	public String getTableString()
	{
		// Built on the first call. Later calls return the same text.
		if(theHTML.length() == 0)
		{
			buildTable();
		}
		
		return theHTML.toString();
	}
}
