package com.bravoria.resourcemanagement.cmui;

import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.clearcase.RSCMService;
import com.bravoria.resourcemanagement.cmcommands.Command;
import com.bravoria.resourcemanagement.cmutil.SelectionMapToCMUnits;
import com.bravoria.resourcemanagement.cmutil.UnitStatusCache;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * HijackActionDelegate is the ActionDelegate for the Hijack command. It
 * re-initializes itself and updates its action based on every selection.
 */
public class HijackActionDelegate extends ClearCaseActionDelegate  {

	/**
	 * Constructor for HijackActionDelegate.
	 */
	public HijackActionDelegate() {
		super();
	}

    /**
     * The action's run method. It is called when the action is activated by
     * the user. This implements the terminal action for a 
     * Hijack Command performed by the user.
     *
     * @param action The Action that is running.
     */
	public void run(org.eclipse.jface.action.IAction action) {
		// Fields are reset from the plug-in on every run rather than once.
		cmAction = action;
		cmService = (RSCMService) ClearCasePlugin.getCMService();
        cmService.registerUpdateUIListener(this);
		setIsInitialized(true);
	
		// Determine the command for this CMAction based on the title
		final Command command = cmService.getCommand(cmAction.getToolTipText());
		if (command == null)
			return;
	
		ClearCasePlugin.logTrace("=======ACTION started: " + cmAction.getToolTipText(), null);
		command.execute(getWindow());
		ClearCasePlugin.logTrace("=======ACTION ended: " + cmAction.getToolTipText() + "\n\n", null);
	}

	/**
	 * Called when the user selects a new item. Recomputes the selection
	 * mapping when the selection differs from the stored one.
	 */
	public void selectionChanged(IAction action, ISelection selection) {
	
		// we need to get these here as they could possibly have changed
		cmAction = action;
		cmService = (RSCMService) ClearCasePlugin.getCMService();
        cmService.registerUpdateUIListener(this);
		setIsInitialized(true);
		
		// Non-structured selections, text selections included, disable Hijack. No editor lookup is
		// done.
		if (selection == null || !(selection instanceof IStructuredSelection)) {
			cmAction.setEnabled(false);
			return;
		}
		
		final SelectionMapToCMUnits selectionMap = (SelectionMapToCMUnits) cmService
				.getListOfSelections().get(getWindow());

		// --- Set Selection in actionDelegate's context ---
		this.selection = selection;
		// The map is rebuilt only when the stored ISelection differs. An equal one keeps the
		// existing cache.
		if (selectionMap == null
				|| selectionMap.getSelection() == null
				|| !selectionMap.getSelection().equals(selection)) {
			final IStructuredSelection structuredSelection = convertToStructuredSelection(this.selection);
			// ------------- Cache-related -------------
			if (selectionMap == null
					|| selectionMap.getStructuredSelection() == null
					|| !selectionMap.getStructuredSelection().equals(structuredSelection)) {
				final UnitStatusCache cache = cmService
						.convertSelectionToCMUnits(structuredSelection);
				cmService.getListOfSelections().put(getWindow(),
						new SelectionMapToCMUnits(selection, structuredSelection, cache));
			}
		}
		// internalSelectionChanged lets Hijack through outside ClearCase mode, and the command
		// status then decides.
		internalSelectionChanged();
	}
}
