/*
 * Renders one role's workflow detail as an HTML table: rows of input artifacts above each
 * activity, a down-arrow row, a row with the role cell and one cell per activity, another arrow
 * row, then rows of output artifacts. Every row keeps the same column layout: a spacer, the role
 * column, then for each activity a divider plus as many columns as that activity's wider artifact
 * area, and a closing spacer. buildTable drives the row methods, which all emit cells through
 * printCell or printBlankCell. Cell styles are resource strings read once in the constructor, and
 * output accumulates in theHTML, built on the first getTableString call.
 */
package com.bravoria.rpw.html.command.components;

import com.bravoria.rpw.elements.ProcessActivity;
import com.bravoria.rpw.elements.ProcessArtifact;
import com.bravoria.rpw.elements.ProcessRole;
import com.bravoria.rpw.environment.RPWConfiguration;
import com.bravoria.rpw.filelibrary.FileLocation;
import com.bravoria.rpw.html.HTMLHyperlink;
import com.bravoria.rpw.html.HTMLImage;
import com.bravoria.rpw.html.command.Constants;
import com.bravoria.rpw.html.command.PublishingUtilities;
import com.bravoria.rpw.layout.LayoutNode;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class HTMLWFDRoleTable extends TableComponent {				

	
	/**
	 * Supplies the role, its activity groups and each group's input and output artifact lists and
	 * dimensions.
	 */
	protected RoleActivityGroup theRole = null;
	protected StringBuffer theHTML = new StringBuffer( 1024 );
	
	//-------------------------------------------------------------------
	// styles that are initialized via the resource file.
	//-------------------------------------------------------------------
	protected String ARTIFACT_LABEL_FORMAT_OPEN;
	protected String ARTIFACT_LABEL_FORMAT_CLOSE;
	protected String ACTIVITY_PADDING_FORMAT;
	protected String ACTIVITY_LABEL_FORMAT_OPEN;
	protected String ACTIVITY_LABEL_FORMAT_CLOSE;
	protected String ROLE_LABLE_FORMAT_OPEN;
	protected String ROLE_LABEL_FORMAT_CLOSE;
	protected String SPACER_FORMAT;
	protected String DIVIDER_FORMAT;
	protected String ARTIFACT_BACKGROUND;
	protected String ACTIVITY_BACKGROUND;
	protected String ROLE_BACKGROUND;
	protected String BLANK_SPACE_FORMAT = "";
	
	/**
	 * Cell kinds for printCell and row kinds for insertRow and insertArrowRow; printCell styles
	 * INPUT_ARTIFACTS and OUTPUT_ARTIFACTS identically.
	 */
	private static final int INPUT_ARTIFACTS = 0;
	private static final int OUTPUT_ARTIFACTS = 1;
	private static final int ACTIVITY = 2;
	private static final int ROLE = 3;

	private static final String DEFAULT_ARTIFACT_PATH = new StringBuffer( 
													String.valueOf( Constants.DEFAULT_RPW_CONTENT_DIR ) ).append( File.separator ).append( "artifact.gif" ).toString();
	private static final String DEFAULT_ACTIVITY_PATH = new StringBuffer( 
													String.valueOf( Constants.DEFAULT_RPW_CONTENT_DIR ) ).append( File.separator ).append( "activity_medium.gif" ).toString();
	private static final String DEFAULT_ROLE_PATH = new StringBuffer( 
													String.valueOf( Constants.DEFAULT_RPW_CONTENT_DIR ) ).append( File.separator ).append( "role_medium.gif" ).toString();
																	
	private static final String DEFAULT_DOWN_ARROW_PATH = new StringBuffer( 
													String.valueOf( Constants.DEFAULT_RPW_CONTENT_DIR ) ).append( File.separator ).append( "down_arrow.gif" ).toString();
	

	
	protected FileLocation theCurrentFile = null;

	/**
	 * When false, the role cell gets no hyperlink even if the role has a description file;
	 * activity and artifact cells are unaffected.
	 */
	protected boolean InsertLinkToRole = true;
	protected boolean printInputArtifacts = true;
	protected boolean printOutputArtifacts = true;
	
	public HTMLWFDRoleTable( RoleActivityGroup pRole, FileLocation pFile ) {
		theRole = pRole;
		theCurrentFile = pFile;
		initializeFormats();
			
	}

	/**
	 * Runs from the constructor, so styles stay fixed for the table's lifetime; a subclass
	 * override runs before that subclass's own field initializers.
	 */
	protected void initializeFormats() {
		
  		RPWConfiguration theConfiguration = RPWConfiguration.getHandle();
  		ARTIFACT_LABEL_FORMAT_OPEN = theConfiguration.getResourceString( "WFDArtifactLabelOpen" );
  		ARTIFACT_LABEL_FORMAT_CLOSE = theConfiguration.getResourceString( "WFDArtifactLabelClose" );
  		ACTIVITY_PADDING_FORMAT = theConfiguration.getResourceString( "WFDActivityPadding" );
  		ACTIVITY_LABEL_FORMAT_OPEN = theConfiguration.getResourceString( "WFDActivityLabelOpen" ); 
  		ACTIVITY_LABEL_FORMAT_CLOSE = theConfiguration.getResourceString( "WFDActivityLabelClose" ); 
  		ROLE_LABEL_FORMAT_CLOSE = theConfiguration.getResourceString(  "WFDRoleLabelClose" );
  		ROLE_LABLE_FORMAT_OPEN = theConfiguration.getResourceString( "WFDRoleLabelOpen" );
  		SPACER_FORMAT = theConfiguration.getResourceString( "WFDSpacer" );
  		DIVIDER_FORMAT = theConfiguration.getResourceString( "WFDDivider" );
  		ARTIFACT_BACKGROUND = theConfiguration.getResourceString( "WFDArtifactBG" );
  		ACTIVITY_BACKGROUND = theConfiguration.getResourceString( "WFDActivityBG" );
  		ROLE_BACKGROUND = theConfiguration.getResourceString( "WFDRoleBG" );
	}
	
	public void setPrintInputArtifacts( boolean pValue ) {
		printInputArtifacts = pValue;
	}
	
	public void setPrintOutputArtifact( boolean pValue ) {
		printOutputArtifacts = pValue;
	}

	public void setLinkToRole( boolean pValue ) {
		InsertLinkToRole = pValue;
	}


	
	/**
	 * Builds one cell for an artifact, role or activity with colspan pColSpan: padding, icon, line
	 * break, formatted presentation name, padding. When the node has a description file, icon and
	 * label together become the text of one hyperlink with class "hottext". The role stays
	 * unlinked when InsertLinkToRole is false.
	 */
	protected void printCell( LayoutNode pNode, int pColSpan, int pType ) {
		
		// A null node writes a console message and adds no cell at all.
		if ( pNode == null ) {
			System.out.println( "HTMLRoleOverview.printCell() => LayoutNode is NULL!!!" );
			return;
		}
	
		String theIconPath;
		String theCellFormat = "";
		String theOpenLabelFormat = "";
		String theCloseLabelFormat = "";
		String thePaddingFormat = "";
		
		if ( pType == INPUT_ARTIFACTS || pType == OUTPUT_ARTIFACTS ) {	
				theCellFormat = ARTIFACT_BACKGROUND;
  				// if the process artifact has an icon, then use it.
    			FileLocation theIcon = pNode.getBrowserIcon();
     			// Artifacts prefer their own browser icon; roles and activities always use the
     			// default icons.
     			if ( theIcon == null ) {
    				theIconPath = buildRelativePath( DEFAULT_ARTIFACT_PATH );
    			} else {
    				theIconPath = buildRelativePath( theIcon );
    			} 
    			theOpenLabelFormat = ARTIFACT_LABEL_FORMAT_OPEN;
    			theCloseLabelFormat = ARTIFACT_LABEL_FORMAT_CLOSE;
		
    	} else {
     		if ( pType == ROLE ) {
  				theIconPath = buildRelativePath( DEFAULT_ROLE_PATH );
  		    	theOpenLabelFormat = ROLE_LABLE_FORMAT_OPEN;
     		 	theCloseLabelFormat = ROLE_LABEL_FORMAT_CLOSE;
     		 	theCellFormat = ROLE_BACKGROUND;
   		} else {
  				theIconPath = buildRelativePath( DEFAULT_ACTIVITY_PATH );
  		    	theCloseLabelFormat = ACTIVITY_LABEL_FORMAT_CLOSE;
  		    	theOpenLabelFormat = ACTIVITY_LABEL_FORMAT_OPEN;
  		    	theCellFormat = ACTIVITY_BACKGROUND;
  		    }
  		    // Only role and activity cells get ACTIVITY_PADDING_FORMAT around their content;
  		    // artifact cells get none.
  		    thePaddingFormat = ACTIVITY_PADDING_FORMAT;
    	}

 		StringBuffer theCellString = new StringBuffer(  );
 		theCellString.append( thePaddingFormat );

    	HTMLImage theImage = new HTMLImage( theIconPath, "" );
    	theImage.setPreAttribute( "border" , "0" );	
 

    
    	String theLinkPath = "";

		FileLocation theDescriptionFile = pNode.getReferencedFileLocation(); 
		String theNameLabel;
    	HTMLHyperlink theLink = null;
    	if ( theDescriptionFile != null && ! ( pType == ROLE && InsertLinkToRole == false ))  {
			theLinkPath = buildRelativePath( theDescriptionFile );
	   		theLink = new HTMLHyperlink( theLinkPath, "" );	
    		theLink.setPostAttribute( "class", "hottext");    	
    	} 		
		theNameLabel = pNode.getPresentationName();
		theNameLabel = super.processDiagramName( theNameLabel );		

   		theCellString.append( theImage.toString() );
   		theCellString.append( "<br>" );
    	theCellString.append( Constants.lineBreak );
    	theCellString.append( theOpenLabelFormat );
    	theCellString.append( theNameLabel );
    	theCellString.append( theCloseLabelFormat );
    	theCellString.append( Constants.lineBreak );

  		// The content built so far becomes the link label and the buffer is replaced by the full
  		// anchor, so the trailing padding added next stays outside the link.
  		if ( theLink != null ) {	
    		theLink.setLabel( theCellString.toString() );
    		theCellString.setLength( 0 );
    	    theCellString.append( theLink.toString() );
 		}
     
		theCellString.append( thePaddingFormat );
		String theCurrentFormat = theTD_Format;
		// Background and span share one TD format, e.g. ACTIVITY_BACKGROUND with pColSpan 3 yields
		// its attributes followed by colspan="3"; the previous format is restored afterwards.
		setTDFormat( new StringBuffer( String.valueOf( theCellFormat ) ).append( " colspan=" ).append( "\"" ).append( String.valueOf( pColSpan ) ).append( "\"" ).toString() );
		insertCompleteCol( theCellString.toString() ); 
		setTDFormat( theCurrentFormat );
   	}

 	/**
 	 * Arrow row between an artifact area and the activity row, in the shared column layout. For
 	 * each activity the arrow spans that activity's width only if it has artifacts of the
 	 * requested kind (height above 0); otherwise a blank cell of the same span keeps columns
 	 * aligned. Any other type leaves the height at 0 and yields only blanks.
 	 */
 	protected void insertArrowRow( List pActivity, int pType ) {
        insertOpenRowTag();
        String theCurrTDFormat = theTD_Format; 
        String theIconPath = buildRelativePath( DEFAULT_DOWN_ARROW_PATH ); 
        
        printBlankCell( SPACER_FORMAT );
        printBlankCell( "" );
        HTMLImage theImage = new HTMLImage( theIconPath, "" );
    	theImage.setPreAttribute( "border" , "0" ); 	
        Iterator theActivities = pActivity.iterator();
        while ( theActivities.hasNext() ) {
         	printBlankCell( DIVIDER_FORMAT );
 			ActivityArtifactGroup theActivity = (ActivityArtifactGroup) theActivities.next();
 			int theWidth = getMaxWidth( theActivity );
 			int theHeight = 0;
 			if ( pType == INPUT_ARTIFACTS ) {
 			 	theHeight = theActivity.getInputArtifactDimension().getHeight();
 			 } else
 			 if ( pType == OUTPUT_ARTIFACTS ) {
 			 	theHeight = theActivity.getOutputArtifactDimension().getHeight();
 			 }
 			if ( theWidth > 0 && theHeight > 0 ) {
 				// This format stays set for later arrow cells in the loop; printBlankCell saves
 				// and restores around it, and the saved format is put back after the row.
 				setTDFormat( new StringBuffer( " colspan=" ).append( "\"" ).append( String.valueOf( theWidth ) ).append( "\"" ).toString() );
	 			insertCompleteCol( theImage.toString() );

 			} else {				
 				printBlankCell( new StringBuffer( " colspan=" ).append( "\"" ).append( String.valueOf( theWidth ) ).append( "\"" ).toString() );
 			}
        } 	  

        printBlankCell( SPACER_FORMAT );      
        insertCloseRowTag();
		setTDFormat( theCurrTDFormat );
 	}
     
 	/**
 	 * Width of an activity's columns: the wider of its two artifact areas, e.g. inputs 2 wide and
 	 * outputs 3 wide give 3.
 	 */
 	protected int getMaxWidth( ActivityArtifactGroup pActivity ) {
 		
 		int theWidth = pActivity.getInputArtifactDimension().getWidth();
 		if ( theWidth < pActivity.getOutputArtifactDimension().getWidth() ) {
 			theWidth = pActivity.getOutputArtifactDimension().getWidth();
 		}
  		return theWidth; 
  	}

	public void buildTable( ) {
     	theHTML.setLength( 0 );                    
		insertOpenTableTag();

    	//-----------------------------
     	// build the main table
    	//------------------------------

    	// ------Get all the activites ------
    	List theActivities = theRole.getActivityArtifactGroup();
    	// The row maxima are taken over all activities, so every activity gets the same number of
    	// artifact rows and pads its unused rows with blanks.
    	Iterator theActs = theActivities.iterator();
    	int maxNumInArtifactRows = 0;
    	int maxNumOutArtifactRows = 0;
    	int maxNumCols = 0;
    	// First, get the largest input and output artifact areas.
    	while ( theActs.hasNext() ) {
    		ActivityArtifactGroup theGroup = (ActivityArtifactGroup)theActs.next();
    		TableDimension currInArtifacts = theGroup.getInputArtifactDimension();
    		TableDimension currOutArtifacts = theGroup.getOutputArtifactDimension();
    		if ( currInArtifacts.getHeight() > maxNumInArtifactRows ) {
    			maxNumInArtifactRows = currInArtifacts.getHeight();
      		}
      		if ( currOutArtifacts.getHeight() > maxNumOutArtifactRows ) {
    			maxNumOutArtifactRows = currOutArtifacts.getHeight();
    		}
        }
        // Input rows are emitted with idx 0 first; processArtifactRow maps higher idx to lower
        // artifact indexes, so the first artifacts land in the row next to the arrow and activity.
        if ( printInputArtifacts == true ) {
        	for ( int idx = 0; maxNumInArtifactRows > idx; idx++ ) {
 	       		insertRow( theActivities, idx, maxNumInArtifactRows, INPUT_ARTIFACTS );
	      	}
    		insertArrowRow( theActivities, INPUT_ARTIFACTS );
	    } 	
	    // Insert the Activity row
		insertRow( theActivities, 1, 1, ACTIVITY );
	    if ( printOutputArtifacts == true ) {
		    insertArrowRow( theActivities, OUTPUT_ARTIFACTS );
	        // Output rows run idx from max-1 down to 0, mirroring the input side so artifacts 0
	        // onward again sit next to the activity row and later ones lie further below.
	        for ( int idx = maxNumOutArtifactRows - 1; idx >= 0; idx-- ) {  
     	       insertRow( theActivities, idx, maxNumOutArtifactRows, OUTPUT_ARTIFACTS ); 
	        }
		}
        insertCloseTableTag();
	}	
	
	/**
	 * Opens a row, emits the cells for one row type and closes it. Artifact rows lead with a
	 * spacer and a blank under the role column, put a divider before each activity's slice and end
	 * with a spacer. The activity row is delegated to processRoleActivityRow.
	 */
	protected void insertRow( List pActivity, int pRowNum, int pMaxNumRow, int pRowType ) {
        insertOpenRowTag();
        String theCurrTDFormat = theTD_Format; 
        if ( pRowType == INPUT_ARTIFACTS ) { 

        	printBlankCell( SPACER_FORMAT );
            printBlankCell( "" );
        	// insert the activity artifacts
 			Iterator theActivities = pActivity.iterator();
			while ( theActivities.hasNext() ) {
            
                printBlankCell( DIVIDER_FORMAT );
        		
 				ActivityArtifactGroup theActivity = (ActivityArtifactGroup) theActivities.next();
 				int theMaxNumCol = getMaxWidth( theActivity );
                
                List theArtifacts = theActivity.getInputArtifacts();
                
                processArtifactRow( theArtifacts, theActivity.getInputArtifactDimension(), theMaxNumCol, pRowNum, pMaxNumRow );
              
 			}
        	printBlankCell( SPACER_FORMAT );
        } 	 else
 		if ( pRowType == OUTPUT_ARTIFACTS ) {  
  			printBlankCell( SPACER_FORMAT );
            printBlankCell( "" );
           Iterator theActivities = pActivity.iterator();
			while ( theActivities.hasNext() ) {
				printBlankCell( DIVIDER_FORMAT );
				ActivityArtifactGroup theActivity = (ActivityArtifactGroup) theActivities.next();
				int theMaxNumCol = getMaxWidth( theActivity );
				
                List theArtifacts = theActivity.getOutputArtifacts();
                processArtifactRow( theArtifacts, theActivity.getOutputArtifactDimension(), theMaxNumCol, pRowNum, pMaxNumRow );
				
 			}
 			printBlankCell( SPACER_FORMAT );
		} else
		  if ( pRowType == ACTIVITY ) {
		 	processRoleActivityRow( pActivity ); 
		  }
		insertCloseRowTag();
	}
	// insert an artifact row
    protected void processArtifactRow( List pArtifacts, TableDimension pDimension, int pMaxWidth, int pRow, int pMaxNumRow ) {
        
        // calculate the width of the box where artifacts go
        // if max width is 0, then change it to 1 so that it will go thru
        // the loop at least once (something  must be displayed).
        if ( pMaxWidth == 0 ) {
        	// An activity with no artifact area still gets one column so the row keeps its cell.
        	pMaxWidth = 1;
        }        	
        int theBoxWidth = pDimension.getWidth();
		int theBoxHeight = pDimension.getHeight();
        // array of positions we're interested:
		// to = (maxcols * maxrows) - (curr row)*maxcols - 1
		// from = to - maxcols + 1
        // thus,
        // print the artifacts for those numbers.
 		int theUpperBound = Math.max( ( pMaxWidth * pMaxNumRow ) - pRow * pMaxWidth - 1, 0 ); 
        // Artifact index range for this row, counted from the bottom row. With width 2 and 3 rows,
        // row 0 covers indexes 5 to 4, row 1 covers 3 to 2 and row 2 covers 1 to 0. Math.max keeps
        // both bounds at 0 or above.
        int theLowerBound = Math.max( theUpperBound - pMaxWidth + 1, 0 );
          
        // Nothing falls in this range, e.g. 2 artifacts against a range starting at 2, so one
        // blank cell spans the whole width.
        if ( pArtifacts.size() == 0 || ( theLowerBound + 1 ) > pArtifacts.size() ) {
        	// If there isn't any artifact for this one, then just print the padding
        	// and skip to the next one.
        	printBlankCell( new StringBuffer( " colspan=" ).append( "\"" ).append( 
        						   String.valueOf( pMaxWidth ) ).append( "\" " ).toString() );
         } else if ( pArtifacts.size() == theLowerBound + 1 ) {
         	// The range holds only the last artifact in the list, which gets one cell spanning the
         	// full width, e.g. 3 artifacts with range 3 to 2.
         	ProcessArtifact theArtifact = (ProcessArtifact) pArtifacts.get( theLowerBound );
         	// if there is only one artifact for the whole thing, then span the row
 		    printCell( theArtifact, pMaxWidth, INPUT_ARTIFACTS );
       } else {
    	// Indexes descend, so within a row the higher-numbered artifact is leftmost. Indexes past
    	// the list end become one-column blanks, e.g. width 3, 8 artifacts, range 8 to 6 gives a
    	// blank then artifacts 7 and 6.
    	for ( int idx = theUpperBound; idx >= theLowerBound; idx-- ) {
    		if ( pArtifacts.size() > idx ) {
	   			ProcessArtifact theArtifact = (ProcessArtifact) pArtifacts.get( idx );
    			// Output artifacts are passed as INPUT_ARTIFACTS too; printCell renders both kinds
    			// the same way.
    			printCell( theArtifact, 1, INPUT_ARTIFACTS );
    		}
    		else {
    			printBlankCell( "" );
    		}
    	}
    }
  }
	 
 	/**
 	 * Activity row: a leading spacer tinted with ACTIVITY_BACKGROUND, the role cell in the single
 	 * role column, then per activity a tinted divider and an activity cell spanning the wider of
 	 * its artifact areas, and a tinted trailing spacer.
 	 */
 	protected void processRoleActivityRow( List pActivity ) {
	 	String theCurrTDFormat = theTD_Format;
	 	printBlankCell( new StringBuffer( String.valueOf( SPACER_FORMAT ) ).append( " " ).append( ACTIVITY_BACKGROUND ).toString() );
		// print the role.
		ProcessRole theNode = theRole.getRole();
		 printCell( theNode, 1, ROLE );
 	 	// insert the activities.
  		Iterator theActivities = pActivity.iterator();
		while ( theActivities.hasNext() ) {
	    	printBlankCell( new StringBuffer( String.valueOf( DIVIDER_FORMAT ) ).append( ACTIVITY_BACKGROUND ).toString() );

 			ActivityArtifactGroup theActivity = (ActivityArtifactGroup) theActivities.next();
			int theWidth = theActivity.getInputArtifactDimension().getWidth();
		 	if ( theWidth < theActivity.getOutputArtifactDimension().getWidth() ) {
		 		theWidth = theActivity.getOutputArtifactDimension().getWidth();
		 	}

 
  			ProcessActivity theActNode = theActivity.getActivity();
			printCell( theActNode, theWidth, ACTIVITY );
 		}
        printBlankCell( new StringBuffer( String.valueOf( SPACER_FORMAT ) ).append( " " ).append( ACTIVITY_BACKGROUND ).toString() );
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
	 * Builds only when the buffer is empty; later calls return the cached text until buildTable
	 * runs again.
	 */
	public String getTableString() {
		 if ( theHTML.length() == 0 ) {
			buildTable();
		}
		return theHTML.toString();	
	} 	
	private TableDimension getActivityDimension( ActivityArtifactGroup pActivity ) {
	 	return null;	
	}
		
	/**
	 * Returns an empty string when the target or the current page is unknown, which leaves the
	 * icon or link path empty.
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
