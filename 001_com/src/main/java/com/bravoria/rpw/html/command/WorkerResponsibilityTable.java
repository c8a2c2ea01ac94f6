package com.bravoria.rpw.html.command;

import com.bravoria.rpw.elements.ProcessActivity;
import com.bravoria.rpw.elements.ProcessArtifact;
import com.bravoria.rpw.elements.ProcessRole;
import com.bravoria.rpw.environment.RPWConfiguration;
import com.bravoria.rpw.html.command.components.GenericElementCollection;
import com.bravoria.rpw.html.command.components.HTMLRoleTable;
import com.bravoria.rpw.html.command.components.HTMLWFDRoleTable;

import java.text.MessageFormat;
import java.util.Iterator;

/**
 * This class attempts to generate an overview table for a given role,
 * listing its activities and the artifacts it is responsible for or modifies.
 */
public class WorkerResponsibilityTable extends BaseHyperlinkCommand {
	private String theDefaultTableFormat="";
	private String theDefaultTbodyFormat="";
	private HTMLWFDRoleTable theOverviewTable = null;
		
	/**
	 * The value 10 is kept when the configured setting is missing or not a number.
	 */
	private int theMaxNumColumns = 10;			

    public WorkerResponsibilityTable() {
        super("OverviewRole", "");
        super.addCommandString("OverviewWorker");

		RPWConfiguration theConfiguration = RPWConfiguration.getHandle();
		theDefaultTableFormat = theConfiguration.getConfigurationSetting("RoleOverviewTableFormat");
			
		theDefaultTbodyFormat = theConfiguration.getConfigurationSetting("RoleOverviewTableBodyFormat");
				
		try
		{
			// Integer.valueOf throws NumberFormatException for both null and non-numeric text.
			// Both cases are swallowed so the default stays.
			theMaxNumColumns = Integer.valueOf(theConfiguration.getConfigurationSetting("RoleOverviewMaxActivities")).intValue();
		}
		catch (NumberFormatException ne)
		{}				
    }

		protected void buildHTML() 
			throws RPWCommandException
		{
        theGeneratedHTML.setLength(0);
        initializeAttributes();

        ProcessRole theRole = null;

        if ( theNode instanceof ProcessRole)
		{
            theRole = ( ProcessRole) theNode;
		}
        else 
		{
			// A non-role node aborts the build with the registered command names joined by commas.
			String theErrorMessage = Translations.getString("The_command(s)___{0}___can_only_be_used_with_a_process_element_or_folder_node._2_4"); //$NON-NLS-1$

			Iterator theCmds = super.getCommandString();
			StringBuffer theCmdString = new StringBuffer();

			//separate the command names; the trailing separator is removed below
			while (theCmds.hasNext()) {
				theCmdString.append((String) theCmds.next());
				theCmdString.append(',');
			}

			// Removes the trailing comma, e.g. "OverviewRole,OverviewWorker," becomes
			// "OverviewRole,OverviewWorker". The constructor registers two names, so the buffer is
			// never empty here.
			theCmdString.setLength(theCmdString.length()-1);
			
			theErrorMessage = MessageFormat.format(theErrorMessage,
							theCmdString.toString());

			throw new RPWCommandException(theErrorMessage);
        }

		//Gather the artifacts and only use those associated with this role
		GenericElementCollection theResponsibleArtifacts = new GenericElementCollection(theMaxNumColumns, -1);
		Iterator theArtifacts = theRole.getResponsibleForArtifacts();

		while (theArtifacts.hasNext())
		{
			theResponsibleArtifacts.addElement((ProcessArtifact)theArtifacts.next());
		}
		
		// The modifies list holds output artifacts of the role's active activities that the role
		// is not responsible for.
		GenericElementCollection theModifiesArtifacts = new GenericElementCollection(theMaxNumColumns, -1);
		GenericElementCollection theActivities = new GenericElementCollection(theMaxNumColumns, -1);
		
		Iterator theActivityIt = theRole.getActiveActivities();

		while (theActivityIt.hasNext())
		{
			ProcessActivity theActivity = (ProcessActivity)theActivityIt.next();

			theActivities.addElement(theActivity);
		
			theArtifacts = theActivity.getOutArtifacts();	

			while (theArtifacts.hasNext())
			{
				ProcessArtifact thePotentialArtifact = (ProcessArtifact)theArtifacts.next();

				// Responsibility takes precedence, so an artifact listed as responsible is never
				// repeated under modifies.
				if (!theResponsibleArtifacts.contains(thePotentialArtifact))
					theModifiesArtifacts.addElement(thePotentialArtifact);
			}
		}
		
		//build a model for the role overview
        HTMLRoleTable theOverviewTable = new HTMLRoleTable(theRole, theActivities,
					theResponsibleArtifacts, theModifiesArtifacts, theFileNode);

		//set format of table to default or config specified format
		theOverviewTable.setTableFormat(theDefaultTableFormat);
		// Both formats come from configuration read once in the constructor. A missing setting is
		// passed on unchanged.
		theOverviewTable.setTBodyFormat(theDefaultTbodyFormat);

		//add the table to the created HTML
		theGeneratedHTML.append(theOverviewTable.getTableString());

        //add in the pre and post processing information
        printPrePostHTML();

        theErrorOutput.displayAssessment();
		}
}
