package com.bravoria.rpw.html.command;

import com.bravoria.rpw.elements.ProcessPhase;
import com.bravoria.rpw.elements.ProcessWorkflowDetail;
import com.bravoria.rpw.layout.LayoutNode;

import java.text.MessageFormat;
import java.util.Iterator;

public class InsertPhaseInWFDCommand extends BaseListCommand  {


	/**
	 * <p>Initializes the object.</p>
	 *
	 */
	public InsertPhaseInWFDCommand() {
		super("InsertAssociatePhasesInWFD","" );
	};


	/**
	 * <p>Builds the list of phases of the workflow detail</p>
	 *
	 * @exception RPWCommandException if the node is not a workflow detail
	 */
	public void buildHTML() throws RPWCommandException  {
		// reset the buffer
		theGeneratedHTML.setLength(0);

		// init the attributes as returned by ConfigManager
		initializeAttributes();

		ProcessWorkflowDetail theWFD = null;
		if( theNode instanceof  ProcessWorkflowDetail ) {
			theWFD = (ProcessWorkflowDetail) theNode;
			Iterator thePhases = theWFD.getPhases();
			// List tags are written only when at least one phase exists, so a workflow detail
			// without phases gives no list.
			if( thePhases.hasNext() ) 
			{
				// open list
				printULOpenTag();
				while( thePhases.hasNext() ) 
				{
					ProcessPhase thePhase = (ProcessPhase)thePhases.next();
					// Phases that are not layout nodes are skipped, which can leave an empty list
					// between the tags.
					if( thePhase instanceof LayoutNode )
						printListItem( thePhase );
				}
				// close list
				printULCloseTag();
			}
			// finally output error page
			theErrorOutput.displayAssessment();
		}
		else {
			// A null node also ends here.
			String  theErrorMessage = Translations.getString("The_command(s)___{0}___can_only_be_used_with_a_phase._2");
			theErrorMessage = MessageFormat.format(theErrorMessage, "InsertAssociatePhasesInWFD"  );
			throw new RPWCommandException( theErrorMessage  );
		}
	}
}
