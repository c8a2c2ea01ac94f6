/*
 * Registers the general set of RPW commands on the command processor that BaseHTMLFileProcessor
 * builds, so each command tag found while a file is processed is matched against them. The base
 * constructor calls the registration hook only after it has set the tag set and the category
 * library list, and two of the commands here take those values.
 */
package com.bravoria.rpw.html.command.processors;

import com.bravoria.rpw.filelibrary.TagSet;
import com.bravoria.rpw.html.command.InsertCheckpointCommand;
import com.bravoria.rpw.html.command.InsertChildWorkflowDetailList;
import com.bravoria.rpw.html.command.InsertConceptCommand;
import com.bravoria.rpw.html.command.InsertGuidelineCommand;
import com.bravoria.rpw.html.command.InsertMoreInfoCommand;
import com.bravoria.rpw.html.command.InsertReportCommand;
import com.bravoria.rpw.html.command.InsertTemplateCommand;
import com.bravoria.rpw.html.command.general.IncludeCommand;
import com.bravoria.rpw.html.command.general.InsertConfigurationDescriptionCommand;
import com.bravoria.rpw.html.command.general.InsertConfigurationReasonCommand;
import com.bravoria.rpw.html.command.general.InsertHyperLink;
import com.bravoria.rpw.html.command.general.InsertPresentationName;
import com.bravoria.rpw.html.command.general.InsertPublishedElementsCommand;
import com.bravoria.rpw.html.command.general.InsertRelativePath;
import com.bravoria.rpw.html.command.general.InsertTemplateFileName;
import com.bravoria.rpw.html.command.general.MetaData;
import com.bravoria.rpw.html.command.general.PlaceHolder;
import com.bravoria.rpw.html.command.general.PresentationNameCommand;
import com.bravoria.rpw.html.command.general.TagContentProcessor;
import com.bravoria.rpw.html.command.general.WarningCommand;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses that override the hook with an empty body register none of these commands.
 */
public class GeneralCommandFileProcessor extends BaseHTMLFileProcessor
{

	public GeneralCommandFileProcessor(TagSet pTagSet, List pListOfCLs)
	{
		// Fifteen is only the starting capacity of the command list; the twenty commands
		// registered below make the list grow.
		super(pTagSet, 15, pListOfCLs);
	}

	public GeneralCommandFileProcessor(TagSet pTagSet, int pInitCmdListSize, List pListOfCLs)
	{
		super(pTagSet, pInitCmdListSize, pListOfCLs);
	}

	/**
	 * The file and root library arguments are not kept, and an empty category library list is
	 * passed on, so IncludeCommand receives an empty list.
	 */
	public GeneralCommandFileProcessor(String pFile, String pRootLibrary, TagSet pTagSet)
	{
		super(pTagSet, 15, new ArrayList());
	}


	/**
	 * RPWCommandProcessor skips any command similar to one already listed and uses the first
	 * command whose string matches, so this registration order sets priority. Duplicates are
	 * dropped without notice because the returned flag is ignored.
	 */
	protected void initializeRPWCommandProcessor()
	{
		// If any addRPWCommand call throws, the remaining commands are not registered and the
		// exception is discarded.
		try
		{
			InsertHyperLink theHyperLinkCommand = new InsertHyperLink();
			InsertRelativePath theRelativePath = new InsertRelativePath();
			InsertTemplateFileName theTemplateCommand = new InsertTemplateFileName();
			PlaceHolder thePlaceHolder = new PlaceHolder();
			MetaData theMetaDataCommand = new MetaData();

			addRPWCommand(theHyperLinkCommand);
			addRPWCommand(theRelativePath);
			addRPWCommand(theTemplateCommand);
			addRPWCommand(thePlaceHolder);
			addRPWCommand(theMetaDataCommand);

			WarningCommand theWarningCommand = new WarningCommand();
			// Takes the tag set and category library list that the base constructor assigned
			// before it invoked this hook.
			IncludeCommand theIncludeCommand = new IncludeCommand(theTagSet, theListOfCLs);
			PresentationNameCommand thePNCommand = new PresentationNameCommand();
			InsertPresentationName theIPNCommand = new InsertPresentationName();
			InsertConfigurationDescriptionCommand theICDC = new InsertConfigurationDescriptionCommand("");
			InsertConfigurationReasonCommand theICRC = new InsertConfigurationReasonCommand("");
			InsertPublishedElementsCommand theIPEC = new InsertPublishedElementsCommand();

			addRPWCommand(theWarningCommand);
			addRPWCommand(theIncludeCommand);
			addRPWCommand(thePNCommand);
			addRPWCommand(theIPNCommand);
			addRPWCommand(theICDC);
			addRPWCommand(theICRC);
			addRPWCommand(theIPEC);

			TagContentProcessor theTagContentProcessor = new TagContentProcessor();
			// Receives the same tag set that the command processor uses to filter commands
			// carrying variant tags.
			theTagContentProcessor.setTagSet(theTagSet);
			addRPWCommand(theTagContentProcessor);

			InsertCheckpointCommand theICCommand = new InsertCheckpointCommand();
			InsertConceptCommand theIConceptCommand = new InsertConceptCommand();
			InsertGuidelineCommand theIGuidelineCommand = new InsertGuidelineCommand();
			InsertMoreInfoCommand theIMoreInfoCommand = new InsertMoreInfoCommand();
			InsertReportCommand theIReportCommand = new InsertReportCommand();
		   InsertTemplateCommand theITemplateCommand = new InsertTemplateCommand();
		   InsertChildWorkflowDetailList theICWDL = new InsertChildWorkflowDetailList();

			addRPWCommand(theICCommand);
			addRPWCommand(theIConceptCommand);
			addRPWCommand(theIGuidelineCommand);
			addRPWCommand(theIMoreInfoCommand);
			addRPWCommand(theIReportCommand);
			addRPWCommand(theITemplateCommand);
			addRPWCommand(theICWDL);
		}
		catch (RPWCommandProcessorException e){}
	}
}
