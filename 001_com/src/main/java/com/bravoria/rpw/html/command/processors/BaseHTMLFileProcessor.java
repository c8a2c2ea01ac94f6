package com.bravoria.rpw.html.command.processors;

import com.bravoria.rpw.environment.RPWConfiguration;
import com.bravoria.rpw.environment.UserPreferences;
import com.bravoria.rpw.filelibrary.FileLocation;
import com.bravoria.rpw.filelibrary.TagSet;
import com.bravoria.rpw.html.RPWContentModel;
import com.bravoria.rpw.html.RPWHTMLFile;
import com.bravoria.rpw.html.RPWHTMLFileException;
import com.bravoria.rpw.html.RPWHyperlinkProcessor;
import com.bravoria.rpw.html.RPWListObject;
import com.bravoria.rpw.html.command.BaseRPWCommand;
import com.bravoria.rpw.layout.LayoutNode;
import com.bravoria.rpw.processpublishing.UniqueFileListResolver;
import com.bravoria.rpw.utilities.MessageListModel;

import java.io.File;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * This class is responsible for processing HTML files containing RPW
 * command tags.  The process involves reading the HTML file that
 * contains RPW commands and to substitute the RPW commands with the
 * processed command information.
 *
 * @see         processFile
 */
public class BaseHTMLFileProcessor
{
	private RPWHTMLFile theHTMLFile; // to represent a file on disk
	private RPWContentModel theNewModel; // to represent a new model
	/**
	 * Both encodings default to the JVM default until the setters run, and the setters also pass
	 * the new value to theHTMLFile.
	 */
	private String theContentLibraryEncoding = System.getProperty("file.encoding");
	private String thePublishedWebsiteEncoding = System.getProperty("file.encoding");
	private MessageListModel theMessageLog = MessageListModel.getHandle();

	// The following are used to process the command.
	protected TagSet theTagSet;
	protected RPWCommandProcessor theCP;
	protected FileLocation theFileLocation;
	protected FileLocation _RPWDir;
	/**
	 * This is the list given at construction, which commands registered at init use; processFile
	 * passes its own list to the link processor.
	 */
	protected List theListOfCLs = null;

	public BaseHTMLFileProcessor(TagSet pTagSet, int pInitSizeOfCommands, List pListOfCLs)
	{
		theFileLocation = null;
		theHTMLFile = new RPWHTMLFile();
		theHTMLFile.setInputEncoding(theContentLibraryEncoding);
                theHTMLFile.setOutputEncoding(thePublishedWebsiteEncoding);
		theTagSet = pTagSet;
		theCP = new RPWCommandProcessor(pInitSizeOfCommands, pTagSet);
		theListOfCLs = pListOfCLs;
		// This is called from the constructor, so a subclass override runs before the subclass's
		// own fields are initialized. It may only use the fields assigned above.
		initializeRPWCommandProcessor();
	}

	public void setRPWDirectory(FileLocation pPath)
	{
		_RPWDir = pPath;
	}

	/**
	 * pFile must not be null. processFile calls this for every file it handles.
	 */
	public void setLayoutFileReference(FileLocation pFile)
	{
		theFileLocation = pFile;
		theHTMLFile.setFile(new File(pFile.getAbsolutePath()));
	}

	public void setContentLibraryEncoding(String pValue)
	{
		theContentLibraryEncoding = pValue;
		theHTMLFile.setInputEncoding(theContentLibraryEncoding);
	}


	public void setPublishedWebsiteEncoding(String pValue)
	{
		thePublishedWebsiteEncoding = pValue;
		theHTMLFile.setOutputEncoding(thePublishedWebsiteEncoding);
	}
	
	public String getContentLibraryEncoding()
	{
		return theContentLibraryEncoding;
	}

	public String getPublishedWebsiteEncoding()
	{
		return thePublishedWebsiteEncoding;
	}


	public void setLeaveUnrecognizedCommand(boolean pValue)
	{
		theCP.setLeaveUnrecognizedCommand(pValue);
	}

	public boolean leaveUnrecognizedCommand()
	{
		return theCP.leaveUnrecognizedCommand();
	}


	protected void initializeRPWCommandProcessor()
	{}

	
	public void addRPWCommand(BaseRPWCommand pCommand) throws RPWCommandProcessorException
	{
		theCP.addRPWCommand(pCommand);
	}

	/**
	 * This method is to process HTML layout file given by pFile.  It goes
	 * through the elements of the HTML file's model and finds RPW command tags.
	 * Once an RPW command tag is found, it calls
	 * RPWCommandProcessor.processRPWCommandString() to process the RPW
	 * command string.
	 *
	 * @param   pFile	is the file to process.
	 * @param   pParentNode	is the LayoutNode in the layout tree.
	 * @param   pOutputDirectory is the output directory for output files.
	 * @param   pFileContext is the FileLocation object to the element file
	 *			where the file is located.
	 * @param   pListOfCLs is a List object to the current list of
	 *			CategoryLibraries in this current RPWDirectory.
	 */
	 public void processFile(
	 	FileLocation pFile, 
	 	LayoutNode pParentNode, 
	 	String pOutputDirectory, 
	 	FileLocation pFileContext, 
	 	List pListOfCLs, boolean pDisableHyperlinkProcessing,
        UniqueFileListResolver pUniqueFileList)
	 throws ProcessHTMLFileException
	 {
		// A page with no commands never touches the delete flag. Without this reset, a true flag
		// left by the previous file would stop this page from being written.
		theCP.resetDeleteHTMLPageState();
   		UserPreferences up = UserPreferences.getInstance();
        
		setLayoutFileReference(pFile);

		LayoutNode theParentNode = pParentNode;
		// With no context given, links and commands resolve against the layout file itself.
		if (pFileContext == null) pFileContext = pFile;
		String theParamResourceFolder = "";
		theParamResourceFolder = new StringBuffer()
			.append(pFile.getLibraryRoot())
			.append(File.separator)
			.append("rpw")
			.toString();

   		try
   		{
   			boolean processHyperlinkLocal = up.getRelativeLink();
  			boolean processHyperlinkExternal = up.getExternalLink();
  			RPWConfiguration theConfiguration = RPWConfiguration.getHandle();

   			RPWHyperlinkProcessor theLinkProcessor = new RPWHyperlinkProcessor(
   				"",
				pOutputDirectory,
   				pFileContext,
   				pListOfCLs,
                pUniqueFileList
   			);
   			theLinkProcessor.setElementModifier(theConfiguration.getElementModifier());
   			theLinkProcessor.setModifyModelElementsPresentationName(
                            theConfiguration.changePresentationName());

		// Exclusion entries are keyed by the context file's relative path, not by pFile.
		Hashtable theExclusionTable = theConfiguration.getExcludedFilesFromProcessingLinks();
		String theFileName = pFileContext.getRelativePath();
		String theExValue = (String) theExclusionTable.get(theFileName);


   			// Link processing is off if both link checks are off in preferences, or the file has
   			// any entry in the exclusion table, or the caller asked for it. Forcing the flag to
   			// true also makes the loop below skip the link processor.
   			if((!processHyperlinkExternal && !processHyperlinkLocal) || (theExValue != null) || pDisableHyperlinkProcessing)
   			{
   				// Indicates that we do not need to process hyperlinks
				theHTMLFile.setIgnoreHyperlink(true);
				// Also, indicate that whenever the hyperlink processor is called that we are not
                                // processing them.
                                theLinkProcessor.setCheckExternalLink(false);
                                theLinkProcessor.setCheckLocalLink(false);
                                // Set this to true so that the loop below will not
                                // call the hyperlink processor to process hyperlinks
                                pDisableHyperlinkProcessing = true;
   			}
   			else
   			{
   				// Here, reset the ignore variable to make sure that we are processing hyperlink.
   				theHTMLFile.setIgnoreHyperlink(false);
                                theLinkProcessor.setCheckExternalLink(processHyperlinkExternal);
                                theLinkProcessor.setCheckLocalLink(processHyperlinkLocal);
   			}

			// Start processing the file
			// Since all we need to do here is to replace \rpw commands with
			// some other string, we can use RPWHTMLFile class to handle the
			// file read, the processing of other text, and finally write
			// the string out to a file. The RPWCommandProcessor class will
			// perform string substitution on RPW command tags.
			theHTMLFile.buildModel();

			// Get the model so that we can retrieve the line one by one
			RPWContentModel theModel = theHTMLFile.getModel();

			// get the iterator so we can loop through
			Iterator modelFiles = theModel.getElements();

			// Start a new content model
			theNewModel = new RPWContentModel();
			// An object to hold commands and data
			//
			String theGeneratedHTML = "";

			while (modelFiles.hasNext())
			{
				RPWListObject theObject = (RPWListObject) modelFiles.next();
				// HTML text goes through the link processor only when link processing is still on.
				// A failure here is reported but does not stop the page.
				if (!pDisableHyperlinkProcessing && theObject.isHTMLContent() &&
					(processHyperlinkLocal == true || processHyperlinkExternal == true))
				{
					// process the hyperlink
					theLinkProcessor.setHTMLText(theObject.getData());
					// If this fails, the object keeps its unprocessed text, is still copied to the
					// new model, and three warning lines are logged.
					try
					{
						// Get the hyperlink-processed string
						String theProcessedHTML = theLinkProcessor.processHTML();

						// Replace the object's data string
						theObject.setData(theProcessedHTML);

					}
					catch(RPWHTMLFileException rhe)
					{
						// This is not a fatal error and we should continue processing.
						// Report in the warning log the error message.
						// This is a warning message, and is added to the message list.
						theMessageLog.addWarningMessage(new StringBuffer(Translations.getString("Layout_Path_>_6")).append(pParentNode.getTreePathAsString()).toString());
						theMessageLog.addWarningMessage(new StringBuffer("\t").append(Translations.getString("_tFile_Path_>_7")).append(pFileContext.getAbsolutePath()).toString());
						theMessageLog.addWarningMessage(new StringBuffer("\t\t").append(rhe.getMessage()).toString());
					}

					// Store the object tp the new model
					theNewModel.add(theObject, false);
				}
				else if (!theObject.isRPWCommand())
				{
					// We really don't care.  The item is not an RPW command.
					// Copy the object to the new model.
					theNewModel.add(theObject, false);
				}

				// ready to process
				else
				{
					try
					{
						// Generate the HTML text for the RPW command.
						// Note that theGeneratedHTML may be null.	We need to handle this issue
						// below
						theGeneratedHTML = theCP.processRPWCommandString(
							theObject,
							pFileContext,
							theParentNode,
							pOutputDirectory,
                            pUniqueFileList);

						// If the generated HTML is null, keep the original object;
						// otherwise add a new RPWListObject with the generated HTML
						if (theGeneratedHTML == null)
						{
							// A null result means the command was unrecognized and is to be left
							// as is, so the original tag object is kept.
							theNewModel.add(theObject, false);
						}
						else
						{
							RPWListObject theNewObject = new RPWListObject(theGeneratedHTML);

							// Add this newObject to the Model
							theNewModel.add(theNewObject, false);
						}

						// Now, query the state of delete file and see if we need to continue
						if (theCP.getDeleteHTMLPageState() == true)
						{
							// Objects after this one are dropped. The shortened model is still
							// installed below, but canOutputFile then returns false, so
							// writeToFile skips it.
							break; // leave the loop, the page will not be written
						}

					}
					catch (RPWCommandProcessorException rcp)
					{
						// Diplay exception
						theMessageLog.addWarningMessage(new StringBuffer(Translations.getString("Layout_Path_>_9")).append(pParentNode.getTreePathAsString()).toString());
						theMessageLog.addWarningMessage(new StringBuffer("\t").append(Translations.getString("_tFile_Path_>_10")).append(pFileContext.getAbsolutePath()).toString());
						theMessageLog.addWarningMessage(new StringBuffer("\t\t").append(rcp.getMessage()).toString());

						// This is not fatal and we should continue with the command.
						// Add a blank line to replace the current command.
	 	  				// Create a new RPWListObject and add it to the model
						RPWListObject theNewObject = new RPWListObject(" ");
						// A failing command becomes a single space and processing continues with
						// the next object.
						theNewModel.add(theNewObject, false);
					}
				}
			}

			// Finally, reset the model
			theHTMLFile.setModel(theNewModel);

			// clean up :)
			theModel = null;
			theLinkProcessor = null;
			theExclusionTable = null;

			theNewModel = null;
		}
   		catch (RPWHTMLFileException rpe)
   		{
   			// Link and command failures inside the loop are only logged. Any other
   			// RPWHTMLFileException ends processing, and only its message is kept.
   			throw new ProcessHTMLFileException(rpe.getMessage());
   		}


	}


	/**
	 * This method returns a flag to indicate whether or not the
	 * processed output HTML file should be written out.  TRUE means yes.
	 */
	public boolean canOutputFile()
	{
		// This reflects the last processFile call. It stays true unless a command asked for the
		// page to be deleted.
		return !theCP.getDeleteHTMLPageState();
	}

	/**
	 * Write the out the processed HTML file.
	 */
	 public void writeToFile(File pPath) throws RPWHTMLFileException
	 {
		// When the page is marked for deletion, this returns without writing and without an error.
		if (canOutputFile())
		{
			theHTMLFile.publishToFile(pPath);
		}
	 }

	/**
	 * The objective of this method is to return the output model.
	 */
	public RPWContentModel getModel()
	{
		return theHTMLFile.getModel();
	}


	/*
	 * This method is to clear the RPWContentModel of this file processor.
	 */
	public void clearModel()
	{
		theNewModel = null;
		theHTMLFile.clearModel();
	}


	/*
	 * This method is to allow correct removal of HTMLFileProcessor.
	 */
	public void clean()
	{
		// After this the processor cannot be reused; any later call that reaches theCP or
		// theHTMLFile throws NullPointerException.
		theHTMLFile = null;
		theNewModel = null;
		theMessageLog = null;
		theCP.clean();
		theCP = null;
	}
}
