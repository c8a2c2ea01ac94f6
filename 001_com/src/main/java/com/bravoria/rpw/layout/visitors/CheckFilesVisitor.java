package com.bravoria.rpw.layout.visitors;

import com.bravoria.rpw.abstractelements.ProcessClass;
import com.bravoria.rpw.abstractelements.ProcessComponent;
import com.bravoria.rpw.abstractelements.ProcessOperation;
import com.bravoria.rpw.compositetree.CompositeIndicator;
import com.bravoria.rpw.compositetree.CompositeNode;
import com.bravoria.rpw.compositetree.CompositeVisitor;
import com.bravoria.rpw.filelibrary.FileLocation;
import com.bravoria.rpw.layout.LayoutFolder;
import com.bravoria.rpw.layout.LayoutNode;
import com.bravoria.rpw.utilities.IProgress;

import java.io.File;
import java.util.Iterator;

/**
 * A Visitor class used to detect file referencing errors or missing files.
 * This visitor does not fix broken file references.
 */
public class CheckFilesVisitor extends DefaultLayoutVisitor
{
	private IProgress theProgBar = null;
	/**
	 * Static, so setExtensiveMode affects every instance. When true, a layer with a valid
	 * description reference also has its presentation name refreshed.
	 */
	private static boolean extensiveMode = true;
	
	/**
	 * Clears all existing file indicators under the passed in node.
	 */
	private class ClearFileIndicatorsVisitor extends CompositeVisitor
	{
		ClearFileIndicatorsVisitor()
		{	
		}
		
		public void visitNode(CompositeNode theNode)
		{
			// Indicator nodes are skipped and not cleared themselves.
			if (theNode instanceof CompositeIndicator)
			{
				return;
			}
	    	// Clear any existing file indicators
			CompositeNode.SelectedChildList childList = theNode.new SelectedChildList(FileIndicator.class);
			Iterator indicators = childList.iterator();
			while (indicators.hasNext())
			{
				FileIndicator indicator = (FileIndicator) indicators.next();
				theNode.removeChild(indicator);
			}
		}
	}
	
	/**
	 * Constructor used to clear all file related indicator nodes from the tree and
	 * re-create them.
	 * @param layoutRoot Root of the layout tree that we will be checking
	 * @param pProgBar The progress bar used to display the progress of the check.
	 */
	public CheckFilesVisitor(CompositeNode layoutRoot, IProgress pProgBar)
	{
		// Clearing happens at construction, so each check starts without the indicators of an
		// earlier run. The tree is walked here and again when this visitor is accepted.
		layoutRoot.acceptVisitor(new ClearFileIndicatorsVisitor()); 
		
		theProgBar = pProgBar;
	}
	
	/**
	 * Constructor used to clear all file related indicator nodes from the tree and
	 * re-create them.
	 * @param layoutRoot Root of the layout tree that we will be checking
	 */
	public CheckFilesVisitor(CompositeNode layoutRoot)
	{
		layoutRoot.acceptVisitor(new ClearFileIndicatorsVisitor());
	}
	
	/**
	 * Layout node that is used to indicate that there is an missing/invalid file
	 * reference or something is wrong with a file in the specified node.
	 */
	public static class FileIndicator extends CompositeIndicator
	{
		public FileIndicator(String messageText)
		{
			super(messageText);
		}
	}
	
	public static class MissingDescriptionFileIndicator extends FileIndicator
	{
		public MissingDescriptionFileIndicator()
		{
			super(Translations.getString("LAYOUT_VISITORS_1"));
		}
	}
	
	public static class InvalidDescriptionFileIndicator extends FileIndicator
	{
		public InvalidDescriptionFileIndicator()
		{
			super(Translations.getString("LAYOUT_VISITORS_2"));
		}
	}

	public static class MissingFileReferenceIndicator extends FileIndicator
	{
		public MissingFileReferenceIndicator()
		{
			super(Translations.getString("LAYOUT_VISITORS_3"));
		}
	}
	
	public static class MissingBrowserIconFileIndicator extends FileIndicator
	{
		public MissingBrowserIconFileIndicator()
		{
			super(Translations.getString("LAYOUT_VISITORS_4"));
		}
	}
	
	public static class InvalidFileReferenceIndicator extends FileIndicator
	{
		public InvalidFileReferenceIndicator()
		{
			super(Translations.getString("LAYOUT_VISITORS_5")); //$NON-NLS-1$
		}
	}

	public void visitLayoutNode(CompositeNode theLayoutNode)
	{
		// The progress bar is optional, and the one-argument constructor leaves it null. Every
		// visited node counts, including nodes that are not layers.
		if (theProgBar != null)
		{
			theProgBar.increment();
		}
		
		LayoutNode theNode = (LayoutNode) theLayoutNode;
		
		// If this is not a layer then skip checking
		if(!theNode.getLayer())
		{
			return;
		}

		// Check for a Browser Icon file
		if (theNode.hasBrowserIcon() && !isValidFileLocation(theNode.getBrowserIcon()))
		{
			theNode.insertIndicator(new MissingBrowserIconFileIndicator());
		}
		
		// Check to see if we have a description file reference
		if (theNode.hasFileReference())
		{
			if (!isValidFileLocation(theNode.getReferencedFileLocation()))
			{
				theNode.insertIndicator(new InvalidDescriptionFileIndicator());
			}
			else if (extensiveMode)
			{
				theNode.refreshPresentationName();	
			}
		}
		else if((theLayoutNode instanceof LayoutFolder) ||
				(theLayoutNode instanceof ProcessComponent))
		{
			// leave as it is w/o indicator
		}
		else if (theNode instanceof ProcessClass && 
				 ((ProcessClass)theNode).hasContributorAssociation())
		{
			// leave as it is w/o indicator
		} 
		else if ((theNode instanceof ProcessOperation) && 
					((ProcessOperation)theNode).isContributingOperation())
		{
			// leave as it is w/o indicator
		}
		else
		{
			theNode.insertIndicator(new MissingDescriptionFileIndicator());
		}
	}
		 
	// Metadata check; currently always passes.
	private boolean hasProperMetaData(LayoutNode pNode)
	{
		return true;
	}
	
	/**
	 * Only existence is tested, so a directory at that path also passes.
	 */
	private boolean isValidFileLocation(FileLocation fileLocation)
	{
		File tmpFile = new File(fileLocation.getAbsolutePath());
		return tmpFile.exists();
	}
	
	public static void setExtensiveMode(boolean pValue)
	{
		extensiveMode = pValue;
	}
}
