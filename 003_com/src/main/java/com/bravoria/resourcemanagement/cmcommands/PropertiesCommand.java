package com.bravoria.resourcemanagement.cmcommands;

import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.resourcemanagement.cmframework.CMOperations;
import com.bravoria.resourcemanagement.cmframework.CMUnit;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmutil.CMUnitUtil;
import com.bravoria.resourcemanagement.cmutil.UnitStatusCache;

import java.util.Vector;

public class PropertiesCommand extends Command {
	/** The receiver of the command */
	private CMOperations m_receiver;

	/**
	 * Creates a new Command object associated with the given receiver.
	 * 
	 * @param receiver
	 *            The model element that will actually perform the command
	 * @param group
	 *            The group that this command belongs to
	 */
	public PropertiesCommand(CMOperations receiver, int group) {
		super(group, receiver);

		setImageFile("properties");
		m_menuText = new String(
				ResourceClass.GetResourceString("IDS_PROPERTIES_MNU"));
		m_buttonText = new String(
				ResourceClass.GetResourceString("IDS_PROPERTIES_BTN"));
		m_promptText = new String(
				ResourceClass.GetResourceString("IDS_PROPERTIES_PROMPT"));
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
		// When nothing passed in for models, then return.
		if (models == null) {
			// A null selection is traced and ignored rather than reported as an error.
			ClearCasePlugin.logTraceOptional(
					"Execute called with nothing selected.",
					3, false, null);
			return;
		}

		// Check the selection for units that are not under source control.
		CMUnitUtil.hasUnitsLike(models,
				CMUnitUtil.Filters.NotControlledF, CMUnitUtil.FilterType.ALL,
				true, true);

		// The emptiness check comes after the filter call, so an empty selection never reaches the
		// receiver.
		if (!models.isEmpty()) {
			m_receiver.properties(models);
		}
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
		// Status stays 0 for a null, empty or multi-unit selection.
		int status = 0;

		// If no resources are selected, the command is not enabled.
		if (models == null || models.isEmpty()) {
			return status;
		}

		Vector units = models.getAllUnits();
		CMUnit unit;

		// If only one element selected, then set enabled if it is controlled.
		if (units.size() == 1) {
			// The cast assumes the cache holds CMUnit objects; any other element type throws
			// ClassCastException.
			unit = (CMUnit) units.elementAt(0);
			// A hijacked unit keeps status 0 even when it is controlled, so this check must come
			// before isControlled.
			if (unit.isHijacked())
				return status;
			if (unit.isControlled(false)) {
				status = 4;
			}
		}

		return status;
	}

	/**
	 * Set the command receiver
	 * 
	 * @param receiver
	 *            the command receiver This method will be called immediately
	 *            after this command is created.
	 */
	public void setCommandReceiver(ICMCommandReceiver receiver) {
		// Throws ClassCastException if the receiver is not a CMOperations.
		m_receiver = (CMOperations)receiver;
	}

	/**
	 * Return the command receiver.
	 * 
	 * @return The command receiver.
	 */
	public ICMCommandReceiver getCommandReceiver() {
		return m_receiver;
	}

	public String getOp() {
		return "Properties";
	}
}
