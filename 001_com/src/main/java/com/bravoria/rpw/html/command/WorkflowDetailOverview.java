/*
 * Builds the workflow detail diagram as HTML. Each activity of the current workflow detail is
 * grouped under its responsible role, along with its input and output artifacts. The role groups
 * are then laid out as side-by-side tables packed into rows. buildHTML drives the flow:
 * addActivity collects the role groups, buildActivityGroup fills in each activity's artifacts,
 * outputRoleGroups sorts and packs the groups, and GenerateHTMLRowList writes each row into the
 * shared theGeneratedHTML buffer. The table formats and the per-row limit are read from
 * configuration once, in the constructor.
 */
package com.bravoria.rpw.html.command;

import com.bravoria.rpw.elements.ProcessActivity;
import com.bravoria.rpw.elements.ProcessArtifact;
import com.bravoria.rpw.elements.ProcessRole;
import com.bravoria.rpw.elements.ProcessWorkflowDetail;
import com.bravoria.rpw.environment.RPWConfiguration;
import com.bravoria.rpw.environment.UserPreferences;
import com.bravoria.rpw.html.command.components.ActivityArtifactGroup;
import com.bravoria.rpw.html.command.components.HTMLWFDRoleTable;
import com.bravoria.rpw.html.command.components.RoleActivityGroup;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * This class outputs the WorkflowDetailsDiagram command
 */
public class WorkflowDetailOverview extends BaseHyperlinkCommand {
	/**
	 * Upper bound on the activity groups placed side by side in one row; it stays 3 unless the
	 * constructor reads a valid number from configuration.
	 */
	private int    MAX_NUM_ACTIVITY_PER_ROW = 3;
	/**
	 * Formats from configuration, applied to every role table built in GenerateHTMLRowList.
	 */
	private String theDefaultTableFormat;
	private String theDefaultTbodyFormat;

	/**
	 * attribute selecting which input artifacts are shown in the Workflow details graph
	 */
	private static final String theInputArtifactModeAttribute = "rpw_input_artifacts";
	/**
	 * buildActivityGroup maps any attribute value or user preference onto one of these three mode
	 * values.
	 */
	private static final String INPUT_ARTIFACTS_ALL = "all";
	private static final String INPUT_ARTIFACTS_MANDATORY = "mandatory";
	private static final String INPUT_ARTIFACTS_NONE = "none";

    public WorkflowDetailOverview() {
        super("WorkflowDetailsDiagram", "");
        RPWConfiguration theConfiguration = RPWConfiguration.getHandle();
        theDefaultTableFormat = theConfiguration.getConfigurationSetting("WFDTableFormat");
        theDefaultTbodyFormat = theConfiguration.getConfigurationSetting("WFDTableBodyFormat");

        try {
            // A non-numeric resource value leaves the limit at its default of 3 and is only
            // reported on standard output.
            MAX_NUM_ACTIVITY_PER_ROW = Integer.valueOf(theConfiguration.getResourceString("WFDMaxNumActivities")).intValue();
        } catch (NumberFormatException nfe) {
            System.out.println("WorkflowDetailOverview() => " + theConfiguration.getResourceString("WFDMaxNumActivities") + " is not a valid number");
        }

    }

	/**
	 * Use template to build output
	 *
	 * @exception RPWCommandException
	 */
	public void buildHTML() throws RPWCommandException {
		// The buffer is reused across calls, so output from any earlier run is cleared before
		// attributes are re-read.
		theGeneratedHTML.setLength(0);
		initializeAttributes();

		ProcessWorkflowDetail theWFD = null;

		if (theNode instanceof ProcessWorkflowDetail) {
			theWFD = (ProcessWorkflowDetail)theNode;
			// Role groups are filled in the order the activities are returned; addActivity skips
			// any activity without a role and records a warning.
			List theRoleGroups = new ArrayList(5);

			Iterator theActivities = theWFD.getActivities();

			while (theActivities.hasNext()) {
				ProcessActivity theActivity = (ProcessActivity)theActivities.next();
				addActivity(theActivity, theRoleGroups);
			}

			// Layout happens only after every activity is collected, because row packing depends
			// on each role's final activity count.
			outputRoleGroups(theRoleGroups);
			printPrePostHTML();
			theErrorOutput.displayAssessment();
		} else {
			// Any node that is not a workflow detail aborts the command with an exception instead
			// of producing partial output.
			String theErrorMessage = Translations.getString("The_command(s)___{0}___can_only_be_used_with_a_workflow_detail._6");
			theErrorMessage = MessageFormat.format(theErrorMessage, "InsertParentLifeCycle");
			throw new RPWCommandException(theErrorMessage);
		}
	}

	/**
	 * Output the sorted role groups as rows of tables
	 *
	 */
	protected void outputRoleGroups(final List pRoleGroups) {
		// Sorting uses the role groups' natural ordering, so RoleActivityGroup must be comparable
		// or the sort throws.
		Collections.sort(pRoleGroups);
		Iterator theRoleGoups = pRoleGroups.iterator();
		boolean isFirst = true;
		int theCurrActivityCount = 0;
		List theCurrGroups = new ArrayList();

		while (theRoleGoups.hasNext()) {
			if (isFirst == false) {
				theGeneratedHTML.append(Constants.lineBreak);
				theGeneratedHTML.append(Constants.lineBreak);
				theGeneratedHTML.append("<br>");
				theGeneratedHTML.append(Constants.lineBreak);
				theGeneratedHTML.append(Constants.lineBreak);
			}

			RoleActivityGroup theGroup = (RoleActivityGroup)theRoleGoups.next();
			// Greedy packing: with a limit of 3 and groups holding 2, 1 and 2 activity groups, the
			// running count goes 2, 3, then 5. The third group overflows, so the first two are
			// written as one row and the count restarts at 2 with the third group.
			theCurrActivityCount += theGroup.getNumberOfActivityGroups();

			if (theCurrActivityCount > MAX_NUM_ACTIVITY_PER_ROW) {
				// If the very first group alone exceeds the limit, this receives an empty list and
				// writes nothing.
				GenerateHTMLRowList(theCurrGroups);
				// The row list is cleared in place, then the next row is started with the group
				// that overflowed.
				theCurrGroups.removeAll(theCurrGroups);
				theCurrActivityCount = theGroup.getNumberOfActivityGroups();
				theCurrGroups.add(theGroup);
				isFirst = false;
			} else {
				theCurrGroups.add(theGroup);	
			}
		}

		// Flushes the last, still-open row; a separator is written before it only when an overflow
		// has already occurred.
		if (theCurrGroups.size() > 0) {
			if (isFirst == false) {
				theGeneratedHTML.append(Constants.lineBreak);
				theGeneratedHTML.append(Constants.lineBreak);
				theGeneratedHTML.append("<br>");
				theGeneratedHTML.append(Constants.lineBreak);
				theGeneratedHTML.append(Constants.lineBreak);
			}

			GenerateHTMLRowList(theCurrGroups);
		}
	}

	protected void GenerateHTMLRowList(final List pRowGroups) {
		if (pRowGroups.size() == 0) {
			return;
		}

		String theColumnWidth = " width=\"";
		if (pRowGroups.size() > 1) {
			theGeneratedHTML.append("\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\">\n");
			theGeneratedHTML.append("\t<tr>\n");

			// Integer division splits the width evenly, so 3 groups give width="33" per cell; each
			// cell is followed by a narrow spacer cell.
			int theColWidth = 100/pRowGroups.size();
			theColumnWidth = theColumnWidth + theColWidth + "\"";
			Iterator theGroups = pRowGroups.iterator();

			while (theGroups.hasNext()) {
				RoleActivityGroup theGroup = (RoleActivityGroup)theGroups.next();
				theGeneratedHTML.append("\t\t<td " + theColumnWidth + " align=\"left\">\n\n");

				HTMLWFDRoleTable theOverviewTable = new HTMLWFDRoleTable(theGroup, theFileNode);
				theOverviewTable.setTableFormat(theDefaultTableFormat);
				theOverviewTable.setTBodyFormat(theDefaultTbodyFormat);
				theGeneratedHTML.append(theOverviewTable.getTableString());
				theGeneratedHTML.append("\t\t</td>\n");
				theGeneratedHTML.append("\t\t<td>&nbsp;&nbsp;</td>\n");
			}

			theGeneratedHTML.append("\t</tr>\n");
			theGeneratedHTML.append("</table>\n\n");
		} else {
			// A single group is written as its bare role table, without the wrapping layout table.
			RoleActivityGroup theGroup = (RoleActivityGroup)pRowGroups.get(0);
			HTMLWFDRoleTable theOverviewTable = new HTMLWFDRoleTable(theGroup, theFileNode);
			theOverviewTable.setTableFormat(theDefaultTableFormat);
			theOverviewTable.setTBodyFormat(theDefaultTbodyFormat);
			theGeneratedHTML.append(theOverviewTable.getTableString());
		}
	}

	/**
	 * Add an activity to the given role group list.
	 * If the role group already exists, the activity is appended to it
	 *
	 */
	protected void addActivity(ProcessActivity pActivity, List pRoleList) {
		ProcessRole theRole = pActivity.getRole();

		// Activities without a responsible role are reported as warnings and left out of the
		// diagram.
		if (theRole == null) {
			theErrorOutput.addWarningMessage(pActivity.getPresentationName(), 
											 Translations.getString("This_activity_does_not_have_a_responsible_role_8"));
			return;
		}

		Iterator theRoleGroups = pRoleList.iterator();
		boolean doesExist = false;

		// Linear search for an existing group with the same role, so at most one group per role is
		// kept and later activities of that role are appended to it.
		while (theRoleGroups.hasNext()) {
			RoleActivityGroup theRoleGroup = (RoleActivityGroup)theRoleGroups.next();

			if (theRoleGroup.isSameRole(theRole)) {
				doesExist = true;

				ActivityArtifactGroup theNewGroup = buildActivityGroup(pActivity);
				theRoleGroup.addElement(theNewGroup);
				break;
			}
		}

		// New roles are appended, so groups keep first-seen order until outputRoleGroups sorts
		// them.
		if (doesExist == false) {
			RoleActivityGroup theNewRole = new RoleActivityGroup(theRole);
			ActivityArtifactGroup theNewGroup = buildActivityGroup(pActivity);
			theNewRole.addElement(theNewGroup);
			pRoleList.add(theNewRole);
		}	
	}

	/**
	 * Build an activity group with the artifacts for the given activity
	 *
	 */
	protected ActivityArtifactGroup buildActivityGroup(ProcessActivity pActivity) {
		// The command attribute takes precedence; the user preference is consulted only when the
		// attribute is empty.
		String theInputArtifactMode = super.getAttribute(theInputArtifactModeAttribute);
		Iterator theArtifacts = null;

		if (theInputArtifactMode.equals("")) {
			UserPreferences thePref = UserPreferences.getInstance();
			int policy = thePref.getArtifactShowingPolicy();

			// Preference policy 4 maps to all inputs and 5 to mandatory inputs; every other value
			// shows no inputs.
			if (policy == 4) {
				theInputArtifactMode = INPUT_ARTIFACTS_ALL;
			} else if (policy == 5) {
				theInputArtifactMode = INPUT_ARTIFACTS_MANDATORY;
			} else {
				theInputArtifactMode = INPUT_ARTIFACTS_NONE;
			}
		} else {
			// Attribute values are matched case-insensitively, and any unrecognised value falls
			// back to showing no inputs.
			if (theInputArtifactMode.equalsIgnoreCase(INPUT_ARTIFACTS_MANDATORY)) {
				theInputArtifactMode = INPUT_ARTIFACTS_MANDATORY;
			} else if (theInputArtifactMode.equalsIgnoreCase(INPUT_ARTIFACTS_ALL)) {
				theInputArtifactMode = INPUT_ARTIFACTS_ALL;
			} else {
				theInputArtifactMode = INPUT_ARTIFACTS_NONE;
			}
		}

		ActivityArtifactGroup theAAGroup = new ActivityArtifactGroup(pActivity);
		if (theInputArtifactMode.equalsIgnoreCase(INPUT_ARTIFACTS_NONE) == false) {
			theArtifacts = null;

			if (theInputArtifactMode.equalsIgnoreCase(INPUT_ARTIFACTS_MANDATORY)) {
				// Mandatory mode asks the activity for its selected input artifacts, passing
				// false; all mode takes every input artifact.
				theArtifacts = pActivity.getSelectedInArtifacts(false);
			} else {
				theArtifacts = pActivity.getInArtifacts();
			}

			while (theArtifacts.hasNext()) {
				ProcessArtifact theArtifact = (ProcessArtifact)theArtifacts.next();
				theAAGroup.AddInputArtifact(theArtifact);
			}
		}

		// Output artifacts are added whatever the input mode, so even in none mode the group lists
		// its outputs.
		theArtifacts = pActivity.getOutArtifacts();

		while (theArtifacts.hasNext()) {
			ProcessArtifact theArtifact = (ProcessArtifact)theArtifacts.next();
			theAAGroup.AddOutputArtifact(theArtifact);
		}

		return theAAGroup;
	}
}
