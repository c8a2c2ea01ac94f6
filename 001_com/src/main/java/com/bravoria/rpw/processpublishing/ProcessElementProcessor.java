/*
 * Publishes layout elements into an output directory. HTML files that exist and are not marked
 * failed go through a command processor and are written out, directories are walked with each
 * child published in turn, and other files are copied byte for byte. A unique-file resolver
 * decides whether a file may be published and records a state for each file. A command processor
 * must be set through setCommandProcessor or setGeneralCommandModeOn first; otherwise
 * processElement returns null.
 */
package com.bravoria.rpw.processpublishing;

import com.bravoria.rpw.filelibrary.FileLocation;
import com.bravoria.rpw.filelibrary.TagSet;
import com.bravoria.rpw.html.command.processors.GeneralCommandFileProcessor;
import com.bravoria.rpw.layout.Layout;
import com.bravoria.rpw.layout.LayoutFile;
import com.bravoria.rpw.layout.LayoutNode;
import com.bravoria.rpw.utilities.CommonFunctions;
import com.bravoria.rpw.utilities.IProgress;
import com.bravoria.rpw.utilities.MessageListModel;

import java.io.File;
import java.util.List;

public class ProcessElementProcessor {
	
	private String theOutputDirectory;
	private FileLocation theAppletDir;
	private FileLocation theRPWDir;
	private static final String thePathChecker = new StringBuffer( String.valueOf(File.separator)).append("_").toString();
	private String theRPWPath = "";

	private GeneralCommandFileProcessor theHTMLFileProcessor;
	
	private Layout _Layout;
	private TagSet theTagSet;
	private MessageListModel theMessageLog = MessageListModel.getHandle();
	private UniqueFileListResolver theUniqueFileList;
	private IProgress theFileMonitor = null;
    private LayoutNode theCurrentNodeContext = null;
    private boolean _GeneralCommandMode = false;
    private List theListOfCLs = null;
    private IPublisherCaller thePublisher = null;
    private String theInfoPrefix = "";
    
	
	
	/**
	 * When no resolver is given, one is built from the unformatted output directory and executed
	 * at once, so its file states exist before the first processElement call. The monitor needs to
	 * be non-null, because processElement increments it without a check.
	 */
	public ProcessElementProcessor(TagSet pTagSet, FileLocation pAppletDir, FileLocation pRPWDir, String pOutputDirectory, Layout pLayout, UniqueFileListResolver pUniqueFileList, List pListOfCLs, IProgress pMonitor)	{
		theTagSet = pTagSet;
        _Layout = pLayout;
		theListOfCLs = pListOfCLs;
		theOutputDirectory = CommonFunctions.formatPath(pOutputDirectory);
		theAppletDir = pAppletDir;
		theRPWDir = pRPWDir;
		theHTMLFileProcessor = null;
		if (pUniqueFileList == null) {
			// Create the list here when none was supplied.
			theUniqueFileList = new UniqueFileListResolver(pOutputDirectory, pLayout, pListOfCLs);
			theUniqueFileList.execute();
		}
		else
			theUniqueFileList = pUniqueFileList;
		
		theFileMonitor = pMonitor;	
	}
	
	public String getOutputDirectory() {
		return theOutputDirectory;
	}
	
	/**
	 * The processor must be non-null, because it is told the RPW directory straight away.
	 */
	public void setCommandProcessor(GeneralCommandFileProcessor pProcessor) {
		theHTMLFileProcessor = pProcessor;
		theHTMLFileProcessor.setRPWDirectory(theRPWDir);
	}
	
	/**
	 * Keeps the publisher's current status as the prefix that processElement adds each file's
	 * relative path to.
	 */
	public void setPublisherCaller(IPublisherCaller pPublisher) {
		thePublisher = pPublisher;
		theInfoPrefix = pPublisher.getStatusString();
	}
	
	/**
	 * Needs a command processor to be set, since it calls clean on it before dropping it.
	 */
	public void clean() {
		theTagSet = null;
		_Layout = null;
		theOutputDirectory = null;
		theAppletDir = null;
		theHTMLFileProcessor.clean();
		theHTMLFileProcessor = null;
		theUniqueFileList = null;
	}
	
	public File processElement(FileLocation pFile, LayoutNode pNode)  {
		return processElement(pFile, pNode, thePublisher);
	}
	
	/**
	 * The early returns come in this order: no processor, a suppressed LayoutFile, then a file the
	 * resolver rejects. None of them increments the monitor or changes the file state.
	 */
	public File processElement(FileLocation pFile, LayoutNode pNode, IPublisherCaller pPublisher)  {
		File result = null;
		
		if (theHTMLFileProcessor == null) {
			return null; // No processor defined
		}
		
		if (pNode instanceof LayoutFile) {
			LayoutFile theLayoutFile = (LayoutFile)pNode;
			if (theLayoutFile.isSuppressed()) {
				return null;
			}
		}
		
		if (!canProcessFile(pFile)) {
			return null;
		}
		
		// pFile is the name of file with full path 
		// set against it.

		File thePath = new File(pFile.getAbsolutePath());
		if (pPublisher != null) {
			// The stored prefix is replaced only when the status no longer starts with it. With
			// prefix "Publishing", the status "Publishing (a.html)" keeps that prefix, so the next
			// file shows "Publishing (b.html)" rather than a nested suffix.
			if (!pPublisher.getStatusString().startsWith(theInfoPrefix)) {
				theInfoPrefix = pPublisher.getStatusString();
			}
			pPublisher.setStatusString( new StringBuffer(String.valueOf(theInfoPrefix)).append(" (").append(pFile.getRelativePath()).append(")").toString());
		}
		
		// Existing HTML files not already marked as failed (state 3) are run
		// through the command processor; everything else is copied or recursed.
		if (		((pFile.getFileName().endsWith(".htm")) ||
					(pFile.getFileName().endsWith(".html"))) 
					&&
					(thePath.exists())
					&&
					(theUniqueFileList.getFileState(pFile) != 3) ) {

				try {
					theHTMLFileProcessor.setLayoutFileReference(pFile);
					theHTMLFileProcessor.processFile(pFile, pNode, theOutputDirectory, pFile, theListOfCLs, false, theUniqueFileList);
					if (theHTMLFileProcessor.canOutputFile()) {
						// The output path is the output directory, a separator, and the file's
						// path relative to its library.
						File theOutputFile = new File(new StringBuffer( String.valueOf(theOutputDirectory)).append(File.separator).append(pFile.getRelativePath()).toString());
						theHTMLFileProcessor.writeToFile(theOutputFile);
						result = theOutputFile;
					}
					// Clear contents to allow for next file
					theHTMLFileProcessor.clearModel();
				} catch (Exception phe) {
					System.out.println( new StringBuffer("ProcessElementProcessor.processElement(): ").append(phe.getMessage()).toString());
					// Mark the file as failed (state 3)
					theUniqueFileList.setFileState(pFile, 3, true);
					// Writes three warning lines: the node's tree path, then the relative path
					// indented, then the message indented further. A translated fallback is used
					// when the exception has no message.
					theMessageLog.addWarningMessage(pNode.getTreePathAsString());
					theMessageLog.addWarningMessage(new StringBuffer("    ").append(pFile.getRelativePath()).toString());
					String theErrorMsg = phe.getMessage();
					if (theErrorMsg == null)
						theErrorMsg = Translations.getString("Unable_to_determine_error_condition_7");
					
					theMessageLog.addWarningMessage(new StringBuffer("        ").append(theErrorMsg).toString());
				}
		
		} else {
			if (thePath.isDirectory()) {
				// Recurse the directory
				File[] theFileList = thePath.listFiles();
				for (int idx = 0; idx < theFileList.length; idx++) {
					String theTempPath = theFileList[idx].getAbsolutePath();
					// Cutting off the library root leaves a path that starts with a separator. For
					// example, root "/lib" and child "/lib/img/a.gif" give "/img/a.gif", so the
					// marker is 4, the relative path is "/img" and the file name is "a.gif".
					theTempPath = theTempPath.substring(pFile.getLibraryRoot().length()); // Should be + 1 but leave out because it loses the slash
					String theRelPath = "";
					String theFilename = "";
					int marker = theTempPath.lastIndexOf(File.separator);
					if (marker > -1) {
						theRelPath = theTempPath.substring(0, marker);
						theFilename = theTempPath.substring(marker+1);
						// Location type 11: relative path plus file name
						FileLocation theNewFile = new FileLocation(11, theFilename, theRelPath, pFile.getProcessModelName());
						// Recursion uses the two-argument overload, so children report status
						// through the stored publisher, not pPublisher.
						processElement(theNewFile, pNode);
					}
				}
			} else {

				File theOutputFile = new File(new StringBuffer( String.valueOf(theOutputDirectory)).append(File.separator).append(pFile.getRelativePath()).toString());
				
				// Copy the file
				CommonFunctions.byteFileCopy(thePath,theOutputFile);

				result = theOutputFile;

			}
		}

		// This runs once for each element that passes the early returns, including directories and
		// files whose processing threw.
		theFileMonitor.increment();
		// Mark the file as published (state 2)
		theUniqueFileList.setFileState(pFile, 2, true);

		return result;
    }

	private boolean canProcessFile(FileLocation pFile) {
		
		// In general command mode, directories are always allowed so their contents can be walked.
		// Everything else is left to the resolver's canPublish.
		if (_GeneralCommandMode) {
			File theTempFile = new File(pFile.getAbsolutePath());
			if (theTempFile.isDirectory()) {
				return true;
			}
		}
		
		return theUniqueFileList.canPublish(pFile);
	}
	
	public void setGeneralCommandModeOn() {
		_GeneralCommandMode = true;
		
		// Builds a fresh processor from the current tag set and CL list, and hands it the RPW
		// directory through setCommandProcessor.
		GeneralCommandFileProcessor theGeneralProcessor = new GeneralCommandFileProcessor(theTagSet, theListOfCLs );
		setCommandProcessor(theGeneralProcessor);
	}
	
	public void setGeneralCommandModeOff(GeneralCommandFileProcessor pProcessor) {

		// The caller's processor is installed before the flag is cleared.
		setCommandProcessor(pProcessor);
		_GeneralCommandMode = false;
	}
	
	public boolean getGeneralCommandMode() {
		return _GeneralCommandMode;
	}
}
