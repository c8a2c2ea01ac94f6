/*
 * Builds HTML table markup for subclass commands by appending tags to the inherited
 * theGeneratedHTML buffer. The setDefault* methods store attribute strings, initializeAttributes
 * fixes the preformat flag, and the print methods emit table, row, heading and cell tags that
 * carry those strings. Nothing checks nesting, so a subclass must pair each open call with its
 * close, starting with printTableOpenTag and ending with printTableCloseTag.
 */
package com.bravoria.rpw.html.command;

import java.util.HashSet;
import java.util.Set;

/**
 * Description: Provides a common means to print HTML tables using the default
 * style and customization provided by the RPW Generator.  This class hides the additional
 * parameters that are needed to properly construct the styles using the RPW generator, meaning
 * that the calling method need not worry about them.
 * 
 */

public abstract class BaseTableCommand extends BaseListCommand
{
	public static final String PREFORMAT_ATTRIBUTE 			 = "rpw_pre_format";
	public static final String TDFORMAT_ATTRIBUTE  			 = "rpw_td_format";
	public static final String TRFORMAT_ATTRIBUTE   		 = "rpw_tr_format";
	public static final String TD_HEADING_ATTRIBUTE    	 = "rpw_heading_td_format";
	public static final String TR_HEADING_ATTRIBUTE        = "rpw_heading_tr_format";

	// local variables that control the table layout
	protected boolean usePreFormat         = true;
	protected String defaultTableFormat 	= "";
	protected String defaultTDFormat       = "";
	protected String defaultTRFormat       = "";
	protected String defaultHeadingTDFormat = "";
	protected String defaultHeadingTRFormat = "";
	protected boolean defaultUsePreFormat	 = true;

	public BaseTableCommand(String pCommandString, String pParamString) {
		super(pCommandString, pParamString);
	}
	/**
	 * Default method that initialize values for subsequent use in the child classes
	 */
	protected void initializeAttributes(){
		super.initializeAttributes();
		// An attribute value overrides defaultUsePreFormat, so setDefaultUsePreFormat only has an
		// effect if it is called before this runs.
		usePreFormat = getAttributeStatus(PREFORMAT_ATTRIBUTE, defaultUsePreFormat);
	}

	/**
	 * Unlike printColEntry, the heading text stays on the same line as its opening tag.
	 */
	protected void printHeadingColumn(String pHeadingString)
	{
		theGeneratedHTML.append("<td");
		theGeneratedHTML.append(defaultHeadingTDFormat);
		theGeneratedHTML.append(">");
		theGeneratedHTML.append(pHeadingString);
		theGeneratedHTML.append("</td>" + Constants.lineBreak);		
	}

	protected void printHeadingRowOpenTag()
	{
			theGeneratedHTML.append("<tr");
			theGeneratedHTML.append(defaultHeadingTRFormat);
			theGeneratedHTML.append(">" + Constants.lineBreak);		
	}

	protected void printHeadingRowCloseTag()
	{
		// Heading rows close with the same tag as body rows, so a change to printCloseRow affects
		// both.
		printCloseRow();
	}

	protected void printOpenColumn()
	{
			theGeneratedHTML.append("<td");
			theGeneratedHTML.append(defaultTDFormat);
			theGeneratedHTML.append(">" + Constants.lineBreak);		
	}

	protected void printCloseColumn()
	{
		theGeneratedHTML.append("</td>" + Constants.lineBreak);
	}

	protected void printOpenRow()
	{
		theGeneratedHTML.append("<tr");
		theGeneratedHTML.append(defaultTRFormat);
		theGeneratedHTML.append(">" + Constants.lineBreak);
	}

	protected void printColEntry(String pColumnString)
	{
			printOpenColumn();
			theGeneratedHTML.append(pColumnString);
			printCloseColumn();		
	}

	protected void printCloseRow()
	{
		theGeneratedHTML.append("</tr>" + Constants.lineBreak);
	}

	public void setDefaultUsePreFormat(boolean pValue)
	{
			defaultUsePreFormat = pValue;
	}

	public void setDefaultTableFormat(String pFormat)
	{
		// An empty format keeps the previous value, and a null one throws NullPointerException
		// from equals. The stored value gets a leading space so it can follow a tag name directly.
		if(!pFormat.equals(""))
		{
			defaultTableFormat = " " + pFormat;
		}
	}

	public void setDefaultColumnFormat(String pFormat)
	{
		if(!pFormat.equals(""))
		{
			// For example "class=x" is stored as " class=x", and printOpenColumn then writes "<td
			// class=x>".
			defaultTDFormat = " " + pFormat;
		}
	}

	public void setDefaultRowFormat(String pFormat)
	{
		if(!pFormat.equals(""))
		{
			defaultTRFormat = " " + pFormat;
		}
	}
	
	public void setDefaultHeadingColumnFormat(String pFormat)
	{
		if(!pFormat.equals(""))
		{
			defaultHeadingTDFormat = " " + pFormat;
		}
	}

	public void setDefaultHeadingRowFormat(String pFormat)
	{
		if(!pFormat.equals(""))
		{
			defaultHeadingTRFormat = " " + pFormat;
		}
	}

		
	protected void printTableCloseTag()
	{
		theGeneratedHTML.append("</table>" + Constants.lineBreak);	
	}
	
	protected void printTableOpenTag()
		{
		theGeneratedHTML.append("<table");

		Set theTempSet = new HashSet();
		// Whatever printUnrecognizedAttributes appends lands inside the opening table tag, ahead
		// of the table format.
		printUnrecognizedAttributes(theTempSet);
		// Only the table format depends on usePreFormat, so initializeAttributes must run before
		// this. The row and cell formats are always written.
		if(usePreFormat)
		{
			theGeneratedHTML.append(" ");
			theGeneratedHTML.append(defaultTableFormat);
		}

		theGeneratedHTML.append(">" + Constants.lineBreak);

	}

}
