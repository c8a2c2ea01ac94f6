package com.bravoria.rpw.html.command.components;

import com.bravoria.rpw.abstractelements.ProcessElement;
import com.bravoria.rpw.elements.ProcessRole;
import com.bravoria.rpw.environment.RPWConfiguration;
import com.bravoria.rpw.filelibrary.FileLocation;
import com.bravoria.rpw.html.HTMLHyperlink;
import com.bravoria.rpw.html.HTMLImage;
import com.bravoria.rpw.html.command.Constants;
import com.bravoria.rpw.html.command.PublishingUtilities;
import com.bravoria.rpw.layout.LayoutNode;

import java.io.File;

/**
	Class generates the Role and Elements components
*/
public class HTMLRoleAndElementsTable extends TableComponent
{
	ProcessRole theRole = null;
	IProcessElementContainer theElements = null;
	protected StringBuffer theHTML = new StringBuffer(1024);
	protected String ELEMENT_LABEL_FORMAT_OPEN;
	protected String ELEMENT_LABEL_FORMAT_CLOSE;

	protected String ROLE_LABEL_FORMAT_OPEN;
	protected String ROLE_LABEL_FORMAT_CLOSE;
	
	protected String DIVIDER_FORMAT = " width=\".1\"";
	protected String ELEMENT_BACKGROUND ="";
	protected String ROLE_BACKGROUND ="";
	protected String BLANK_SPACE_FORMAT = "";
	/**
	 * Cell types for printCell. processRow passes the literal 1, which is ELEMENT.
	 */
	private static final int ROLE = 0;
	private static final int ELEMENT = 1;
	

	private String theDefaultElementIcon = "";
	
	private static final String DEFAULT_ROLE_PATH 	= Constants.DEFAULT_RPW_CONTENT_DIR +File.separator+"role_medium.gif";

	
	// use browser specific icons
	private boolean useBrowserIcon = true;
	
	// containing file
	protected FileLocation theCurrentFile = null;
	
	// flag for including table tags <table></table>
	private boolean includeTableTag = true;
	
	// flag for adding link to role
	protected boolean InsertLinkToRole = true;
	
	// alternative for using default maximum numCol from element collection
	private int theMaxColumnCount = 0;
	
	/**
		Constructs the table generator
	*/
	public HTMLRoleAndElementsTable(ProcessRole pRole, IProcessElementContainer pElements, 
									String pDefaultElementIcon, 
									boolean pUseElementBrowserIcon,
									boolean pIncludeTableTag,
									FileLocation pCurrentFile)
	{
		theRole = pRole;
		theElements = pElements;
		theDefaultElementIcon = pDefaultElementIcon;
		useBrowserIcon = pUseElementBrowserIcon;
		includeTableTag = pIncludeTableTag ;
		theCurrentFile = pCurrentFile;
		// Starts as the element count capped by the collection's column limit. setMaxColumnCount
		// overrides it so several tables can share one width. pElements must not be null.
		theMaxColumnCount = pElements.getColumnCount(); // default the value from the element collection
		
		RPWConfiguration theConfiguration = RPWConfiguration.getHandle();
		// Label wrappers placed around each name in printCell.
		ELEMENT_LABEL_FORMAT_OPEN = theConfiguration.getConfigurationSetting("RoleAndElement_ElementLabel_Open");										
		ELEMENT_LABEL_FORMAT_CLOSE = theConfiguration.getConfigurationSetting("RoleAndElement_ElementLabel_Close");									
		ROLE_LABEL_FORMAT_OPEN = theConfiguration.getConfigurationSetting("RoleAndElement_RoleLabel_Open");										
		ROLE_LABEL_FORMAT_CLOSE = theConfiguration.getConfigurationSetting("RoleAndElement_RoleLabel_Close");	
	}
	
	/**
		Sets the max column count limit
	*/	
	public void setMaxColumnCount(int pValue)
	{
		theMaxColumnCount = pValue;
	}
	/**
		Sets the linkToRole Parameter
	 */
	public void setLinkToRole(boolean pValue)
	{
		InsertLinkToRole = pValue;
	}
/**
	Sets the role td format
*/
	public void setRoleBackgroud(String pFormat)
	{
		ROLE_BACKGROUND = pFormat;
	}
	
	
	/**
		Sets the element td format
	*/
	public void setElementBackground(String pFormat)
	{
		ELEMENT_BACKGROUND = pFormat;
	}
	
	
	
	
	/**
		Prints the supplied layout node onto the current row
		
		@param pNode
			The layout node to try to print out
			
		@param pType
			Specifies which object the layout node represents
	 */
	protected void printCell(LayoutNode pNode, int pColSpan, int pRowSpan, int pType)
	{
		// A null node is logged and no cell is written, leaving the row one cell short.
		if(pNode == null)
		{
			System.out.println("HTMLRoleAndElementsTable.printCell() => LayoutNode is NULL!!!");
			return;
		}
		
		String theCellFormat= ""; // contains formatting for the table cell
		String theOpenLabelFormat = ""; // contains open format for the label
		String theCloseLabelFormat = ""; // contains close format for the label
		String thePaddingFormat = "<font size=\"-3\"><br></font>";; // contains padding format (above the image)
		
		String theIconPath;
		
		if(pType == ELEMENT)
		{
			theCellFormat = ELEMENT_BACKGROUND;
			// get browser icon
			
			FileLocation theIcon = null;
			// The browser icon is used only when enabled and present; otherwise the default
			// element icon is used.
			if(useBrowserIcon)
			{
				theIcon = pNode.getBrowserIcon(); 
			}
			
			if(theIcon == null)
			{	
				theIconPath = buildRelativePath(theDefaultElementIcon);
			}
			else
			{
				theIconPath = buildRelativePath(theIcon);
			}
			theOpenLabelFormat = ELEMENT_LABEL_FORMAT_OPEN;
			theCloseLabelFormat = ELEMENT_LABEL_FORMAT_CLOSE;
			
		}
		else
		{
			// Roles always use the fixed role icon.
			theIconPath = buildRelativePath(DEFAULT_ROLE_PATH);
			theCloseLabelFormat = ROLE_LABEL_FORMAT_CLOSE;
			theOpenLabelFormat = ROLE_LABEL_FORMAT_OPEN;
			theCellFormat = ROLE_BACKGROUND;
		}
		
		StringBuffer theCellString = new StringBuffer();
		theCellString.append(thePaddingFormat);
		
		// create icon node
		HTMLImage theImage = new HTMLImage(theIconPath, "");
		theImage.setPreAttribute("border", "0");
		
		FileLocation theDescriptionFile = pNode.getReferencedFileLocation();
		
		String theLinkPath = "";
		HTMLHyperlink theLink = null;
		
		if(theDescriptionFile != null)
		{
			// Elements are linked whenever they have a description file, roles only when
			// InsertLinkToRole is set.
			if(pType != ROLE || InsertLinkToRole)
			{
				theLinkPath = buildRelativePath(theDescriptionFile);
				theLink = new HTMLHyperlink(theLinkPath, "");
				theLink.setPostAttribute("class", "hottext");
			}
		}
		
		String theNameLabel = pNode.getPresentationName();
		theNameLabel = super.processDiagramName(theNameLabel);
		
		theCellString.append(theImage.toString());
		theCellString.append("<br>");
		theCellString.append(Constants.lineBreak);
		theCellString.append(theOpenLabelFormat);
		theCellString.append(theNameLabel);
		theCellString.append(theCloseLabelFormat);
		theCellString.append(Constants.lineBreak);
		
		// The link wraps the image and label together. The buffer is cleared and refilled with the
		// link markup, and the closing padding is added outside the link.
		if(theLink != null)
		{
			theLink.setLabel(theCellString.toString());
			theCellString.setLength(0);
			theCellString.append(theLink.toString());
		}
		theCellString.append(thePaddingFormat);
		
		// setTDFormat changes shared state used by insertCompleteCol. It is saved here and
		// restored after the cell so later cells keep the caller's format.
		String theCurrentFormat = theTD_Format;
		
		setTDFormat(theCellFormat +" colspan=\""+String.valueOf(pColSpan)+"\""
						+" rowspan=\""+String.valueOf(pRowSpan)+"\"");
		
		insertCompleteCol(theCellString.toString());
		
		// reset the format
		setTDFormat(theCurrentFormat);
	}
	
	/**
		Processes one row within a collection
		
		@param pMaxWidth
			Maximum cell width regardless
			
		@param pRow
			The index of the row being processed
	 */
	protected void processRow(IProcessElementContainer pElements, 
								TableDimension pDimension, 
								int pMaxWidth,
								int pRow,
								int pMaxNumRow)
	{
		// A width of 0 is treated as 1 so each row covers at least one index.
		if(pMaxWidth == 0)
		{
			pMaxWidth = 1;
		}
		
		int theNumRow = pDimension.getWidth();
		int theNumColSpan = pDimension.getHeight();
		

		
		// determine upper and lower bounds
		int theUpperBound = pMaxWidth * pMaxNumRow - pRow * pMaxWidth - 1;
		// Rows are filled from the end. With width 2 and 3 rows, row 0 covers indexes 4..5, row 1
		// covers 2..3 and row 2 covers 0..1. With 5 elements, index 5 becomes a blank cell in the
		// first row.
		theUpperBound = Math.max(theUpperBound, 0);
		
		int theLowerBound = theUpperBound - pMaxWidth + 1;
		theLowerBound = Math.max(theLowerBound, 0);
		
		if(pElements.getElementCount() == 0	
			|| theLowerBound+1 > pElements.getElementCount())
		{
			// When no element falls in the range, one blank cell spanning the full width stands in
			// for the row.
			printBlankCell(" colspan=\""+String.valueOf(pMaxWidth)+"\" ");
			return;	
		}
		
		int theMin = pElements.getElementCount();
		
		for(int idx = theLowerBound; theUpperBound >= idx; idx++)
		{	
			if(pElements.getElementCount()  > idx)
			{
				ProcessElement theElement = pElements.getElementAt(idx);
				printCell(theElement, 1, 1, 1);
				
			}
			else
			{
				// Indexes beyond the last element are padded with blank cells in the element
				// background so every row has the same width.
				printBlankCell(ELEMENT_BACKGROUND);
			}
		}
	}
	
		
	/**
		This function will generate the table based on the data supplied
		via the constructor
	 */
	public void buildTable()
	{
		// Cleared first so a rebuild does not append to earlier output.
		theHTML.setLength(0);
		
		if(includeTableTag)
		{
			insertOpenTableTag();
		}
		
		if(theElements.getElementCount() > 0)
		{
			// The row count uses the same width that processRow uses, so the index ranges line up:
			// 5 elements at width 2 give 3 rows.
			int theMaxNumRows = theElements.getRowCount(theMaxColumnCount);
			
			for(int idx = 0; theMaxNumRows > idx; idx++)
			{
				insertOpenRowTag();
				// The role cell appears only on the first row and spans all rows. Without a role,
				// each row gets a blank cell so the element columns stay aligned.
				if(theRole != null)
				{
					if(idx == 0)
					{
						printCell(theRole, 1, theMaxNumRows, ROLE);
					}
				}
				else
				{
					printBlankCell("");
				}

				processRow(theElements, theElements.getTableDimension(), 
								theMaxColumnCount, idx, theMaxNumRows);
					
				insertCloseRowTag();
			}
		}
		if(includeTableTag)
		{
			insertCloseTableTag();
		}
	}

	/**
		Convenience function to add more meat to the table
	 */
	public void insertString(String pString)
	{
		theHTML.append(pString);
	}
	
	/**
		Returns the complete table
	 */
	public String getTableString()
	{
		// Built on the first call. Later calls return the same text unless buildTable runs again.
		if(theHTML.length() == 0)
		{
			buildTable();
		}
		
		return theHTML.toString();
	}	
	
	/**
		Prints out a blank cell
	*/
	protected void printBlankCell(String pFormat)
	{
		String theCurrentFormat = theTD_Format;
		setTDFormat(pFormat);
		insertCompleteCol("&nbsp;");
		setTDFormat(theCurrentFormat);
	}
	/**
		Returns the relative referenced path based on the layoutnode location (assumin is in the same tree)
	 */
	protected String buildRelativePath(FileLocation pTarget)
	{
		// A missing target or current file gives an empty path.
		if(pTarget == null || theCurrentFile == null)
		{
			return "";
		}
		
		return buildRelativePath(pTarget.getRelativePath());
	}
	
	/**
		Creates a relative path to from the file's directory
	 */
	protected String buildRelativePath(String pTarget)
	{
		// theCurrentFile must be set, because this overload dereferences it without a check.
		return PublishingUtilities.getRelativePath(theCurrentFile.getRelativePath(), pTarget);
	}
}
