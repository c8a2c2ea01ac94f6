/*
 * Groups the process elements linked to one role and carries the HTML attribute strings used to
 * render them; HTMLRoleElementTableGenerator reads the role, default icon and formats to configure
 * one HTMLRoleAndElementsTable per group. Element storage, deduplication and row and column sizing
 * come from GenericElementCollection.
 */
package com.bravoria.rpw.html.command.components;

import com.bravoria.rpw.elements.ProcessRole;

/**
	Wrapper class for containing all elements (work products, screen arts...) associated to a specific role
 */
public class HTMLElementGroupContainer extends GenericElementCollection 
{
	/**
		Default icon used for the elements
	 */
	private String theDefaultIcon = "";
	
	/**
		This role all the elements belong to
	 */
	private ProcessRole theRole = null;
	
	/**
	 * These fragments are spliced into HTML tags; they start empty, and the table generator
	 * applies the background to both the role cell and the element cells.
	 */
	private String theBackground = "";
	private String theColumnFormat = "";
	private String theRowFormat = "";
	private String theTableFormat = "";
	private String theTBodyFormat = "";	
	private String theColumnTextFormat = "";	
	private String theRowTextFormat = "";	
	
	/**
		Constructs the container for the supplied role
	 */
	public HTMLElementGroupContainer(ProcessRole pRole, int pMaxColumns, int pMaxRows)
	{
		// Passing UNLIMITED (-1) for columns gives a single row whose width equals the element
		// count; for example, 5 elements with 2 columns need ceil(5/2) = 3 rows.
		super(pMaxColumns, pMaxRows);
		
		// The role may be null; the role-and-elements table then emits a blank cell on every row
		// instead of one role cell spanning all rows.
		theRole = pRole;
	} 
	public String getTheBackground()
	{
		return theBackground;
	}
	
	public String getTheColumnFormat()
	{
		return theColumnFormat;
	}
	public String getTheColumnTextFormat()
	{
		return theColumnTextFormat;
	}
	
	public String getTheDefaultIcon()
	{
		return theDefaultIcon;
	}
	
	public String getTheRowFormat()
	{
		return theRowFormat;
	}
	public String getTheRowTextFormat()
	{
		return theRowTextFormat;
	}
	
	public String getTheTableFormat()
	{
		return theTableFormat;
	}
	public String getTheTBodyFormat()
	{
		return theTBodyFormat;
	}
	public void setTheBackground(String theBackground)
	{
		this.theBackground = theBackground;
	}
	public void setTheColumnFormat(String theColumnFormat)
	{
		this.theColumnFormat = theColumnFormat;
	}
	
	public void setTheColumnTextFormat(String theColumnTextFormat)
	{
		this.theColumnTextFormat = theColumnTextFormat;
	}
	
	public void setTheDefaultIcon(String theDefaultIcon)
	{
		this.theDefaultIcon = theDefaultIcon;
	}
	
	public void setTheRowFormat(String theRowFormat)
	{
		this.theRowFormat = theRowFormat;
	}
	
	public void setTheRowTextFormat(String theRowTextFormat)
	{
		this.theRowTextFormat = theRowTextFormat;
	}
	
	public void setTheTableFormat(String theTableFormat)
	{
		this.theTableFormat = theTableFormat;
	}
	
	public void setTheTBodyFormat(String theTBodyFormat)
	{
		this.theTBodyFormat = theTBodyFormat;
	}
	
	public ProcessRole getTheRole()
	{
		return theRole;
	}
	
}
