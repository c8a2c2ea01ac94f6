package com.bravoria.rpw.html.command;

import com.bravoria.rpw.elements.ProcessPhase;

import java.text.MessageFormat;

/**
 * <p>inserts a hyperlink to lifecycle that contains </p>
 * <p>the phase pointed to by theNode.</p>
 *
 *
 */
public class InsertParentLifeCycleFromPhase extends BaseHyperlinkCommand  {

	//
	// -== Initialization ==-
	//

	/**
	 * <p>Initializes the object.</p>
	 *
	 */
	public InsertParentLifeCycleFromPhase()
	{
		// call super constructor
		super("InsertParentLifeCycle","" );
	}

	//
	// -== Public Methods ==-
	//

	/**
	 * <p>Builds the hyperlink to the parent lifecycle</p>
	 *
	 * @exception RPWCommandException if the node is not a phase
	 */
	public void buildHTML() throws RPWCommandException {
		// reset the buffer
		theGeneratedHTML.setLength(0);

		// init the attributes as returned by ConfigManager
		initializeAttributes();

		// A null node also fails this check, so a missing node is reported as a wrong node type.
		if( !( theNode instanceof  ProcessPhase ) )
		{
			String  theErrorMessage = Translations.getString("The_command(s)___{0}___can_only_be_used_with_a_phase._5");
			theErrorMessage = MessageFormat.format(theErrorMessage, "InsertParentLifeCycle"  );
			throw new RPWCommandException( theErrorMessage );
		}
		ProcessPhase thePhase = (ProcessPhase) theNode;
		// The hyperlink points to the lifecycle that owns the phase rather than to the phase
		// itself.
		printHyperlink( thePhase.getLifecycle() );
		printPrePostHTML();
	}
}
