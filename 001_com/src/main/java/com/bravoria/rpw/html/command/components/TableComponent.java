/*
 * Base for HTML table builders that send all markup through the subclass's insertString and read
 * the result back with getTableString. Each open and close helper writes its tag followed by
 * Constants.lineBreak, and splices in a per-tag attribute string set beforehand. That means the
 * matching set...Format call must come before the insert. A non-empty tbody format adds a tbody
 * wrapper inside the table tags. processDiagramName wraps names using a width read from
 * configuration when the object is built.
 */
package com.bravoria.rpw.html.command.components;

import com.bravoria.rpw.environment.RPWConfiguration;
import com.bravoria.rpw.html.command.Constants;

import java.util.StringTokenizer;

public abstract class TableComponent {

	protected String theTD_Format = "";
	protected String theTR_Format = "";
	protected String theTH_Format = "";
	protected String theTBody_Format = "";
	protected String theTable_Format = "";
	protected int theNumberCharToBreak;

	public TableComponent() {
		// The width stays at 6 when the NumCharBeforeBR resource is not a number. In that case a
		// message is printed and construction continues.
		theNumberCharToBreak = 6;
		RPWConfiguration theConfiguration = RPWConfiguration.getHandle();
		try {
			theNumberCharToBreak = Integer.valueOf( theConfiguration.getResourceString( "NumCharBeforeBR" ) ).intValue();
		} catch( NumberFormatException nfe ) {
			System.out.println( "TableComponent() => " + theConfiguration.getResourceString( "NumCharBeforeBR" ) + " is not a valid number" );
		}
	}

	/**
	 * Subclasses decide where inserted text accumulates, and every helper below writes only
	 * through this method.
	 */
	public abstract void insertString( String pString );
	public abstract String getTableString();

	public void setTableFormat( String pFormat ) {
		theTable_Format = pFormat;
	}

	public void setTDFormat( String pFormat ) {
		theTD_Format = pFormat;
	}

	public void setTRFormat( String pFormat ) {
		theTR_Format = pFormat;
	}

	public void setTHFormat( String pFormat ) {
		theTH_Format = pFormat;
	}

	public void setTBodyFormat( String pFormat ) {
		theTBody_Format = pFormat;
	}

	/** Inserts the open tag for a row
	 *
	 */
	public void insertOpenRowTag() {
		insertString( "<tr" );
		// The format goes directly after the tag name, so it must begin with a space. For example,
		// ' class="x"' gives <tr class="x">.
		insertString( theTR_Format );
		insertString( ">" );
		insertString( Constants.lineBreak );
	}

	public void insertCloseRowTag() {
		insertString( "</tr>" );
		insertString( Constants.lineBreak );
	}

	/**
	 * Inserts an open column  ( <TD> ) into the table
	 * Note: Table Column Format for the column must already be set
	 */
	public void insertOpenColTag() {
		insertString( "<td" );
		insertString( theTD_Format );
		insertString( ">" );
		insertString( Constants.lineBreak );
	}

	public void insertCloseColTag() {
    	insertString( "</td>" );
    	insertString( Constants.lineBreak );
	}

	public void insertOpenTHTag() {
		insertString( "<th" );
		insertString( theTH_Format );
		insertString( ">" );
		insertString( Constants.lineBreak );
	}

	public void insertCloseTHTag() {
		insertString( "</th>" );
		insertString( Constants.lineBreak );
	}

	public void insertOpenTableTag() {
		insertString( "<table" );
		insertString( theTable_Format );
		insertString( ">" );
		insertString( Constants.lineBreak );
		// The tbody tags are written only when the tbody format is non-empty. insertCloseTableTag
		// checks the same field, so that field must not change between opening and closing the
		// table.
		if( theTBody_Format.length() > 0 ) {
			insertString( "<tbody" );
			insertString( theTBody_Format );
			insertString( ">" );
			insertString( Constants.lineBreak );
		}
	}

  public void insertCloseTableTag() {
		if( theTBody_Format.length() > 0 ) {
			insertString( "</tbody>" );
			insertString( Constants.lineBreak );
		}
    insertString( "</table>" );
    insertString( Constants.lineBreak );
  }

	public void insertHeadingCol( String pString ) {
		insertOpenTHTag();
		insertString( pString );
		insertCloseTHTag();
	}

	/**
	 * The complete-row, column and heading helpers write open tag, content, close tag in that
	 * order, passing the content to insertString unchanged.
	 */
	public void insertCompleteRow( String pRowString ) {
		insertOpenRowTag();
		insertString( pRowString );
		insertCloseRowTag();
	}

  public void insertCompleteCol( String pColString ) {
	  insertOpenColTag();
	  insertString( pColString );
	  insertCloseColTag();
  }


  // PROCESS DIAGRAM NAME
  // Inserts a break into the diagram name, wrapping on word boundaries
  // once a line grows longer than theNumberCharToBreak
  public String processDiagramName( String pName ) {
		String theCurrPN = pName;
    StringTokenizer theTokenizer = new StringTokenizer( theCurrPN, " " );
		StringBuffer theNewPN = new StringBuffer();
    boolean firstWord = true;
    StringBuffer theCurrWord = new StringBuffer();
    while( theTokenizer.hasMoreTokens() ) {
      // A break is added only after a line has been flushed and before the next word starts a new
      // line, so the result never ends with a break.
      if( ( firstWord == false ) &&  ( ( theCurrWord.length() == 0 ) ) ) {
        theNewPN.append( "<br>" );
      }

      if( ( theCurrWord.length() > 0 ) ) {
        theCurrWord.append( " " );
      }
      theCurrWord.append( theTokenizer.nextToken() );
      // A line is flushed only once it exceeds the limit, so a line can run past it. With a limit
      // of 6, 'Plan the Iteration' becomes 'Plan the<br>Iteration': 'Plan the' (8 chars) flushes,
      // then 'Iteration' starts the next line.
      if( theCurrWord.length() > theNumberCharToBreak ) {
        theNewPN.append( theCurrWord.toString() );
        theCurrWord.setLength( 0 );
        if( firstWord ) {
          firstWord = false;
        }
      }
    }
    // Appends whatever words remain below the limit. Empty or all-space input produces an empty
    // string.
    theNewPN.append( theCurrWord.toString() );

	  return theNewPN.toString();
	}

}
