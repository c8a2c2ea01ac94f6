package com.bravoria.rpw.html.command;

/**
 * Insert a list of checkpoints for an activity.
 */
public class InsertActivityCheckpointCommand extends InsertListCommand
{
	public InsertActivityCheckpointCommand()     
	{
		// Answers to "InsertActivityChecklist". The 8 is passed to InsertListCommand unchanged.
		super(Constants.RPW_INSERT_ACTIVITY_CHECKPOINT, "", 8);
	}	
}
