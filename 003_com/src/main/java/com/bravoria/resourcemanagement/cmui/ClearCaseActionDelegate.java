package com.bravoria.resourcemanagement.cmui;

import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.clearcase.RSCMService;
import com.bravoria.clearcase.team.core.clearcase.CCRepositoryProvider;
import com.bravoria.resourcemanagement.cmcommands.Command;
import com.bravoria.resourcemanagement.cmframework.CMUnit;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmutil.CMTypeConverter;
import com.bravoria.resourcemanagement.cmutil.IUpdateUIListener;
import com.bravoria.resourcemanagement.cmutil.SelectionMapToCMUnits;
import com.bravoria.resourcemanagement.cmutil.UnitStatusCache;

import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PlatformUI;

/**
 * ClearCaseActionDelegate class is a generic ClearCase plug-In Action that is
 * 'proxied' by the IAction and provides the means of Binding this 'proxy' to
 * the correct ClearCase Command.
 */
public class ClearCaseActionDelegate implements IWorkbenchWindowActionDelegate,
												IUpdateUIListener {
	/*!
		Holds the WorkbenchWindow object.
	*/
	protected IWorkbenchWindow window = null;
	/*!
		Holds the current ISelection.
	*/
	protected ISelection selection = null;
	/*!
		Holds the IAction object.
	*/
	protected IAction cmAction = null;
	/*!
		Holds the CM Service object.
	*/
	protected RSCMService cmService = null;
	/*!
		A boolean that tells us whether we have been initialized
		instance-wise or not.
	*/
	protected boolean isInitialized = false;
	/*
		A flag that indicates whether the current selection is or
		is not a text selection.
	*/
	protected boolean isTextSelection = false;
	/*!
		Determines whether a selection is within a CC-controlled project
	*/
	protected boolean enclosingProjectIsCCControlled = false;
	/*!
		Determines whether the action is an Add to Source Control action
	*/
	private boolean actionIsAddAction = false;

	// //////////////////////////////////////////////
	// ----------- Methods -------------------------
	// //////////////////////////////////////////////
	
	/**
	 * Accepts a single selection and converts all elements of that selection to
	 * IResource-type objects.
	 * 
	 * @param sel
	 *            Selection containing one or more objects of any type.
	 * @return IStructuredSelection containing the original objects converted to
	 *         IResources, or null if the selection is empty or not structured
	 */
	public IStructuredSelection convertToStructuredSelection(ISelection sel) {
		// Only resources are collected. Elements that are neither an IResource nor adapt to one
		// are dropped, so the result can be smaller than the input.
		Vector list = new Vector();

		// Empty or non-structured selections, text selections included, return null rather than an
		// empty selection, so callers must handle null.
		if (!sel.isEmpty() && sel instanceof IStructuredSelection) {

			Object[] selectedObjects = ((IStructuredSelection) sel).toArray();
			IResource resource = null;

			if (selectedObjects != null && selectedObjects.length > 0) {
				for (int jj = 0; jj < selectedObjects.length; jj++) {
					if (selectedObjects[jj] == null) {
						continue;
					}

					if (selectedObjects[jj] instanceof IResource) {
						resource = (IResource) selectedObjects[jj];
						list.addElement(resource);
					}
					// objects that can be adapted to a resource
					else if (selectedObjects[jj] instanceof IAdaptable) {
						final IAdaptable o = (IAdaptable) selectedObjects[jj];

						// Adapter lookup covers selected UI objects that wrap a resource without
						// being one.
						final Object adapter = o.getAdapter(IResource.class);
						if (adapter instanceof IResource) {
							resource = (IResource) adapter;
							list.addElement(resource);
						}
					}
				}
			}
			// This is returned even when nothing was converted, so a non-empty input can yield an
			// empty selection.
			return new StructuredSelection(list.toArray());
		}

		return null;
	}

	/**
	 * Called when the UI is being destroyed; unregisters this delegate from
	 * the CM service.
	 */
	public void dispose() {
		// Only unregister if run or selectionChanged has registered this delegate. Before that,
		// cmService may still be null.
		if (isInitialized())
			cmService.unregisterUpdateUIListener(this);
	}
	
	/**
	 * Returns an answer as to whether this CM Action's saved SelectionMap
	 * intersects with the one passed in.
	 * 
	 * @param targetSelectionMap The incoming Selection that we need to compare
	 *            with.
	 * @return true/false Whether this ClearCaseActionDelegate's internally
	 *         stored selection map intersects with the parameter passed in.
	 *  
	 */
	public boolean doesSelectionIntersect(SelectionMapToCMUnits targetSelectionMap) {
		// Selection maps are kept per workbench window, so without a window there is nothing to
		// compare.
		if (cmService.getListOfSelections() == null || getWindow() == null)
			return false;
		
		SelectionMapToCMUnits mySelectionMap = (SelectionMapToCMUnits) cmService.getListOfSelections().get(getWindow());
		if (mySelectionMap == null) {
			return false;
		}

		// With no stored structured selection, this counts as intersecting, so the action is
		// refreshed rather than left stale.
		if (mySelectionMap.getStructuredSelection() == null || mySelectionMap.getStructuredSelection().isEmpty()) {
			return true;
		}
		
		// We need to compare the *structured* version since the ISelections are always unequal so that
		// comparison is not valid.
		//
		if (targetSelectionMap.getStructuredSelection().isEmpty()) {
			// An empty incoming selection also counts as intersecting and forces a refresh.
			return true;
		}

		List candidateVector = targetSelectionMap.getStructuredSelection().toList();
		Object[] elements = mySelectionMap.getStructuredSelection().toArray();
		// One shared element is enough. Elements are compared with equals.
		for (int i = 0; i < elements.length; i++) {
			if (candidateVector.contains(elements[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Gets the action assigned to this delegate.
	 * 
	 * @return The CM action.
	 */
	public IAction getCMAction() {
		return cmAction;
	}

	/**
	 * Returns the rscm service. Might be used to stash or retrieve important
	 * rscm or CM-related information.
	 * 
	 * @return The CM Service.
	 */
	public RSCMService getCMService() {
		return cmService;
	}
	
	/**
	 * Returns the internal ISelection.
	 * 
	 * @return The current Selection in effect.
	 */
	public ISelection getSelection() {
		return selection;
	}

	/**
	 * Returns the associated WorkbenchWindow, falling back to (and remembering)
	 * the active one if none was set.
	 * 
	 * @return The current WorkbenchWindow in effect.
	 */
	public IWorkbenchWindow getWindow() {
		if (window == null) {
			window = ClearCasePlugin.getActiveWorkbenchWindow();
		}
		return window;
	}	
	
	/**
	 * Stores the workbench window this delegate works in.
	 */
	public void init(IWorkbenchWindow theWindow) {
		window = theWindow;
	}

	/**
	 * Updates the appropriate ClearCaseActionDelegate object's UI elements that
	 * are affected by the selection change. This method can be overridden by
	 * sub-classes to enable their own custom enablement conditions.
	 * 
	 * The logic is structured so that the command itself is called upon to make
	 * a request to figure out whether it can handle the selection state. However
	 * that is not done while in non-connected modes.
	 *  
	 */
	protected void internalSelectionChanged() {
		// We need to get the appropriate command from the ClearCaseService so
		// that we can perform the necessary action.
		Command command = cmService.getCommand(cmAction.getToolTipText());
		// Commands are looked up by the action's tooltip text, so the tooltip must match a
		// registered command name.
		if (command == null)
			return;

		// Disable everything except Hijack if we are not in ClearCase mode.
		if (!cmService.isClearCaseMode()
				&& !cmAction.getToolTipText().equals("Hijack")) {
			// Outside ClearCase mode every action except Hijack is disabled. Hijack goes on to the
			// status query.
			if (cmAction.isEnabled())
				cmAction.setEnabled(false);
			return;
		}

		// Query for any possible enabled-ness of the Command that we would
		// perform.
		int status = command.queryStatus(getWindow());

		// Make sure we have a CMAction object that refers to a valid
		// IAction
		if (cmAction == null)
			return;

		// If some aspect of the Command was designated as 'available', then we can surely
		// set that cm action as being enabled.
		if ((status & 4) != 0) {
			// Both enable branches need a ClearCase-controlled project. An action that is already
			// enabled stays enabled, except in the text-selection case below.
			if (!cmAction.isEnabled() && !actionIsAddAction && enclosingProjectIsCCControlled) {
				cmAction.setEnabled(true);
			}
			
			if (!cmAction.isEnabled() && actionIsAddAction && enclosingProjectIsCCControlled) {
				cmAction.setEnabled(true);
			}
			
			// The Add to Source Control action is disabled for text selections outside a
			// ClearCase-controlled project.
			if (cmAction.isEnabled() && actionIsAddAction && isTextSelection && !enclosingProjectIsCCControlled) { 
				cmAction.setEnabled(false);
			}
			
		} else {
			// A status without the available bit always disables the action.
			if (cmAction.isEnabled())
				cmAction.setEnabled(false);
		}
	}
	
	/**
	 * Checks to see if the ClearCaseActionDelegate object has been extracted
	 * with necessary initialization information.
	 * 
	 * @return Whether the delegate has been initialized correctly or not.
	 */
	public boolean isInitialized() {
		return isInitialized;
	}
	
	/**
	 * Called when the action is activated.
	 */
	public void run(IAction action) {
		// If we are not initialized, then we need to do it now.
		if (!isInitialized()) {
			// Initialize internal fields.
			cmAction = action;
			// This lazy initialization matches selectionChanged and covers a run that arrives
			// before any selection event.
			cmService = (RSCMService) ClearCasePlugin.getCMService();
            cmService.registerUpdateUIListener(this);
			setIsInitialized(true);
		}

		// We should really never get here since the action should not be enabled, but just in case, we'll check the
		// mode
		if (!cmService.isClearCaseMode() && !cmAction.getToolTipText().equals("Hijack")) {
			if (cmAction.isEnabled())
				cmAction.setEnabled(false);
			return;
		}

		// Get the command from the ClearCase Service.
		Command command = cmService.getCommand(cmAction.getToolTipText());
		if (command == null)
			return;

		// Perform the command's action
		ClearCasePlugin.logTrace("=======ACTION started: " + cmAction.getToolTipText(), null);
		// The command runs against the delegate's window, or the active window if none was set.
		command.execute(getWindow());
		ClearCasePlugin.logTrace("=======ACTION ended: " + cmAction.getToolTipText() + "\n\n", null);
	}	
	
	/**
	 * Decides whether the currently-clicked menu needs a resource (file) to be selected in order to be enabled or not.
	 * 
	 * @param cmdName Menu item name
	 */
	public boolean selectionRequiresResource(String cmdName) {
		// These commands may be enabled with no resource selected. The names come from localized
		// resource strings, so cmdName must carry the same localized text.
		if (cmdName.equals(new String(ResourceClass.GetResourceString("IDS_DELIVER_BTN"))) ||
		    cmdName.equals(new String(ResourceClass.GetResourceString("IDS_RUNTOOL_BTN"))) ||
		    cmdName.equals(new String(ResourceClass.GetResourceString("IDS_HELP_BTN"))) ||
		    cmdName.equals(new String(ResourceClass.GetResourceString("IDS_UPDATEVIEW_BTN"))) ||
		    cmdName.equals(new String(ResourceClass.GetResourceString("IDS_MERGEMGR_BTN"))) ||
		    cmdName.equals(new String(ResourceClass.GetResourceString("IDS_JOINPROJ_BTN"))) ||
		    cmdName.equals(new String(ResourceClass.GetResourceString("IDS_CREATEVIEW_BTN"))) ||
		    cmdName.equals(new String(ResourceClass.GetResourceString("IDS_STARTVIEW_BTN"))) ||
            cmdName.equals(new String(ResourceClass.GetResourceString("IDS_STOPVIEW_BTN"))) ||
            cmdName.equals(new String(ResourceClass.GetResourceString("IDS_MOUNTVOB_BTN"))) ||
            cmdName.equals(new String(ResourceClass.GetResourceString("IDS_UNMOUNTVOB_BTN"))) ||
            cmdName.equals(new String(ResourceClass.GetResourceString("IDS_EDITVIEWPROPS_BTN"))) ||
            cmdName.equals(new String(ResourceClass.GetResourceString("IDS_REBASE_BTN"))) )
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Called by Eclipse when the selection changes.
	 */
	public void selectionChanged(IAction action, ISelection sel) {
		// Reset the per-selection flags.
		isTextSelection = false;
		
		// Sets the default to false to prevent Add Action from becoming enabled when the resource belongs to a
		// project which is not under Source Control
		enclosingProjectIsCCControlled = false;

		// Sets a flag so we can discern between Add Action and other actions
		actionIsAddAction = action.getId().toLowerCase().startsWith("com.bravoria.clearcase.addcommand");

		// -------------------------------------------------------
		// Without a tooltip there is no command; disable the action
		// -------------------------------------------------------
		final String cmdName = action.getToolTipText();
		// Without a tooltip no command can be looked up.
		if (cmdName == null) {
			if (action != null && action.isEnabled()) { 
				action.setEnabled(false);
			}
			return;
		}
			
		// ------------------------------------------------------------
		// When cmService is null, we need to attempt retrieving it now
		// ------------------------------------------------------------
		if (!isInitialized()) {
			cmAction = action;
			cmService = (RSCMService) ClearCasePlugin.getCMService();

			// If the service is not available yet, initialization is tried again on the next
			// selection event.
			if (cmService != null) {
				// Register update listener with CM Service
				cmService.registerUpdateUIListener(this);

				// Set isInitialized to true.
				setIsInitialized(true);
			}
		}

		// ----------------------------------------------------------
		// No matter what, if we are in a non-CC mode, disable the
		// action and leave now.
		// ----------------------------------------------------------
		if (cmService == null || cmService.getMode() != 1
				|| !cmService.isClearCaseMode()) {
			// Unlike internalSelectionChanged, this makes no Hijack exception.
			// HijackActionDelegate overrides this method.
			if (cmAction.isEnabled())
				cmAction.setEnabled(false);
			return;
		}

		// -----------------------------------
		// We are in CC Mode
		// -----------------------------------
		SelectionMapToCMUnits selectionMap = (SelectionMapToCMUnits) cmService
				.getListOfSelections().get(getWindow());

		// --- Set Selection in actionDelegate's context ---
		this.selection = sel;

		// Empty, text and other non-structured selections are resolved through the active editor's
		// input instead of the selection itself.
		if (sel == null || sel.isEmpty() || sel instanceof TextSelection 
				|| !(sel instanceof IStructuredSelection)) {
			
			// -- File selection capture for the editor ---
			
			if (sel instanceof TextSelection) 
			{
				this.isTextSelection = true;
				TextSelection tS = (TextSelection) sel;
				if (tS != null) 
				{
					int l = tS.getLength();
					// A text selection longer than one character returns here and leaves
					// enablement unchanged. A caret or single character goes on to the editor
					// lookup.
					if (l > 1) 
					{
						return;
					}
				}
			}
			
			// Get the IResource associated with the active editor
		    IWorkbench wb = PlatformUI.getWorkbench();
		    // Any step can be null when no window, page or editor is active, and a null anywhere
		    // leaves res null.
		    IWorkbenchWindow wbW = wb == null ? null : wb.getActiveWorkbenchWindow();
		    IWorkbenchPage wbP = wbW == null ? null : wbW.getActivePage();
		    IEditorPart editor = wbP == null ? null : wbP.getActiveEditor();
		    IEditorInput input = editor == null ? null : editor.getEditorInput();
		    IResource res = input == null ? null : (IResource)input.getAdapter(IResource.class);

			if (res == null)
			{
				// With no resource, commands that don't need one are enabled. All others keep
				// their current state.
				if(!selectionRequiresResource(cmdName) && !cmAction.isEnabled())
				{
					cmAction.setEnabled(true);
				}
				return;
			}
			// Proceeding with an IResource
			Vector v = new Vector();
			v.add(res);
			UnitStatusCache ucache = new UnitStatusCache();
			ucache = CMTypeConverter.getUSCacheFromVector(v);
			
			// assemble SelectionMap
			selectionMap = new SelectionMapToCMUnits(sel, null, ucache);
			// The map is stored with a null structured selection, so doesSelectionIntersect treats
			// this window as matching any update.
			this.cmService.getListOfSelections().put(this.getWindow(), selectionMap);

			boolean isShared = CCRepositoryProvider.isShared(res.getProject());
			boolean isSCMA = CCRepositoryProvider.getProvider(res.getProject(), "com.bravoria.clearcase.ccprovider_nature") != null;
			// For an editor resource, the project must be both shared and have the named ClearCase
			// provider.
			this.enclosingProjectIsCCControlled = isShared && isSCMA;
		}
		else 
		{
			//----------------------------------------------
			//  It's not an editor/text selection
			//----------------------------------------------
			
			// If there was an existent SelectionMap and the ISelections are equal, reuse its cache
			// to determine the enclosing project; otherwise add this as a new mapping.

			if (selectionMap != null
					&& selectionMap.getSelection().equals(sel)) {
				
				// When the selection is unchanged, the cached units are reused instead of being
				// converted again.
				if (selectionMap.getCache() != null) {
					// Used to see if the selected resource is in a shared project, which determines whether to
					// enable Add to Source Control.
					Vector cmunitVector = selectionMap.getCache().getAllUnits();
					IProject pjct = null;

					if (!cmunitVector.isEmpty()) {
						// Retrieves the first element in the Vector of the selection
						CMUnit unit = (CMUnit) cmunitVector.get(0);
						// Only the first unit's project is checked, so a mixed selection is judged
						// by its first element.
						pjct = unit.getProject();
					}
					else{
						//Checks if the first resource in the selection belongs to a Source-Controlled project
						IStructuredSelection structSel = convertToStructuredSelection(this.selection);
						// On this branch the selection is non-empty and structured, so the
						// conversion never returns null.
						Object resource = structSel.getFirstElement();
						if(resource instanceof IResource){
							pjct = ((IResource) resource).getProject();
						}
					}
					
					if(pjct != null){
						// Unlike the editor branch, only isShared is checked here, not the
						// provider.
						this.enclosingProjectIsCCControlled = CCRepositoryProvider.isShared(pjct);
					}
				}
			}
			else {
				// The selection is non-empty and structured here, so the result is never null,
				// though it may be empty.
				IStructuredSelection structuredSelection = convertToStructuredSelection(selection);
				
				// ------------- Cache-related -------------
				UnitStatusCache cache = cmService.convertSelectionToCMUnits(structuredSelection);
				cmService.getListOfSelections().put(getWindow(),
						new SelectionMapToCMUnits(selection, structuredSelection, cache));

				// Checks if the first resource in the selection belongs to a Source-Controlled project
				Object first = structuredSelection.getFirstElement();
				// An empty result gives a null first element and leaves the flag false.
				IProject firstProject = first instanceof IResource ? ((IResource) first).getProject() : null;
				if (firstProject != null) {
					this.enclosingProjectIsCCControlled = CCRepositoryProvider.isShared(firstProject);
				}
			}
		}

		// This runs last so that enablement sees the flags and selection map set above.
		internalSelectionChanged();
	}	
	/**
	 * Sets a new IAction object for this delegate.
	 * 
	 * @param newCmAction The new CM action.
	 */
	public void setCMAction(IAction newCmAction) {
		cmAction = newCmAction;
	}
	
	/**
	 * Replaces the RSCM Service associated with this ActionDelegate.
	 * 
	 * @param newCmService the new RSCM Service to use.
	 */
	public void setCMService(RSCMService newCmService) {
		cmService = newCmService;
	}

	/**
	 * Changes the initialization state of this delegate. 
	 * 
	 * @param hasBeenInitialized Whether this ActionDelegate 'hasBeenInitialized' after changing it.
	 */
	public void setIsInitialized(boolean hasBeenInitialized) {
		isInitialized = hasBeenInitialized;
	}


	/**
	 * Sets the internal ISelection object stored in this ActionDelegate.
	 * 
	 * @param newSelection The new Selection to replace the existing one.
	 */
	public void setSelection(ISelection newSelection) {
		selection = newSelection;
	}
	
	/**
	 * Replace the stored window with this new one.
	 * 
	 * @param newWindow The new WorkbenchWindow.
	 */
	public void setWindow(IWorkbenchWindow newWindow) {
		window = newWindow;
	}
	
	/**
	 * Per IUpdateUIListener interface, updates the internal enablement state 
	 * of the command, and whether the UI would show such as being enabled.
	 * 
	 * @param sel The selection map that was updated.
	 * @param justProjects whether the incoming UnitStatusCache is just a project(s)-oriented one.
	 */
	public void update(SelectionMapToCMUnits sel, boolean justProjects) {
		// Only delegates whose stored selection overlaps the changed one recompute their
		// enablement.
		if (doesSelectionIntersect(sel)) {
			internalSelectionChanged();
		}
	}

	/**
     * Updates the status of the UI elements when connecting to ClearCase.
     */
    public void onConnectToCC() {
    	internalSelectionChanged();
    	StartCommandDelegate.updateDelegateAction();
    }
}
