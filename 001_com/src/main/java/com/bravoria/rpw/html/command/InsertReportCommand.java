/*
 * Lists the children of a node and its folders that have file type mark 9.
 */
package com.bravoria.rpw.html.command;

public class InsertReportCommand extends InsertListCommand 
{
	/**
	 * <p>Initializes the object.</p>
	 *
	 */
	public InsertReportCommand()
	{
		super( "InsertReports",  "",  9 );
	}
}
