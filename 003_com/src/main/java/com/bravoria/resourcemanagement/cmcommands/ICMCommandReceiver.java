package com.bravoria.resourcemanagement.cmcommands;

import com.bravoria.resourcemanagement.cmservices.ICMCommand;

import java.util.Vector;

/**
 * Objects inherit from this interface when they need to be added to the Command
 * Manager and receive commands. Objects need ID because this is the only way to
 * locate them in the Command Manager.
 */
public interface ICMCommandReceiver {
	/** Return the command receiver ID. */
	public String getId();

	/** Notify the receiver of a content change on a set of resources. */
	public void notifyContentChange(ICMCommand command, Vector affectedModels);
}
