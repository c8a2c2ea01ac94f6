package com.bravoria.rpw.html.command;

import com.bravoria.rpw.filelibrary.FileLocation;
import com.bravoria.rpw.filelibrary.TagSet;
import com.bravoria.rpw.html.HTMLImage;
import com.bravoria.rpw.html.RPWHTMLFile;
import com.bravoria.rpw.html.RPWHTMLFileException;
import com.bravoria.rpw.html.RPWHyperlinkProcessor;
import com.bravoria.rpw.html.RPWListObject;
import com.bravoria.rpw.html.command.general.TagContentProcessor;
import com.bravoria.rpw.utilities.CommonFunctions;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;

    /**
    * This is the super class for all image commands.
    * It consolidates all of the image-specific functionality.
    */
abstract public class RPWDiagramCommand extends BaseDiagramCommand {
        /**
         * MapLabel is both the name written by buildMapHeader and the usemap target set on the
         * image, so the two always agree.
         */
        public static final String MapLabel = "RPWMap0";
        public static final String AREA_MAP_HREF_OPEN = "href"; 
        public static final String theGraphicExtension = "jpg";

        //the area map file obtained from the get diagram map code
        protected File theAreaMapFile;

        //the relative path to the diagram image
        protected String theRelDiagramPath;

        //the absolute path to the diagram image
        protected String theAbsDiagramPath;

        //The file holding the area map info
        protected RPWHTMLFile theAreaMapHTMLFile = new RPWHTMLFile();

        //if true build out a table instead of the graphics information
        protected boolean useTableFormat = false;

        //the width of the generated image
        protected int theDiagramWidth;

        //the height of the generated image
        protected int theDiagramHeight;

        //The second choice table command if graphics aren't working
        protected IRPWCommand theTableAlternative = null;
        
        //Used to indicate which tags are selected, and thus should be included 
        // when building the HTML.
        protected TagSet selectedTags = null;
		
    /**
     * pTableAlternative may be null; the table fallback then produces empty HTML.
     */
    public RPWDiagramCommand(String pCommandString, String pParamString, IRPWCommand pTableAlternative) {
            super(pCommandString, pParamString);
            theTableAlternative = pTableAlternative;
    }

    /**
    * Set this command to skip generating the HTML image information
    */
    public void setSkipGraphics(boolean pValue) {
            // When true, buildHTML goes straight to the table alternative and no diagram or area
            // map file is read.
            useTableFormat = pValue;
    }
		
	 /*-------------------------------------------------------------------------------------------------
        * Method    : buildHTML()
        * Purpose   : Generate the HTML for this command                                                         
        *-------------------------------------------------------------------------------------------------
        */
		
	protected void buildHTML() throws RPWCommandException {
		// Cleared first so that repeated builds of the same command do not accumulate output.
		theGeneratedHTML.setLength(0);
        initializeAttributes();

		 //If the user has elected to show a table, then do so.
        if (useTableFormat) {
           buildUsingTable();
        }
        else {
           buildUsingGraphics();
        }

        //run any error reporting
        theErrorOutput.displayAssessment();
	}

	/**
	 * Writes the map header, the filtered area map lines after hyperlink processing, the closing
	 * map tag and the image. Missing files or an unreadable image size switch to the table
	 * alternative instead.
	 */
	protected void buildUsingGraphics()
				throws RPWCommandException
	{
		String theImageHeight = "";
		String theImageWidth = "";
		List theExistingAreaMapLinks = new ArrayList();	

		//check if the needed area map and diagram files exist and gather information for the get diagram info code
		if (gatherDiagramInfo() == false) {
			// gatherDiagramInfo has already written the table output on failure, so nothing more
			// is appended here.
			return;
		}

		if (useMap) {
			//add the map header information 
			buildMapHeader();
			int lineIdx = -1;
							
			//loop through the area map s
			Iterator theAreaMapElements = theAreaMapHTMLFile.getModel().getElements();

			StringBuffer theAreaMapHTML = new StringBuffer(256);
			TagContentProcessor theTempProcessor = new TagContentProcessor();

			while (theAreaMapElements.hasNext())
			{
				RPWListObject theCurrentModelElement = (RPWListObject)theAreaMapElements.next();

					//command statements either give the image size or are added
					//to the string buffer list
				if (theCurrentModelElement.isRPWCommand())
				{
					// ImageHeight and ImageWidth only supply the image size and are never copied
					// into the map. Elements that are not RPW commands are ignored.
					if (theCurrentModelElement.getLabel().equals("ImageHeight"))
						theImageHeight = theCurrentModelElement.getData();
					else if (theCurrentModelElement.getLabel().equals("ImageWidth"))
						theImageWidth = theCurrentModelElement.getData();
					else {
						/*-------------------------------------------------------------------------------------------------
						* Check to see if the current element is being excluded based on the current tag selections.
						* If so, skip appending this areamap line to the final construction.
						*-------------------------------------------------------------------------------------------------
						*/
						if (selectedTags != null){
							theTempProcessor.setAttributes(theCurrentModelElement.getAttributeTable());
							TagSet theCurrTags = theTempProcessor.getVariantTags();
							Iterator theSelectedTags = theCurrTags.selectedTags();
							// This filter applies only when selectedTags is set. An element with
							// no selected variant tags is always kept. One with tags is dropped
							// unless one of them matches the active selection.
							if (	theSelectedTags.hasNext() &&
									(!selectedTags.hasActiveMatch(theCurrTags)) )
							{
								continue;
							}
						}
						String theCurrentLine = theCurrentModelElement.getData();
						theAreaMapHTML.append(theCurrentLine);
						theAreaMapHTML.append(Constants.lineBreak);
					}
				}
			}

			RPWHyperlinkProcessor theLinkProcessor = new RPWHyperlinkProcessor(theAreaMapHTML.toString(), 
																				theOutputDirectory, theFileNode,
																				theUniqueFileList.getListOfCLs(),
																				theUniqueFileList);

			try
			{
				// A failure in the hyperlink processor is rethrown as a command exception with the
				// same message.
				theGeneratedHTML.append(theLinkProcessor.processHTML());
			}
			catch (RPWHTMLFileException rhe)
			{
				throw new RPWCommandException(rhe.getMessage());
			}
		}

		//add the information about the image
		//only use the elements listed, if present
		if ((theImageHeight.equals("")) || 
			(theImageWidth.equals("")))
		{
			//call the java functionality to try for the image height
			ImageIcon theImage = new ImageIcon(theAbsDiagramPath);
			
			// The size is read from the image file only if the area map lacks either value.
			theDiagramHeight = theImage.getIconHeight();
			theDiagramWidth = theImage.getIconWidth();
			
			//If the diagram appears to be invalid then use table format
			if (	(theDiagramHeight <= 0) || 
					(theDiagramWidth <= 0)	)
			{
				theErrorOutput.addWarningMessage(theAreaMapHTMLFile.getFile().getAbsolutePath(), 
											Translations.getString("Invalid_Area_Map_File...Generating_Table_9")); //$NON-NLS-1$

				// buildUsingTable clears the buffer, so map lines already appended are discarded.
				buildUsingTable();
				return;
			}
		}
		else
		{
			// Area map values must be decimal integers. Other text throws NumberFormatException,
			// which is not caught here.
			theDiagramHeight = Integer.valueOf(theImageHeight).intValue();
			theDiagramWidth = Integer.valueOf(theImageWidth).intValue();
		}

		HTMLImage theHTMLImage = new HTMLImage(theRelDiagramPath, "");
		theHTMLImage.setWidth(theDiagramWidth);
		theHTMLImage.setHeight(theDiagramHeight);
		theHTMLImage.setPreAttribute(Translations.getString("border_11"), Translations.getString("0_12")); //$NON-NLS-1$ //$NON-NLS-2$
		theHTMLImage.setPostAttribute(Translations.getString("usemap_13"),  Translations.getString("_#_14")+MapLabel); //$NON-NLS-1$ //$NON-NLS-2$
		
		//add the end of the map header information
		theGeneratedHTML.append(Translations.getString("</map>_15")); //$NON-NLS-1$

		theGeneratedHTML.append(theHTMLImage.toString());

		theGeneratedHTML.append(Constants.lineBreak);
		
		//Compare the list of images produced to the current entries in the area maps
		checkAreaMapWithGeneratedInfo(theExistingAreaMapLinks);

		//add in the pre and post command information
		printPrePostHTML();
		
		//clean up
		theImageHeight = null;
		theImageWidth = null;
		Iterator theAreaMapElements = null;
	}

    /*------------------------------------------------------------------------------------------------
    * method    : gatherDiagramInfo
    * purpose   : This method retrieves the diagaram and area map files
    *            ; the variables needed for later processing are set to 
    *            ; the appropriate values
    *------------------------------------------------------------------------------------------------
    */
    protected boolean gatherDiagramInfo()
                        throws RPWCommandException
    {
		//gather the file for the get diagram info
		FileLocation theDiagFile = getDiagram();

		// Each failure below logs a warning, writes the table alternative and returns false. The
		// caller must then append nothing more.
		if (theDiagFile == null)
		{
			theErrorOutput.addWarningMessage(theNode.getTreePathAsString(), 
											Translations.getString("Missing_diagram_image_filetype_!_16")); //$NON-NLS-1$

			buildUsingTable();
			return false;
		}

		// The absolute path is also what the size fallback in buildUsingGraphics loads.
		theAbsDiagramPath = theDiagFile.getAbsolutePath();

		//gather the file for the get map info
		FileLocation theAMFile = GetDiagramAreaMap();
				
		if (theAMFile == null)
		{
			theErrorOutput.addWarningMessage(theNode.getTreePathAsString(), 
											Translations.getString("Missing_diagram_areamap_filetype_!_17")); //$NON-NLS-1$

			buildUsingTable();
			return false;
		}
		
		String theAreaMapPath = theAMFile.getAbsolutePath();

		//get the path of the diagram
		File theTestDiagram = new File(theAbsDiagramPath);
			
		//set the theAreaMapFile
		theAreaMapFile = new File(theAreaMapPath);
		
		// The diagram is checked before the area map. If both are missing, only the diagram
		// warning is reported.
		if (theTestDiagram.exists() == false) 
		{
			theErrorOutput.addWarningMessage(theNode.getTreePathAsString()+"("+theAbsDiagramPath+")", //$NON-NLS-1$ //$NON-NLS-2$
											Translations.getString("_The_file_does_not_exist_20")); //$NON-NLS-1$

			buildUsingTable();
			return false;
		}
		else if (theAreaMapFile.exists() == false)
		{
			theErrorOutput.addWarningMessage(theNode.getTreePathAsString()+"("+theAreaMapPath+")", //$NON-NLS-1$ //$NON-NLS-2$
											Translations.getString("_The_file_does_not_exist_23")); //$NON-NLS-1$

			buildUsingTable();
			return false;
		}

		theRelDiagramPath = theDiagFile.getRelativePath();
  
		// The stored relative path is rebased to the generated file, then formatted as a link.
		theRelDiagramPath = buildRelativePathTo(theRelDiagramPath);
		theRelDiagramPath = CommonFunctions.formatLink(theRelDiagramPath);

		//load the model of the area map file
		try
		{
			// The model is loaded on every build. A parse failure also falls back to the table.
			theAreaMapHTMLFile.setFile(theAreaMapFile);
			theAreaMapHTMLFile.buildModel();
		}
		catch (RPWHTMLFileException rhe)
		{
			theErrorOutput.addWarningMessage("("+theNode.getTreePathAsString()+")"+theAreaMapPath, //$NON-NLS-1$ //$NON-NLS-2$
											Translations.getString("_-_Invalid_Area_Map_file...Generating_Table_26")); //$NON-NLS-1$

			//generate the table if an exception occurs
			buildUsingTable();
			return false;
		}

		return true;
	   
    }

		/**
		 * Opens the map element named MapLabel. The closing tag is appended later in
		 * buildUsingGraphics.
		 */
		protected void buildMapHeader()
		{
				theGeneratedHTML.append("<map name=\""); //$NON-NLS-1$
				theGeneratedHTML.append(MapLabel);
				theGeneratedHTML.append("\">"); //$NON-NLS-1$

				theGeneratedHTML.append(Constants.lineBreak);
		}

	 /*-------------------------------------------------------------------------------------------------
        * Method    : buildUsingTable()
        * Purpose   : Build the HTML for this command using the table alternative command
        *             rather than images
        *-------------------------------------------------------------------------------------------------
        */
	protected void buildUsingTable()
		throws RPWCommandException
	{
		// Clearing drops anything a partial graphics build already wrote.
		theGeneratedHTML.setLength(0);

		// With no alternative, the command yields empty HTML.
		if (theTableAlternative == null)
			return;
				
		// This command's context is copied into the alternative before its HTML is cleared and
		// read back, so the table reflects the current node.
		theTableAlternative.setFileReference(getFileReference());
		theTableAlternative.setParameter(getParameter());
		theTableAlternative.setOutputDirectory(getOutputDirectory());
		theTableAlternative.setNode(getNode());
		theTableAlternative.setUniqueFileList(theUniqueFileList);
		theTableAlternative.setAttributes(theAttributes);
		theTableAlternative.setUniqueFileList(theUniqueFileList);
		theTableAlternative.clearHTML();

		theGeneratedHTML.setLength(0);
		theGeneratedHTML.append(theTableAlternative.getGeneratedHTML());
	}
				
    /**
     * buildUsingGraphics always passes a newly created, empty list.
     */
    protected abstract void checkAreaMapWithGeneratedInfo(List pExistingFiles);
		
		/**
			* Returns the graphic image for the diagram element
			*
		*/
	protected abstract FileLocation getDiagram();
				
    protected abstract FileLocation GetDiagramAreaMap();
    
    /**
     * A null selection turns off tag filtering of area map lines.
     */
    public TagSet getSelectedTags() {
		return selectedTags;
	}
    
    public void setSelectedTags(TagSet selectedTags) {
		this.selectedTags = selectedTags;
	}
}
