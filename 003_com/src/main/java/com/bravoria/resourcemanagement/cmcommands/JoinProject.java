package com.bravoria.resourcemanagement.cmcommands;

import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmscc.ICMClearCase;
import com.bravoria.resourcemanagement.cmutil.UnitStatusCache;

/**
 * The command for joining project.
 */
public class JoinProject extends Command {
	/** The receiver of the command */
	private ICMClearCase m_receiver = null;

	/**
	 * Creates a new Command object associated with the given provider.
	 * 
	 * @param aProvider
	 *            The model element that will actually perform the command
	 * @param aGroup
	 *            The group that this command belongs to
	 */
	public JoinProject(ICMClearCase aProvider, int aGroup) {
		super(aGroup, aProvider);

		setImageFile("cc_joinproj");
		m_menuText = new String(
				ResourceClass.GetResourceString("IDS_JOINPROJ_MNU"));
		m_buttonText = new String(
				ResourceClass.GetResourceString("IDS_JOINPROJ_BTN"));
		m_promptText = new String(
				ResourceClass.GetResourceString("IDS_JOINPROJ_PROMPT"));
	}

	/**
	 * Execute the command on its recevier by forwarding the command
	 * 
	 * @param models
	 *            The UnitStatusCache object that contains the models which
	 *            commands are applied
	 * 
	 * @see ICMCommand for information
	 */
	public void execute(UnitStatusCache models) {
		// The selection is ignored, and the receiver joins a project whatever is selected,
		// including null.
		m_receiver.joinProj();
	}

	/**
	 * Query the receiver object to get its status.
	 * 
	 * @param models
	 *            The UnitStatusCache object that contains the models which
	 *            commands are applied
	 * @return The status of applying this command to the models
	 * 
	 * @see ICMCommand for information
	 */
	public int queryStatus(UnitStatusCache models) {
		// A constant status, independent of the selection, so a null or empty selection gets the
		// same result.
		int status = 4;

		return status;
	}

	/**
	 * Set the command receiver
	 * 
	 * @param receiver
	 *            the command receiver
	 */
	public void setCommandReceiver(ICMCommandReceiver receiver) {
		// Throws ClassCastException if the receiver is not an ICMClearCase.
		m_receiver = (ICMClearCase) receiver;
	}

	/**
	 * Return the command receiver
	 * 
	 * @return The command receiver
	 */
	public ICMCommandReceiver getCommandReceiver() {
		return m_receiver;
	}

	public String getOp() {
		return "JoinProj";
	}
}
