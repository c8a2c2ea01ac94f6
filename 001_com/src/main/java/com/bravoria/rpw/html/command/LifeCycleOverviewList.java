package com.bravoria.rpw.html.command;

import com.bravoria.rpw.elements.ProcessLifecycle;
import com.bravoria.rpw.elements.ProcessPhase;

import java.text.MessageFormat;
import java.util.Iterator;

public class LifeCycleOverviewList extends BaseListCommand  {


	/**
	 * <p>Initializes the object.</p>
	 *
	 */
	public LifeCycleOverviewList() {
		super("LifeCycleOverview","" );
	};


	/**
	 * <p>Builds the list of phases of the lifecycle</p>
	 *
	 * @exception RPWCommandException if the node is not a lifecycle
	 */
	public void buildHTML() throws RPWCommandException  {
		// reset the buffer
		theGeneratedHTML.setLength(0);

		// init the attributes as returned by ConfigManager
		initializeAttributes();

		ProcessLifecycle theLC = null;
		// Any other node, including null, raises an exception instead of producing empty output.
		if( theNode instanceof  ProcessLifecycle ) {
			theLC = (ProcessLifecycle) theNode;
			Iterator thePhases = theLC.phases();
			// A lifecycle without phases produces no list tags at all.
			if( thePhases.hasNext() ) 
			{
				// open list
				printULOpenTag();
				while( thePhases.hasNext() ) 
				{
					// Every element from phases() is cast to ProcessPhase; any other type throws
					// ClassCastException.
					printListItem( (ProcessPhase)thePhases.next() );
				}
				// close list
				printULCloseTag();
			}
			// finally output error page
			theErrorOutput.displayAssessment();
		}
		else {
			String  theErrorMessage = "The command(s) \"{0}\" can only be used with a phase.";
			theErrorMessage = MessageFormat.format(theErrorMessage, "LifeCycleOverview"  );
			throw new RPWCommandException( theErrorMessage  );
		}
	}
}
