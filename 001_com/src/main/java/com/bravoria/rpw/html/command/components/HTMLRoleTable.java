/*
 * Renders a role's table as HTML in three stacked blocks. First comes an optional block of
 * artifacts the role is responsible for, followed by a centered "Responsible For" label and an up
 * arrow. Then the role with its activities, and last an optional down arrow, "Modifies" label and
 * block of modified artifacts. Each block is generated by its own HTMLRoleAndElementsTable and
 * appended as a string, with every block given the same maximum column count from getMaxWidth.
 * Output accumulates in theHTML, which getTableString builds on first use and then returns
 * unchanged.
 */
package com.bravoria.rpw.html.command.components;

import com.bravoria.rpw.elements.ProcessRole;
import com.bravoria.rpw.filelibrary.FileLocation;
import com.bravoria.rpw.html.HTMLImage;
import com.bravoria.rpw.html.command.Constants;
import com.bravoria.rpw.html.command.PublishingUtilities;

import java.io.File;

public class HTMLRoleTable extends TableComponent {				

	protected String ARTIFACT_LABEL_FORMAT_OPEN = "<font size=\"1\">";
	protected String ARTIFACT_LABEL_FORMAT_CLOSE = "</font>";
	protected String ACTIVITY_PADDING_FORMAT = "<font size=\"-3\"><br></font>";
	protected String ACTIVITY_LABEL_FORMAT_OPEN = "<font size=\"2\">";
	protected String ACTIVITY_LABEL_FORMAT_CLOSE = "</font>";
	protected String ROLE_LABEL_FORMAT_CLOSE = "<br>&nbsp;";
	protected String SPACER_FORMAT = " width=\"2\"";
	protected String DIVIDER_FORMAT = " width=\".1\"";
	protected String ARTIFACT_BACKGROUND = " bgcolor=\"#fffccc\"";
	protected String ACTIVITY_BACKGROUND = " bgcolor=\"FFFF99\"";
	
	private static final int UP = 0;
	private static final int DOWN = 1;
	
	/**
	 * Icon paths are relative to the content directory; buildRelativePath later rewrites them
	 * relative to the page being written (theCurrentFile).
	 */
	private static final String DEFAULT_ARTIFACT_PATH = new StringBuffer( 
														String.valueOf( Constants.DEFAULT_RPW_CONTENT_DIR ) ).append( File.separator ).append( "artifact.gif" ).toString();
	private static final String DEFAULT_ACTIVITY_PATH = new StringBuffer( 
														String.valueOf( Constants.DEFAULT_RPW_CONTENT_DIR ) ).append( File.separator ).append( "activity_medium.gif" ).toString();
	private static final String DEFAULT_DOWN_ARROW_PATH = new StringBuffer( 
														String.valueOf( Constants.DEFAULT_RPW_CONTENT_DIR ) ).append( File.separator ).append( "down_arrow.gif" ).toString();
	private static final String DEFAULT_UP_ARROW_PATH = new StringBuffer( 
														String.valueOf( Constants.DEFAULT_RPW_CONTENT_DIR ) ).append( File.separator ).append( "up_arrow.gif" ).toString(); 
	
	protected ProcessRole theRole = null;
	/**
	 * All three containers must be non-null, because getMaxWidth reads each one even when its
	 * block is switched off.
	 */
	protected IProcessElementContainer theResponsibleArtifacts = null;
	protected IProcessElementContainer theModifiesArtifacts = null;
	protected IProcessElementContainer theActivities = null;
	FileLocation theCurrentFile = null;
	/**
	 * Holds the generated table; buildTable empties it first, and an empty buffer is what makes
	 * getTableString build.
	 */
	protected StringBuffer theHTML = new StringBuffer( 1024 );
	protected boolean printResponsibleArtifacts = true;
	protected boolean printModifiesArtifacts = true;
	
	public HTMLRoleTable( ProcessRole pRole, IProcessElementContainer pActivities, IProcessElementContainer pResponsibleArtifacts, 
						  IProcessElementContainer pModifiesArtifacts, FileLocation pFile ) {
		theRole = pRole;
		theCurrentFile = pFile;
		theResponsibleArtifacts = pResponsibleArtifacts;
		theModifiesArtifacts = pModifiesArtifacts;
		theActivities = pActivities;
	}
	
	public void setPrintResponsibleArtifacts( boolean pValue ) {
		printResponsibleArtifacts = pValue;
	}
	
	public void setPrintModifiesArtifact( boolean pValue ) {
		printModifiesArtifacts = pValue;
	}
	
	/**
	 * Emits a two-row label block spanning the full width. For UP the text row comes before the
	 * arrow row; for DOWN the arrow row comes first. Each row starts with an unformatted blank
	 * cell, then one centered cell with colspan = getMaxWidth(), e.g. column counts 3, 5 and 2
	 * give colspan="5". The caller's TD format is saved and restored so later cells are
	 * unaffected.
	 */
	protected void insertMessageRow( String pMessageString, int pArrowDirection ) {
	
		String theCurrTDFormat = theTD_Format;                        
		setTDFormat( new StringBuffer( " colspan=\"" ).append( String.valueOf( getMaxWidth() ) ).append( "\"" ).toString() );
		insertOpenRowTag();
		// printBlankCell swaps in an empty format temporarily, so this leading cell gets no
		// colspan while the content cell does.
		printBlankCell( "" );
         		
		String theIconPath = "";
		
		if ( pArrowDirection == UP ) {
	        		
  			insertCompleteCol( new StringBuffer( "<center>" )
  					.append( pMessageString )
  					.append( "</center>" ).toString() );
			insertCloseRowTag();
			insertOpenRowTag();
			printBlankCell( "" );
			theIconPath = buildRelativePath( DEFAULT_UP_ARROW_PATH ); 
    		HTMLImage theImage = new HTMLImage( theIconPath, "" );
    		theImage.setPreAttribute( "border" , "0" );
    		insertCompleteCol( new StringBuffer( "<center>" ).append( theImage.toString() ).append( "</center>" ).toString() );
			insertCloseRowTag();
		} else {
			theIconPath = buildRelativePath( DEFAULT_DOWN_ARROW_PATH ); 
    		HTMLImage theImage = new HTMLImage( theIconPath, "" );
    		theImage.setPreAttribute( "border" , "0" );
    		insertCompleteCol( new StringBuffer( "<center>" ).append( theImage.toString() ).append( "</center>" ).toString() ); 
    		insertCloseRowTag(); 
        	insertOpenRowTag();
			printBlankCell( "" );
 			insertCompleteCol( new StringBuffer( "<center>" )
  								.append( pMessageString )
  								.append( "</center>" ).toString() );
			insertCloseRowTag();
		}
		setTDFormat( theCurrTDFormat );
   	}
		
	/**
	 * Largest column count of the three containers, the width every block and message row is
	 * stretched to.
	 */
	protected int getMaxWidth() {
		
		int theMax = theResponsibleArtifacts.getColumnCount();
		
		if ( theModifiesArtifacts.getColumnCount() > theMax ) 
			theMax = theModifiesArtifacts.getColumnCount();
	    if ( theActivities.getColumnCount() > theMax )
	    	theMax = theActivities.getColumnCount();
	    return theMax;	
	}
	
	public void buildTable( ) {
	
		// Clearing first makes repeated calls rebuild the table instead of appending a second
		// copy.
		theHTML.setLength( 0 );
				                       
		insertOpenTableTag();

                         
		HTMLRoleAndElementsTable theRowGenerator = null;

		// The responsible block and its label are skipped when disabled or empty, leaving the
		// activity block first.
		if ( printResponsibleArtifacts == true && theResponsibleArtifacts.getElementCount() > 0 ) {
			// Artifact blocks get no role; only the activity block is given theRole.
			theRowGenerator = new HTMLRoleAndElementsTable( null, theResponsibleArtifacts, 
															DEFAULT_ARTIFACT_PATH, true, false, theCurrentFile );
			theRowGenerator.setElementBackground(  ARTIFACT_BACKGROUND );
			theRowGenerator.setLinkToRole( false );
			theRowGenerator.setMaxColumnCount( getMaxWidth() );
			insertString( theRowGenerator.getTableString() );	
			insertMessageRow( "Responsible For", UP );                         
		}

		// The activity block is always emitted, even when the container holds no elements.
		theRowGenerator = new HTMLRoleAndElementsTable( theRole, theActivities,
														DEFAULT_ACTIVITY_PATH, true, false, theCurrentFile );
		theRowGenerator.setElementBackground(  ACTIVITY_BACKGROUND );
		theRowGenerator.setLinkToRole( false );
		theRowGenerator.setRoleBackgroud(ACTIVITY_BACKGROUND);
		theRowGenerator.setMaxColumnCount( getMaxWidth() );
		insertString( theRowGenerator.getTableString() );	

		if ( printModifiesArtifacts == true && theModifiesArtifacts.getElementCount() > 0 ) {
			insertMessageRow( "Modifies", DOWN );
			theRowGenerator = new HTMLRoleAndElementsTable( null, theModifiesArtifacts,
														DEFAULT_ARTIFACT_PATH, true, false, theCurrentFile );
			theRowGenerator.setElementBackground(  ARTIFACT_BACKGROUND );
			theRowGenerator.setMaxColumnCount( getMaxWidth() );
			insertString( theRowGenerator.getTableString() );
		}
		insertCloseTableTag();
	}
	
	protected void printBlankCell( String pFormat ) {
		String theCurrentFormat = theTD_Format;
		setTDFormat(  pFormat );
		insertCompleteCol( "&nbsp;" );	
		setTDFormat( theCurrentFormat );
	} 	
	
	public void insertString( String pString ) {
		theHTML.append( pString );	
	}
	
	/**
	 * Builds only when nothing has been generated yet; later calls return the same text until
	 * buildTable runs again.
	 */
	public String getTableString() {
		if ( theHTML.length() == 0 ) {
			buildTable();
		}
		return theHTML.toString();	
	} 	
	
	
	/**
	 * Returns an empty string when the target or the current page is unknown, so the caller gets
	 * an empty path instead of an exception.
	 */
	protected String buildRelativePath( FileLocation pTarget ) {
		if ( pTarget == null || theCurrentFile == null ) {
					return "";	
		}
		return buildRelativePath( pTarget.getRelativePath() );
		
 	}

	/**
	 * Requires theCurrentFile to be non-null, since its relative path is the base the target is
	 * resolved against.
	 */
	protected String buildRelativePath( String pTarget ) {
		return PublishingUtilities.getRelativePath( theCurrentFile.getRelativePath(), pTarget );
		
 	}  

}
