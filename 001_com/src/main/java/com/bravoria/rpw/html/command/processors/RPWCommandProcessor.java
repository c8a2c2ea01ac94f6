package com.bravoria.rpw.html.command.processors;

import com.bravoria.rpw.filelibrary.FileLocation;
import com.bravoria.rpw.filelibrary.TagSet;
import com.bravoria.rpw.html.RPWListObject;
import com.bravoria.rpw.html.command.IRPWCommand;
import com.bravoria.rpw.html.command.RPWCommandException;
import com.bravoria.rpw.layout.LayoutNode;
import com.bravoria.rpw.processpublishing.UniqueFileListResolver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *
 * RPWCommandProcessor is a class responsible for processing RPW 
 * command strings.  See the HTML file processor class -
 * BaseHTMLFileProcessor - for more information.
 *
 */
 
public class RPWCommandProcessor
{
	// Create an instance variable for the list of RPW commands
	List theRPWCommandClass;

	// This variable is used to decide whether or not we should
	// delete the current HTML file
	boolean theDeleteHTMLPageState = false;

	// This variable is used to decide what to do with command
	// if the command is not recognized.	By default, we shall
	// not leave unrecognized commands alone.
	boolean leaveUnrecognizedCommand = false;
	
	// This variable is used to store the tags used to filter
	// commands that carry variant tags
	TagSet theTags = new TagSet();

   /**
    *
    * Constructor.
    */

	public RPWCommandProcessor(int pCommandSize, TagSet pTags)
	{
		// pCommandSize only sets the initial capacity; more commands can be added.
		theRPWCommandClass = new ArrayList(pCommandSize);
		theTags = pTags;
	}

	/**
	 * This method is to return the state of theDeleteHTMLPageState.
	 * TRUE means delete.
	 */
	public boolean getDeleteHTMLPageState()
	{
		return theDeleteHTMLPageState;
	}

	public void resetDeleteHTMLPageState()
	{
		theDeleteHTMLPageState = false;
	}

	/**
	 * This method sets the value for leaveUnrecognizedCommand.  Setting
	 * to true means the RPWCommandProcessor will leave the command text
	 * "as is" instead of throwing an exception.
	 */
	public void setLeaveUnrecognizedCommand(boolean pValue)
	{
		leaveUnrecognizedCommand = pValue;
	}

	/**
	 * This method returns the variable leaveUnrecognizedCommand
	 */
	public boolean leaveUnrecognizedCommand()
	{
		return leaveUnrecognizedCommand;
	}

	/**
	 * This method is responsible for adding a new IRPWCommand class
	 * to this object's list of RPWCommand classes.
	 *
	 * @param   pCommand is the command to be added.
	 *
	 * NOTE: this method returns a boolean value instead of throwing
	 * an Exception to indicate success or failure.  It returns false
	 * if a similar command is already in the list.
	 */
	public boolean addRPWCommand(IRPWCommand pCommand)
	{
		// Linear scan; a command similar to one already listed is rejected, and the call returns
		// false.
		Iterator theCommands = theRPWCommandClass.iterator();

		while (theCommands.hasNext())
		{
			IRPWCommand theTmpCommand = (IRPWCommand) theCommands.next();

			// If this command has already exists, we just return
			if (theTmpCommand.isSimiliar(pCommand))
			{
				return false;
			}
		}

		theRPWCommandClass.add(pCommand);
		return true;
	}

   /**
    * This method loops through its RPWCommand and sees which command
    * can handle the input string.	 Once it finds the handler, then
    * it immediately calls the command object to process the input text.
    *
    * @param  pRPWCommand is an RPWListObject object that contains
    *					both label and data parts of the command string.
    * @param  pFile is a FileLocation object to the current source
    *					HTML file.
    * @param  pNode is the LayoutNode that contains this object.
    * @param	pOutputDirectory is the name of the temporary output
    *					directory where the pre-processed and processed
    *					files are stored.  This information is needed
    *					if any work needs to be done for some commands 
    *					(e.g. caption).
    */
	public String processRPWCommandString(
		RPWListObject pRPWCommand, 
		FileLocation pFile,
		LayoutNode pNode, 
		String pOutputDirectory, UniqueFileListResolver pUniqueFileList)
   throws RPWCommandProcessorException
	{
		String theCommandString = pRPWCommand.getLabel();
		String theCommandParameter = pRPWCommand.getData();

		Iterator theRPWCommands = theRPWCommandClass.iterator();
		IRPWCommand theRPWCommand = null;

		// Hmmm, let's not rely on throwing exceptions with Iterator as an indication that we
		// have reached the end of this.	Let's instead use a flag variable
		boolean matchFound = false;
	
		// The first command in registration order whose command string matches wins.
		while (theRPWCommands.hasNext())
		{
			theRPWCommand = (IRPWCommand) theRPWCommands.next();
			if(theRPWCommand.containsCommandString(theCommandString))
			{
				matchFound = true;
				break;
			}
		}

		// No luck finding a command in the Iterator
		if (!matchFound)
		{
			// If we are told to leave unrecognized commands alone, return null;
			// otherwise throw an exception
			if (leaveUnrecognizedCommand)
			{
				// A null return tells the caller to keep the original tag object unchanged.
				return null;
			}
	
			else
			{
				throw new RPWCommandProcessorException("\""+ 
					theCommandString + "\"" 
					+ " - " 
					+ "Unrecognized RPW command");
			}
		}
		
		// We have successfully located the appropriate RPWCommand object
		try
		{
			// Command objects are shared across calls and keep state, so every setter must run
			// each time to stop values carrying over from the previous command.
			theRPWCommand.setParameter(theCommandParameter);
			theRPWCommand.setOutputDirectory(pOutputDirectory);
			theRPWCommand.setNode(pNode);
			theRPWCommand.setFileReference(pFile);
			theRPWCommand.setUniqueFileList(pUniqueFileList);
			
			// set the attributes 
			theRPWCommand.setAttributes(pRPWCommand.getAttributeTable());

			// need to check this command to see which tags it takes in
			String theGenString = "";
			// If the command has selected variant tags, it produces output only when the
			// processor's tags have an active match. A command with no tags always runs.
			TagSet theCmdTags = theRPWCommand.getVariantTags();

			// A check - to see if this command has any tags.
			Iterator theSelTags = theCmdTags.selectedTags();

			// OK, first of all check to see if this command has any tags as filters.
			// If so, then we must process this command under active_match.
			if (theSelTags.hasNext())
			{
				// An empty string, unlike null, makes the caller replace the tag with nothing.
				if (theTags.hasActiveMatch(theCmdTags)) theGenString = theRPWCommand.getGeneratedHTML();
				else theGenString = "";
			}

			// The command has no tag so just process it anyway
			else
			{
				theGenString = theRPWCommand.getGeneratedHTML();
			}

			// After we have retrieved the string, we need to see if the delete
			// HTML page flag is on.  If so, then we need to set the local variable
			// to that flag, and also turn off the flag in the RPWCommand object.
			boolean theTempState = theRPWCommand.getDeleteHTMLPageStatus();
			// The state is overwritten on every call, not accumulated. The caller stops at the
			// first true.
			theDeleteHTMLPageState = theTempState;
			// Clear the command's own flag so the next page that uses this shared command starts
			// with false.
			theRPWCommand.setDeleteHTMLPage(false);

			// Note that this GeneratedHTML is stored in theRPWCommand object
			// and also is returned here
			return theGenString;
		}

		catch (RPWCommandException rce)
		{
			// Simply translate rce to a RPWCommandProcessorException
			// but just state the error message.
			throw new RPWCommandProcessorException(rce.getMessage());
		}
	}
	
	/*
	 * This method is to clean up this class to prepare for (user) deletion.
	 */
	public void clean()
	{
		// After this, adding or processing a command throws NullPointerException.
		theRPWCommandClass = null;
	}	
}
