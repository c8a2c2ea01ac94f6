/*
 * Expands an Include command into the generated HTML of another library file. buildHTML resolves
 * the parameter under the current file's library root, or under the first root in the shared path
 * map that holds it. It then runs a GeneralCommandFileProcessor over that file and appends the
 * data of every element in the processor's content model. The string constructor leaves the list
 * field null.
 */
package com.bravoria.rpw.html.command.general;

import com.bravoria.rpw.filelibrary.FileLocation;
import com.bravoria.rpw.filelibrary.PathMap;
import com.bravoria.rpw.filelibrary.TagSet;
import com.bravoria.rpw.html.RPWContentModel;
import com.bravoria.rpw.html.RPWListObject;
import com.bravoria.rpw.html.command.BaseRPWCommand;
import com.bravoria.rpw.html.command.RPWCommandException;
import com.bravoria.rpw.html.command.processors.GeneralCommandFileProcessor;
import com.bravoria.rpw.html.command.processors.ProcessHTMLFileException;
import com.bravoria.rpw.utilities.CommonFunctions;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IncludeCommand extends BaseRPWCommand {

	protected TagSet theTagSet = null;
	protected List theListOfCLs = null;

	public IncludeCommand(TagSet pTagSet, List pListOfCLs) {
		super("Include", "");
		theTagSet = pTagSet;
		theListOfCLs = pListOfCLs;
	}

	public IncludeCommand(TagSet pTagSet, String pParameter) {
		super("Include", "");
		super.setParameter(pParameter);
		theTagSet = pTagSet;
	}

	/**
	 * Clears earlier output first, so a repeated build replaces rather than appends.
	 */
	protected void buildHTML() throws RPWCommandException {
		theGeneratedHTML.setLength(0);
		PathMap thePMList = FileLocation.getPathMap();
		String theRootDir = "";
		String theModelName = "";
		String theIncludePath = "";
		theIncludePath = CommonFunctions.formatPath(getParameter());
		theRootDir = theFileNode.getLibraryRoot();
		// The current root's model name is kept unless the search below finds the file elsewhere.
		theModelName = thePMList.getProcessModel(theRootDir);
		File theIncludeFile = new File(theRootDir + File.separator + theIncludePath);
		CommonFunctions.formatPath(theIncludeFile);
		// Example: if "guide/a.htm" is missing under the current root, "<root>/guide/a.htm" is
		// tried for each model in the map, and the first hit sets both the root and the model
		// name.
		if (!theIncludeFile.exists()) {
			// Look for the file in every known process model
			Iterator theKeys = thePMList.keySet().iterator();
			while (theKeys.hasNext()) {
				theModelName = (String) theKeys.next();
				theRootDir = thePMList.get(theModelName);
				theIncludeFile = new File(theRootDir + File.separator + theIncludePath);
				
				if (theIncludeFile.exists()) {
					break;
				}
			}
		
			// Reached with a missing file only when no root holds it; the parameter and the
			// command name fill the message placeholders.
			if (!theIncludeFile.exists()) {
				// return with an error
				String theErrorMessage = Translations.getString("The_file___{0}___referenced_in_the_RPW_{1}_command_does_not_exist._4"); //$NON-NLS-1$
				theErrorMessage = MessageFormat.format(theErrorMessage, new Object[] {getParameter(), "Include" }); //$NON-NLS-1$
				throw new RPWCommandException(theErrorMessage);
		   }

		}

		try {
			GeneralCommandFileProcessor theProcessor =
				new GeneralCommandFileProcessor(theTagSet, this.theListOfCLs);
			String theRelPath = "";
			String theFileName = theIncludePath;
			// Splits at the last platform separator, so "guide/sub/a.htm" gives folder "guide/sub"
			// and file "a.htm"; a bare name gets an empty folder.
			int tmpIdx = theFileName.lastIndexOf(java.io.File.separator);
			if (tmpIdx == -1) {
				theRelPath = "";
			} else {
				theRelPath = theFileName.substring(0, tmpIdx);
				theFileName = theFileName.substring(tmpIdx + 1);
			}
			FileLocation theTempFile =
				new FileLocation(
					11,
					theFileName,
					theRelPath,
					theModelName);
			theProcessor.setRPWDirectory(theRPWDir);
			// Collects every path map key into a local list that shadows the field; this local
			// list, not the constructor's, is what processFile receives.
			Iterator theKeys = FileLocation.getPathMap().getIterator();
			List theListOfCLs = new ArrayList();
			while (theKeys.hasNext()) {
				theListOfCLs.add(theKeys.next());
			}
			theProcessor.processFile(
				theTempFile,
				theNode,
				getOutputDirectory(),
				theFileNode,
				theListOfCLs,
				false,
				theUniqueFileList);
			RPWContentModel theModel = theProcessor.getModel();
			Iterator theContents = theModel.getElements();
			while (theContents.hasNext()) {
				RPWListObject theObject = (RPWListObject) theContents.next();
				theGeneratedHTML.append(theObject.getData());
			}
		} catch (ProcessHTMLFileException phe) {
			// Processing failures are rethrown as command exceptions that carry only the message.
			throw new RPWCommandException(phe.getMessage());
		}
	}
}
