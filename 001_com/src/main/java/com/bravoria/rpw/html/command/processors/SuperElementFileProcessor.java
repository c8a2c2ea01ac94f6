/*
 * Builds the command set for super-element pages by adding discipline, workflow, phase, lifecycle,
 * activity, artifact, tool mentor, role, workflow detail, diagram and relationship commands after
 * the inherited ones. Four graphic-policy preferences, read once from the UserPreferences
 * singleton, each choose between a table or list command and a diagram command for one area. Only
 * the diagram variant of each choice is handed the processor's theTagSet; the table and list
 * variants get none. The remaining commands are registered whatever the preferences are, in the
 * order of the calls.
 */
package com.bravoria.rpw.html.command.processors;

import com.bravoria.rpw.environment.UserPreferences;
import com.bravoria.rpw.filelibrary.TagSet;
import com.bravoria.rpw.html.command.DisciplineActivityDiagramCommand;
import com.bravoria.rpw.html.command.DisciplineArtifactDiagramCommand;
import com.bravoria.rpw.html.command.InsertActivityCheckpointCommand;
import com.bravoria.rpw.html.command.InsertActivityConceptCommand;
import com.bravoria.rpw.html.command.InsertActivityGuidelineCommand;
import com.bravoria.rpw.html.command.InsertActivityInputArtifactCommand;
import com.bravoria.rpw.html.command.InsertActivityListInToolmentor;
import com.bravoria.rpw.html.command.InsertActivityMoreInfoCommand;
import com.bravoria.rpw.html.command.InsertActivityResultingArtifactCommand;
import com.bravoria.rpw.html.command.InsertActivityRoleCommand;
import com.bravoria.rpw.html.command.InsertActivityToolmentorCommand;
import com.bravoria.rpw.html.command.InsertActivityWFDCommand;
import com.bravoria.rpw.html.command.InsertAggregrationRelationshipCommand;
import com.bravoria.rpw.html.command.InsertArtifactImageCommand;
import com.bravoria.rpw.html.command.InsertArtifactInToActivityCommand;
import com.bravoria.rpw.html.command.InsertArtifactMoreInfoCommand;
import com.bravoria.rpw.html.command.InsertArtifactOutFromActivityCommand;
import com.bravoria.rpw.html.command.InsertArtifactReportCommand;
import com.bravoria.rpw.html.command.InsertArtifactRoleCommand;
import com.bravoria.rpw.html.command.InsertArtifactTemplateCommand;
import com.bravoria.rpw.html.command.InsertChildNodesCommand;
import com.bravoria.rpw.html.command.InsertDiagramCommand;
import com.bravoria.rpw.html.command.InsertExtensionRelationshipCommand;
import com.bravoria.rpw.html.command.InsertParentLifeCycleFromPhase;
import com.bravoria.rpw.html.command.InsertPhaseInWFDCommand;
import com.bravoria.rpw.html.command.InsertRelationshipInfoCommand;
import com.bravoria.rpw.html.command.LifeCycleOverviewList;
import com.bravoria.rpw.html.command.LifecycleOverviewCommand;
import com.bravoria.rpw.html.command.PhaseOverviewCommand;
import com.bravoria.rpw.html.command.PhaseOverviewList;
import com.bravoria.rpw.html.command.ToolmentorOverview;
import com.bravoria.rpw.html.command.WorkerResponsibilityDiagram;
import com.bravoria.rpw.html.command.WorkerResponsibilityTable;
import com.bravoria.rpw.html.command.WorkflowActivity;
import com.bravoria.rpw.html.command.WorkflowArtifact;
import com.bravoria.rpw.html.command.WorkflowConcepts;
import com.bravoria.rpw.html.command.WorkflowDetailDiagram;
import com.bravoria.rpw.html.command.WorkflowDetailList;
import com.bravoria.rpw.html.command.WorkflowDetailListDiagram;
import com.bravoria.rpw.html.command.WorkflowDetailOverview;
import com.bravoria.rpw.html.command.WorkflowGuidelines;
import com.bravoria.rpw.html.command.WorkflowOverview;
import com.bravoria.rpw.html.command.WorkflowOverviewDiagram;

import java.util.List;

public class SuperElementFileProcessor extends GeneralCommandFileProcessor
{
	/**
	 * Passes 60 as the initial command size and hands pTagSet and pListOfCLs to the superclass as
	 * they are.
	 */
	public SuperElementFileProcessor(TagSet pTagSet, List pListOfCLs)
	{
		super(pTagSet, 60, pListOfCLs);
	}

	/**
	 * Same as the other constructor, but the caller picks the initial command size instead of 60.
	 */
	public SuperElementFileProcessor(TagSet pTagSet, int pInitCmdSize, List pListOfCLs)
	{
		super(pTagSet, pInitCmdSize, pListOfCLs);
	}

	protected void initializeRPWCommandProcessor()
	{
		// Runs the inherited registration first, so every command below is added after the
		// GeneralCommandFileProcessor ones.
		super.initializeRPWCommandProcessor();

		// The four policy values are read only while this method runs, so changing a preference
		// later does not alter the commands of a processor that is already initialised.
		UserPreferences userPreferences = UserPreferences.getInstance();

		// All registrations share this one try block. An RPWCommandProcessorException from any add
		// call skips every later registration, and the empty catch leaves the processor with only
		// what was added before it.
		try
		{
			// Graphic policy 3 selects the table/list commands instead of diagrams
			if( userPreferences.getGraphicPolicy("DISCIPLINE_DIAGRAMS") == 3 ) {
				/////////////////////////////
				// WorkflowActivity Class  //
				/////////////////////////////
				WorkflowActivity theWFActivityCommand =
					new WorkflowActivity();

				WorkflowArtifact theWFArtifactCommand =
					new WorkflowArtifact();
				theCP.addRPWCommand(theWFActivityCommand);
				theCP.addRPWCommand(theWFArtifactCommand);
			}
			else
			{
				///////////////////////////////////////////
				//DisciplineActivityDiagramCommand Class //
				///////////////////////////////////////////
				DisciplineActivityDiagramCommand theWFActivityCommand =
					new DisciplineActivityDiagramCommand();

				DisciplineArtifactDiagramCommand theWFArtifactCommand =
					new DisciplineArtifactDiagramCommand();

				// The diagram commands get the processor's theTagSet before they are registered,
				// while the policy-3 branch above registers its commands without one.
				theWFActivityCommand.setSelectedTags(theTagSet);
				theWFArtifactCommand.setSelectedTags(theTagSet);
				theCP.addRPWCommand(theWFActivityCommand);
				theCP.addRPWCommand(theWFArtifactCommand);
			}

			/////////////////////////////
			//WorkflowGuidelines Class //
			/////////////////////////////
			WorkflowGuidelines theWFG =
				new WorkflowGuidelines();

			////////////////////////////
			//WorkflowConcepts Class  //
			////////////////////////////
			WorkflowConcepts theWFC = new WorkflowConcepts();
			// Guideline and concept commands do not depend on any graphic policy.
			theCP.addRPWCommand(theWFG);
			theCP.addRPWCommand(theWFC);

			// As with disciplines, only a value of exactly 3 picks the list commands, and any
			// other value picks the diagram and overview commands in the else branch.
			if( userPreferences.getGraphicPolicy("ITERATION_WORKFLOW_DIAGRAMS") == 3 ) {
					WorkflowOverview theWFO =
						new WorkflowOverview();

					WorkflowDetailList theWFL =
						new WorkflowDetailList();
					theCP.addRPWCommand(theWFO);
					theCP.addRPWCommand(theWFL);

					PhaseOverviewList theItWfList =
						new PhaseOverviewList();

					LifeCycleOverviewList theLifecycleList =
						new LifeCycleOverviewList();

					addRPWCommand(theItWfList);
					addRPWCommand(theLifecycleList);

			}
			else
			{
				WorkflowOverviewDiagram theWOD =
					new WorkflowOverviewDiagram();

				WorkflowDetailListDiagram theWFDOverview =
					new WorkflowDetailListDiagram();

				theWOD.setSelectedTags(theTagSet);
				theWFDOverview.setSelectedTags(theTagSet);
				theCP.addRPWCommand(theWOD);
				theCP.addRPWCommand(theWFDOverview);

				PhaseOverviewCommand thePhaseOverview =
					new PhaseOverviewCommand();

				LifecycleOverviewCommand theLifecycleOverview	=
					new LifecycleOverviewCommand();

				// Both phase and lifecycle overview commands need the tag set, like the other
				// diagram commands in this branch.
				thePhaseOverview.setSelectedTags(theTagSet);
				theLifecycleOverview.setSelectedTags(theTagSet);

				addRPWCommand(thePhaseOverview);
				addRPWCommand(theLifecycleOverview);
			}

			// The activity-page insert commands below are registered whatever the preferences are,
			// in the order of the addRPWCommand calls that follow.
			InsertActivityConceptCommand theAcConcept;
			theAcConcept = new InsertActivityConceptCommand();

			InsertActivityGuidelineCommand theAcGuideline;
			theAcGuideline = new InsertActivityGuidelineCommand();

			InsertActivityInputArtifactCommand theAcIAC;
			theAcIAC = new InsertActivityInputArtifactCommand();

			InsertActivityResultingArtifactCommand theAcRAC;
			theAcRAC = new InsertActivityResultingArtifactCommand();

			InsertActivityRoleCommand theAcRole;
			theAcRole = new InsertActivityRoleCommand();

			InsertActivityToolmentorCommand theAcToolMentor;
			theAcToolMentor = new InsertActivityToolmentorCommand();

			InsertActivityWFDCommand theAcWFD;
			theAcWFD = new InsertActivityWFDCommand();

			InsertActivityCheckpointCommand theAcCheckpoint;
			theAcCheckpoint = new InsertActivityCheckpointCommand();

			InsertActivityMoreInfoCommand theMoreInfo;
			theMoreInfo = new InsertActivityMoreInfoCommand();

			addRPWCommand(theAcConcept);
			addRPWCommand(theAcGuideline);
			addRPWCommand(theAcIAC);
			addRPWCommand(theAcRAC);
			addRPWCommand(theAcRole);
			addRPWCommand(theAcToolMentor);
			addRPWCommand(theAcWFD);
			addRPWCommand(theAcCheckpoint);
			addRPWCommand(theMoreInfo);

			// The artifact-page insert commands are likewise independent of the preferences.
			InsertArtifactImageCommand		theAIC;
			theAIC = new InsertArtifactImageCommand();

			InsertArtifactInToActivityCommand theAITAC;
			theAITAC = new InsertArtifactInToActivityCommand();

			InsertArtifactMoreInfoCommand	theMIC;
			theMIC = new InsertArtifactMoreInfoCommand();

			InsertArtifactOutFromActivityCommand theOFAC;
			theOFAC = new InsertArtifactOutFromActivityCommand();

			InsertArtifactReportCommand		theARC;
			theARC = new InsertArtifactReportCommand();

			InsertArtifactRoleCommand		theRoleCommand;
			theRoleCommand = new InsertArtifactRoleCommand();

			InsertArtifactTemplateCommand	theATC;
			theATC = new InsertArtifactTemplateCommand();

			addRPWCommand(theAIC);
			addRPWCommand(theAITAC);
			addRPWCommand(theMIC);
			addRPWCommand(theOFAC);
			addRPWCommand(theARC);
			addRPWCommand(theRoleCommand);
			addRPWCommand(theATC);

			// The tool mentor overview, activity list, phase and parent lifecycle commands follow
			// with no policy check.
			ToolmentorOverview theTMOverview = new ToolmentorOverview();
			addRPWCommand(theTMOverview);

			InsertActivityListInToolmentor theInsertTM = new InsertActivityListInToolmentor();
			addRPWCommand(theInsertTM);

			InsertPhaseInWFDCommand thePhasesInWFD = new InsertPhaseInWFDCommand();
			addRPWCommand(thePhasesInWFD);

			InsertParentLifeCycleFromPhase theParentLifecycle = new InsertParentLifeCycleFromPhase();
			addRPWCommand(theParentLifecycle);

			// ROLE_DIAGRAMS equal to 3 gives the responsibility table. Any other value gives the
			// responsibility diagram, which alone is given theTagSet.
			if( userPreferences.getGraphicPolicy("ROLE_DIAGRAMS") == 3 ) {
				WorkerResponsibilityTable theWRT = new WorkerResponsibilityTable();
				addRPWCommand(theWRT);
			}
			else
			{
				WorkerResponsibilityDiagram theWRD = new WorkerResponsibilityDiagram();
				theWRD.setSelectedTags(theTagSet);
				addRPWCommand(theWRD);
			}

			// WORKFLOWDETAIL_DIAGRAMS equal to 3 gives the overview command. Any other value gives
			// the diagram command, which is given theTagSet.
			if( userPreferences.getGraphicPolicy("WORKFLOWDETAIL_DIAGRAMS") == 3 ) {
				WorkflowDetailOverview theWDO = new WorkflowDetailOverview();
				addRPWCommand(theWDO);
			}
			else
			{
				WorkflowDetailDiagram theWFD = new WorkflowDetailDiagram();
				theWFD.setSelectedTags(theTagSet);
				addRPWCommand(theWFD);
			}

			InsertChildNodesCommand theICNC = new InsertChildNodesCommand();
			addRPWCommand(theICNC);

			///////////////////////////////
			//	InsertDiagramCommand Class
			///////////////////////////////
			InsertDiagramCommand theIDC = new InsertDiagramCommand();
			// InsertDiagramCommand is the only command outside the policy choices that receives
			// theTagSet.
			theIDC.setSelectedTags(theTagSet);
			////////////////////////////////////
			//	InsertRelationshipInfoCommand Class
			////////////////////////////////////
			InsertRelationshipInfoCommand theIRIC =
				new InsertRelationshipInfoCommand();

			InsertExtensionRelationshipCommand theERC =
				new InsertExtensionRelationshipCommand();

			InsertAggregrationRelationshipCommand theAGRC =
				new InsertAggregrationRelationshipCommand();


			/////////////////////////////////////
			//Register the diagram and relationship commands
			////////////////////////////////////
			theCP.addRPWCommand(theIDC);
			// The diagram and three relationship commands are registered last, after every
			// policy-dependent command.
			theCP.addRPWCommand(theIRIC);
			theCP.addRPWCommand(theERC);
			theCP.addRPWCommand(theAGRC);
		} catch(RPWCommandProcessorException exc) {}
	}
}
