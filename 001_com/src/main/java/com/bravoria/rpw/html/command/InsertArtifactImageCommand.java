/*
 * Emits an img tag for an artifact node, sized to the picture it shows. buildHTML takes the first
 * non-suppressed child returned by getTypedChildren(3). If there is none, or that child has no
 * file reference, it falls back to artifact.gif under the default content directory. Either way it
 * keeps a relative path for the tag and an absolute path for measuring. The size comes from
 * loading the image with ImageIcon unless ImageLibrary reports a non-zero type mark, and
 * unreadable images get 50 by 50 with a warning. Non-artifact nodes throw RPWCommandException.
 */
package com.bravoria.rpw.html.command;

import com.bravoria.rpw.elements.ProcessArtifact;
import com.bravoria.rpw.filelibrary.ImageLibrary;
import com.bravoria.rpw.html.HTMLImage;
import com.bravoria.rpw.layout.LayoutFile;
import com.bravoria.rpw.layout.LayoutNode;

import java.io.File;
import java.text.MessageFormat;
import java.util.Iterator;

import javax.swing.ImageIcon;

public class InsertArtifactImageCommand extends BaseHyperlinkCommand
	{
	/**
	 * Fallback size in pixels, used for marked images and when measuring fails.
	 */
	public static final int					theDefaultImageWidth = 50; //In pixels
	public static final int					theDefaultImageHeight = 50; //In pixels

	
	public InsertArtifactImageCommand() 
		{
		
		super("InsertArtifactImage", "");
		
		}

		public void buildHTML() throws RPWCommandException
		{
		ProcessArtifact								artifact;
		LayoutNode							diagramImageNode;
		LayoutFile							theFile;
		int 								theImageTypeMark = 0;
		String								theImagePath = "";
		String								theRelativePath = "";
		boolean								useDefaultImage = false;
		Iterator							theDiagramFiles;
		int											theWidth = theDefaultImageWidth;
		int											theHeight = theDefaultImageHeight;

		theGeneratedHTML.setLength(0);
		initializeAttributes();
		
		artifact = null;
		if(theNode instanceof ProcessArtifact)
			{
			artifact = (ProcessArtifact)theNode;
//***************************************************************************
//Look for the first diagram file which we can access.
//***************************************************************************
			diagramImageNode = null;
			
			// Only the first non-suppressed file is considered; a later file is not tried even
			// when this one has no file reference.
			theDiagramFiles = theNode.getTypedChildren(3);
			while(theDiagramFiles.hasNext())
				{
				theFile = (LayoutFile)theDiagramFiles.next();
				if(!theFile.isSuppressed() )
					{
					diagramImageNode = theFile;
					break;
					}
				}

			if(diagramImageNode == null)
				{
				useDefaultImage = true;
				}
			else
				{
				if(diagramImageNode.hasFileReference())
					{
					theRelativePath = buildRelativePathTo(diagramImageNode.getReferencedFileLocation().getRelativePath());
					theImagePath = diagramImageNode.getReferencedFileLocation().getAbsolutePath();
					}
				else
					useDefaultImage = true;
				}
			
			if(useDefaultImage)
				{
				theRelativePath = Constants.DEFAULT_RPW_CONTENT_DIR + File.separator + "artifact.gif";
				theRelativePath = buildRelativePathTo(theRelativePath);
				// The path measured for the default image is the relative link joined onto
				// theOutputDirectory.
				theImagePath = theOutputDirectory + File.separator + theRelativePath;
				}
			
			
//***************************************************************************
//Images with a non-zero type mark are not measured; they get the default size.
//***************************************************************************			
			theImageTypeMark = ImageLibrary.getImageTypeMark(theImagePath);
			if(theImageTypeMark != 0) 
				{
				theWidth = theDefaultImageWidth;
				theHeight = theDefaultImageHeight;
				}
			else
				{
				ImageIcon theImage = new ImageIcon(theImagePath);
				theWidth = (int)theImage.getIconWidth();
				theHeight = (int)theImage.getIconHeight();
				theImage = null;
				
				// ImageIcon yields -1 for width and height when the file cannot be loaded, so any
				// value below 1 means failure. For example, a missing file gives -1 by -1 and
				// falls back to 50 by 50 with a warning.
				if(theWidth < 1 || theHeight < 1)
					{
					theErrorOutput.addWarningMessage(theNode.getTreePathAsString(), Translations.getString("Unable_to_load_the_artifact_image"));
					theWidth = theDefaultImageWidth;
					theHeight = theDefaultImageHeight;
					}
				}
				
			// Width and height are set explicitly on the tag from the values chosen above.
			HTMLImage				theImageLink = new HTMLImage(theRelativePath, "");
			theImageLink.setWidth(theWidth);
			theImageLink.setHeight(theHeight);
			
			theGeneratedHTML.append(theImageLink.toString());
			}
		else
			{
			String theErrorMessage = Translations.getString("The_command___{0}___can_only_be_used_with_an_artifact.");
			theErrorMessage = MessageFormat.format(theErrorMessage,  new Object[] {"InsertArtifactImage" });
			throw new RPWCommandException(theErrorMessage);
			}


		printPrePostHTML();
			
		theErrorOutput.displayAssessment();
		}
	}
