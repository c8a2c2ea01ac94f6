package com.bravoria.rpw.html.command;

import com.bravoria.rpw.elements.ProcessPhase;
import com.bravoria.rpw.elements.ProcessWorkflowDetail;
import com.bravoria.rpw.layout.LayoutNode;

import java.text.MessageFormat;
import java.util.Iterator;

public class PhaseOverviewList extends BaseListCommand  {

	/**
	 * <p>Initializes the object.</p>
	 *
	 */
	public PhaseOverviewList() {
		super("IterationWorkflowDiagram","" );
		// Registered under both command names; both appear in the error message below.
		super.addCommandString("PhaseOverview");
	};

	/**
	 * <p>Builds the list of workflow details of the phase</p>
	 *
	 * @exception RPWCommandException if the node is not a phase
	 */
	public void buildHTML() throws RPWCommandException  {
		// reset the buffer
		theGeneratedHTML.setLength(0);

		// init the attributes as returned by ConfigManager
		initializeAttributes();

		ProcessPhase thePhase = null;
		if( theNode instanceof  ProcessPhase ) {
			thePhase = (ProcessPhase) theNode;
			Iterator theWFDs = thePhase.getWFDs();
			// A phase without workflow details produces no list tags.
			if( theWFDs.hasNext() ) 
			{
				// open list
				printULOpenTag();
				while( theWFDs.hasNext() ) 
				{
					ProcessWorkflowDetail theWFD = (ProcessWorkflowDetail)theWFDs.next();
					// Details that are not layout nodes are skipped silently.
					if( theWFD instanceof LayoutNode )
						printListItem( theWFD );
				}
				// close list
				printULCloseTag();
			}
			// finally output error page
			theErrorOutput.displayAssessment();
		}
		else {
			String  theErrorMessage = Translations.getString("The_command(s)___{0}___can_only_be_used_with_a_phase._3");
			// Collects every command name this object answers to, for the message.
			Iterator theCmds = super.getCommandString();
			StringBuffer theCmdString = new StringBuffer();
			while( theCmds.hasNext() )
				theCmdString.append( (String)theCmds.next() );
			theCmdString.setLength( theCmdString.length()-1 );
			theErrorMessage = MessageFormat.format(theErrorMessage, theCmdString.toString() );
			throw new RPWCommandException( theErrorMessage );
		}
	}
}
