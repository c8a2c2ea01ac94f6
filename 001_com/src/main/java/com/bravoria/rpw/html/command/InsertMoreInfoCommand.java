/*
 * Sets up the inherited list command to gather children of six file type marks, with type prefixes
 * and list tags printed by default.
 */
package com.bravoria.rpw.html.command;

public class InsertMoreInfoCommand extends InsertListCommand 
{
	/**
	 * <p>Initializes the object.</p>
	 *
	 */
	public InsertMoreInfoCommand( )
	{
		super( "InsertMoreInformation", "", 6 );

		super.addFileFilter( 7 );
		super.addFileFilter( 8 );
		super.addFileFilter( 9 );
		super.addFileFilter( 33 );
		super.addFileFilter( 28 );
		// set defaults to print
		super.setDefaultPrintTypePrefix( true );
		super.setDefaultPrintULTags( true );
	}
}
