package com.bravoria.resourcemanagement.cmcommands;

import com.bravoria.clearcase.RSCMService;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmscc.ICMClearCase;
import com.bravoria.resourcemanagement.cmutil.UnitStatusCache;

/**
 * The command for mounting vobs.
 */
public class MountVob extends Command {
	/** The receiver of the command */
	private ICMClearCase m_receiver;

	/**
	 * Creates a new Command object associated with the given provider.
	 * 
	 * @param aProvider
	 *            The model element that will actually perform the command
	 * @param aGroup
	 *            The group that this command belongs to
	 */
	public MountVob(ICMClearCase aProvider, int aGroup) {
		// Only the base class gets the provider; m_receiver is assigned only by
		// setCommandReceiver.
		super(aGroup, aProvider);

		setImageFile("cc_mountvob");
		m_menuText = new String(
				ResourceClass.GetResourceString("IDS_MOUNTVOB_MNU"));
		m_buttonText = new String(
				ResourceClass.GetResourceString("IDS_MOUNTVOB_BTN"));
		m_promptText = new String(
				ResourceClass.GetResourceString("IDS_MOUNTVOB_PROMPT"));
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
		// The selection is ignored; the receiver mounts vobs whatever is selected.
		m_receiver.mountVob();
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
		// Status stays 0 unless the product version is exactly "CC", and a null version also
		// leaves it at 0.
		int status = 0;
		String productVersion = RSCMService.getInstance()
				.getProductVersion();
		// The test is case sensitive and requires an exact match, so "cc" or "CC " leaves the
		// status at 0.
		if (productVersion != null
				&& productVersion.equals("CC"))
			status = 4;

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
		return "MountVOB";
	}
}
