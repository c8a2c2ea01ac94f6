/*
 * The same list command, limited to children with file type mark 10.
 */
package com.bravoria.rpw.html.command;

public class InsertTemplateCommand extends InsertListCommand 
{
	/**
	 * <p>Initializes the object.</p>
	 *
	 */
	public InsertTemplateCommand()
	{
		super( "InsertTemplate",  "",  10 );
	}
}
