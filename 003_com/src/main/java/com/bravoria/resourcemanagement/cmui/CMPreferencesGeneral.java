/*
 * Builds a preference page for source-control behaviour out of SWT combos, checkboxes and hijack
 * radio buttons, and moves their values to and from an Eclipse preference store. createContents
 * lays out the controls, sets the Advanced button's state, then calls updatePreferencePage to load
 * the stored values; initializeDefaults loads the store's defaults instead, and storeValues writes
 * the controls back. Combo settings are saved as selection indexes, so the order of items in each
 * setItems call fixes what a stored number means. Two flags carry state from control listeners to
 * later steps: decorationChanged makes storeValues notify UI-update listeners, and
 * dynamicViewProviderSwitchWasChanged makes performOk schedule a background job that reconnects
 * workspace projects.
 */
package com.bravoria.resourcemanagement.cmui;

import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.clearcase.RSCMService;
import com.bravoria.resourcemanagement.cmframework.CMOperations;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmutil.IUpdateUIListener;
import com.bravoria.resourcemanagement.cmutil.SelectionMapToCMUnits;

import java.util.Enumeration;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IWorkbench;

public class CMPreferencesGeneral extends AbstractCMPreferences {
    // for advanced button
    private static final boolean IsWindows = System.getProperty("os.name").toLowerCase().startsWith("win"); //$NON-NLS-1$ //$NON-NLS-2$

    /**
     * Each combo's selection index is what gets stored, so its item order must match the numbers
     * saved under its preference key.
     */
    Combo workspaceIsClosedCombo;
    Combo newResourcesAreAddedCombo;
    Combo filesAreSavedCombo;
    Combo filesAreEditedCombo;
    Combo filesAreEditedNoPromptCombo;
    Combo saveAllEditorsCombo;
    Combo decorationIconsText;
    Combo buildCombo;
    Combo filesAreMRDCombo;
    Button autoConnectCheckBox;
    Button concatViewTag;
    Button refreshRecursive;
    Button produceOnDemand;
    Button cteOnlyForDynamicViews;


    /**
     * These three radio buttons share one parent group, so SWT keeps at most one of them selected;
     * their order maps to hijack values 0, 1 and 2.
     */
    private Button neverHJ;

    private Button alwaysHJ;

    private Button disconenctedHJ;

    // for advanced button
    private Button advanced = null;

    Label filesAreEditedComboLabel;
    Label filesAreEditedNoPromptComboLabel;

    /**
     * Set by the decoration listeners or by the comparison at the start of storeValues, and read
     * later in storeValues to decide whether listeners must refresh.
     */
    boolean decorationChanged = false;
   protected boolean whackProviders = false;
   
   /**
    * Set whenever the dynamic-views checkbox fires a selection event, even if it is toggled back;
    * performOk consumes it and clears it.
    */
   protected boolean dynamicViewProviderSwitchWasChanged = false;
   
   /**
    * Decides whether the dynamic-views checkbox exists at all. When false, cteOnlyForDynamicViews
    * stays null, so every access to it is guarded by this flag.
    */
   private static boolean doCTEHandlingCheckBox = false;

   static {
		// Evaluated once per class load, so the checkbox's presence does not change while the
		// program runs, even if the installation state does.
		RSCMService csmService = RSCMService.getInstance();
	    doCTEHandlingCheckBox = csmService.isCTEOrCCRCInstalled() && csmService.cteInstallIsEightOrGreater();
   }
   
   /**
     * Constructor for CMPreferencesGeneral.
     */
    public CMPreferencesGeneral() {
        super();
    }

    /**
     * Create the preferences here
     */
    protected Control createContents(Composite parent) {
        // The store is read here only for the custom build string; the other values are loaded
        // later by updatePreferencePage, once every control exists.
        IPreferenceStore store = getPreferenceStore();
        Composite composite = new Composite(parent, SWT.NULL);
        setDefaultLayout(composite, 1);
        // create a box group to frame the text controls.
        Composite options = new Composite(composite, SWT.NULL);
        // Two columns, so each row below is a label followed by its control.
        setDefaultLayout(options, 2);

        // Editor hijack settings
        createEditorCombo(options);

        // Move on to the rest of the text boxes
        createLabel(options, ResourceClass.GetResourceString("PreferencesPage.When_workspace_is_closed")); //$NON-NLS-1$
        workspaceIsClosedCombo = createCombo(options);
        workspaceIsClosedCombo.setItems(new String[] { ResourceClass.GetResourceString("PreferencesPage.PromptCI"), //$NON-NLS-1$
                ResourceClass.GetResourceString("PreferencesPage.Automatically_checkin"), //$NON-NLS-1$
                ResourceClass.GetResourceString("PreferencesPage.Do_nothing") }); //$NON-NLS-1$
        createLabel(options, ResourceClass.GetResourceString("PreferencesPage.When_new_resources_are_added")); //$NON-NLS-1$
        newResourcesAreAddedCombo = createCombo(options);
        newResourcesAreAddedCombo.setItems(new String[] { ResourceClass.GetResourceString("PreferencesPage.PromptAdded"), //$NON-NLS-1$
                ResourceClass.GetResourceString("PreferencesPage.Automatically_add_to_source_control"), //$NON-NLS-1$
                ResourceClass.GetResourceString("PreferencesPage.Do_nothing") }); //$NON-NLS-1$
        /*
         * The decorationIconsText combo box have the following options -
         * 0==Icons 1==Text 2==Both
         */
        createLabel(options, ResourceClass.GetResourceString("PreferencesPage.Decorations")); //$NON-NLS-1$
        decorationIconsText = createCombo(options);
        decorationIconsText.setItems(new String[] { ResourceClass.GetResourceString("PreferencesPage.EnableIcons"), //$NON-NLS-1$
                ResourceClass.GetResourceString("PreferencesPage.EnableText"), //$NON-NLS-1$
                ResourceClass.GetResourceString("PreferencesPage.EnableIconsAndText") }); //$NON-NLS-1$
        // Changing the decoration style only marks the flag; the actual refresh happens in
        // storeValues when the page is saved.
        decorationIconsText.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event e) {
                refreshEverythingForDecorations();
            }
        });
        createLabel(options, ResourceClass.GetResourceString("PreferencesPage.Moved_Rename_Delete")); //$NON-NLS-1$
        filesAreMRDCombo = createCombo(options);
        filesAreMRDCombo.setItems(new String[] { ResourceClass
                .GetResourceString("PreferencesPage.Automatically_checkin_parent"), //$NON-NLS-1$
                ResourceClass.GetResourceString("PreferencesPage.Do_nothing") }); //$NON-NLS-1$
        createLabel(options, ResourceClass.GetResourceString("PreferencesPage.Save_All_Editors")); //$NON-NLS-1$
        saveAllEditorsCombo = createCombo(options);
        saveAllEditorsCombo.setItems(new String[] { ResourceClass.GetResourceString("PreferencesPage.PromptSave"), //$NON-NLS-1$
                ResourceClass.GetResourceString("PreferencesPage.Automatically_save"), //$NON-NLS-1$
                ResourceClass.GetResourceString("PreferencesPage.Do_nothing") }); //$NON-NLS-1$
        createLabel(options, ResourceClass.GetResourceString("PreferencesPage.Build")); //$NON-NLS-1$
        buildCombo = createEditableCombo(options);
        // The default build command is always item 0. storeValues compares the combo text with
        // this exact string, so the two literals must stay identical.
        buildCombo.setItems(new String[] { "clearmake -f \"${ProjPath}${ProjName}.mak\"" }); //$NON-NLS-1$
        // Get the latest entry in the buildstring combo box if other than
        // default is specified
        String buildString = store.getString("com.bravoria.resourcemanagement.cmui.BuildString"); //$NON-NLS-1$
        // A saved custom command becomes item 1. A stored BuildCmd of 1 then selects it in
        // updatePreferencePage; an empty string adds nothing.
        if ((buildString != null) && (!buildString.equals(""))) //$NON-NLS-1$
        buildCombo.add(buildString);
        autoConnectCheckBox = createCheckBox(options, ResourceClass
                .GetResourceString("PreferencesPage.AutoConnectClearCase")); //$NON-NLS-1$
        // An empty label acts as a filler cell in the two-column grid between the checkboxes.
        createLabel(options, ""); // //$NON-NLS-1$
        refreshRecursive = createCheckBox(options, ResourceClass
                .GetResourceString("PreferencesPage.RefreshRecursive")); //$NON-NLS-1$
        createLabel(options, ""); // //$NON-NLS-1$
        concatViewTag = createCheckBox(options, ResourceClass.GetResourceString("PreferencesPage.ViewTag_Decoration")); //$NON-NLS-1$
        concatViewTag.addListener(SWT.Selection, new Listener() {

            public void handleEvent(Event e) {
                refreshEverythingForDecorations();
            }

        });
        createLabel(options, ""); // //$NON-NLS-1$
        produceOnDemand = createCheckBox(options, ResourceClass.GetResourceString("PreferencesPage.ProduceOnDemand")); 
        // The checkbox and its filler label exist only when the static flag is set, which keeps
        // the grid rows paired either way.
        if (doCTEHandlingCheckBox) {
        	createLabel(options, ""); // //$NON-NLS-1$
        	cteOnlyForDynamicViews = createCheckBox(options, ResourceClass.GetResourceString("PreferencesPage.Disable_Dynamic_Views_In_SCMA")); //$NON-NLS-1$
        	cteOnlyForDynamicViews.addListener(SWT.Selection, new Listener() {

                public void handleEvent(Event e) {
                    // Only marks that a switch is pending. The provider reconnection runs later,
                    // from performOk.
                    dynamicViewProviderSwitchWasChanged = true;
                }

            });
        }


        // adjust layout before advanced button
        GridData gd = (GridData)options.getLayoutData();

        // create another box to frame the advanced button
        options = new Composite(composite, SWT.NULL);
        setDefaultLayout(options, 1);
        gd = (GridData)options.getLayoutData();
        // Pushes the button box to the trailing edge of the page.
        gd.horizontalAlignment = GridData.END;
        // Advanced button

        if (IsWindows) {
            advanced = createPushButton(options, ResourceClass.GetResourceString("PreferencesPage.Advanced_Options"), //$NON-NLS-1$
                    ResourceClass.GetResourceString("PreferencesPage.Preferences_for_provider")); //$NON-NLS-1$
        }
        // Runs even when no button was created; handleStatusForAdvanced guards every use of
        // advanced with the same Windows check.
        handleStatusForAdvanced();


        // Must come after all controls are created, since it selects values in each of them.
        updatePreferencePage();

        return super.createContents(composite);
    }

    /**
     * Create the combo boxes and radio buttons for the editor hijack settings.
     * 
     * @param composite
     */
    private void createEditorCombo(Composite composite) {
        // The group spans both columns of the parent grid. Its own layout has a single column, so
        // the heading label and the three radio buttons stack vertically beneath the inner combo
        // grid.
        Group group = new Group(composite, SWT.NONE);
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = 2;
        group.setLayoutData(gd);
        GridLayout layout = new GridLayout();
        group.setLayout(layout);
        group.setText(ResourceClass.GetResourceString("PreferencesPage.HJTitle")); //$NON-NLS-1$

        // Inner two-column grid so these three combos line up as label and control pairs, like the
        // main options grid.
        Composite options = new Composite(group, SWT.NULL);
        setDefaultLayout(options, 2);

        createLabel(options, ResourceClass.GetResourceString("PreferencesPage.When_checked_in_files_are_edited")); //$NON-NLS-1$
        filesAreEditedCombo = createCombo(options);
        filesAreEditedCombo.setItems(new String[] { ResourceClass.GetResourceString("PreferencesPage.PromptCO"), //$NON-NLS-1$
                ResourceClass.GetResourceString("PreferencesPage.Automatically_checkout"), //$NON-NLS-1$
                ResourceClass.GetResourceString("PreferencesPage.Do_nothing") }); //$NON-NLS-1$
        createLabel(options, ResourceClass.GetResourceString("PreferencesPage.When_checked_in_files_are_edited_noninteractive")); //$NON-NLS-1$
        filesAreEditedNoPromptCombo = createCombo(options);
        // This list has no prompt item, so index 0 here means automatic checkout, unlike
        // filesAreEditedCombo, where index 1 does.
        filesAreEditedNoPromptCombo.setItems(new String[] {
                ResourceClass.GetResourceString("PreferencesPage.Automatically_checkout"), //$NON-NLS-1$
                ResourceClass.GetResourceString("PreferencesPage.Do_nothing") }); //$NON-NLS-1$
        createLabel(options, ResourceClass.GetResourceString("PreferencesPage.When_checked_in_files_are_saved")); //$NON-NLS-1$
        filesAreSavedCombo = createCombo(options);
        filesAreSavedCombo.setItems(new String[] { ResourceClass.GetResourceString("PreferencesPage.Automatically_checkout"), //$NON-NLS-1$
                ResourceClass.GetResourceString("PreferencesPage.Do_nothing") }); //$NON-NLS-1$
        // Keeps the two checkout settings consistent: choosing automatic checkout on save also
        // forces it for non-interactive edits.
        filesAreSavedCombo.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event e) {
                changeEditedNoPromptAlso();
            }
        });

        // HJ editor box for a workspace
        createLabel(group, ResourceClass.GetResourceString("PreferencesPage.For_all")); // NON-NLS-1 //$NON-NLS-1$

        neverHJ = new Button(group, SWT.LEFT | SWT.RADIO);
        gd = new GridData();
        neverHJ.setLayoutData(gd);
        neverHJ.setText(ResourceClass.GetResourceString("PreferencesPage.Dont_hijack")); //$NON-NLS-1$

        alwaysHJ = new Button(group, SWT.LEFT | SWT.RADIO);
        gd = new GridData();
        alwaysHJ.setLayoutData(gd);
        alwaysHJ.setText(ResourceClass.GetResourceString("PreferencesPage.Always_hijack")); //$NON-NLS-1$

        disconenctedHJ = new Button(group, SWT.LEFT | SWT.RADIO);
        gd = new GridData();
        disconenctedHJ.setLayoutData(gd);
        disconenctedHJ.setText(ResourceClass.GetResourceString("PreferencesPage.Hijack_in_snapshot")); //$NON-NLS-1$
    }

    /**
     * Acts only when the event comes from the Advanced button. It asks the CM operations for
     * command options with the flag true and the current model settings.
     */
    public void handleEvent(Event event) {
        Widget source = event.widget;

        if (IsWindows && source == advanced) {
            RSCMService cmService = (RSCMService)ClearCasePlugin.getCMService();
            CMOperations cmForScc = cmService.getCmOperations();
            cmForScc.getCommandOptions(10, true, cmService.getModelSettings());
        }
    }

    /**
     * Outside ClearCase mode the button is always disabled. Otherwise the same command-options
     * query, run with the flag false, decides the state: a true result enables the button and
     * false disables it.
     */
    public void handleStatusForAdvanced() {
        RSCMService cmservice = (RSCMService)ClearCasePlugin.getCMService();
        if (!cmservice.isClearCaseMode()) {
            if (IsWindows) {
                advanced.setEnabled(false);
            }
            return;
        }
        CMOperations cmForScc = cmservice.getCmOperations();
        boolean bDisable = cmForScc.getCommandOptions(10, false, cmservice.getModelSettings());
        if (!bDisable) {
            if (IsWindows) {
                advanced.setEnabled(false);
            }
        } else {
            if (IsWindows) {
                advanced.setEnabled(true);
            }
        }
    }
    
    /**
     * Intentionally empty; nothing needs the workbench here.
     */
    public void init(IWorkbench workbench) {
    }

    /**
     * Resets the controls to the default values of the preference store.
     */
    protected void initializeDefaults() {
        // Resets the controls from the store's default values but writes nothing; the store
        // changes only when storeValues runs.
        IPreferenceStore store = getPreferenceStore();
        newResourcesAreAddedCombo.select(store
                .getDefaultInt("com.bravoria.resourcemanagement.cmui.WhenNewResourcesAreAdded")); //$NON-NLS-1$
        workspaceIsClosedCombo.select(store.getDefaultInt("com.bravoria.resourcemanagement.cmui.WhenWorkspaceIsClosed")); //$NON-NLS-1$
        filesAreSavedCombo.select(store.getDefaultInt("com.bravoria.resourcemanagement.cmui.WhenCheckedInFilesAreSaved")); //$NON-NLS-1$
        filesAreEditedCombo.select(store.getDefaultInt("com.bravoria.resourcemanagement.cmui.WhenCheckedInFilesAreEdited")); //$NON-NLS-1$
        filesAreEditedNoPromptCombo.select(store.getDefaultInt("com.bravoria.resourcemanagement.cmui.WhenCheckedInFilesAreEditedNoPrompt")); //$NON-NLS-1$
        saveAllEditorsCombo.select(store.getDefaultInt("com.bravoria.resourcemanagement.cmui.SaveAllEditors")); //$NON-NLS-1$
        decorationIconsText.select(store.getDefaultInt("com.bravoria.resourcemanagement.cmui.DecorationIconsText")); //$NON-NLS-1$
        autoConnectCheckBox.setSelection(store.getDefaultBoolean("com.bravoria.resourcemanagement.cmui.AutoConnectClearCase")); //$NON-NLS-1$
        refreshRecursive.setSelection(store.getDefaultBoolean("com.bravoria.resourcemanagement.cmui.RefreshRecursive")); //$NON-NLS-1$
        produceOnDemand.setSelection(store.getDefaultBoolean("com.bravoria.resourcemanagement.cmui.ProduceOnDemand")); //$NON-NLS-1$

        // Selects the default build command index. Any custom text already typed stays as the
        // combo's text unless the selected item replaces it.
        buildCombo.select(store.getDefaultInt("com.bravoria.resourcemanagement.cmui.BuildCmd")); //$NON-NLS-1$
        int mrd = store.getDefaultInt("com.bravoria.resourcemanagement.cmui.MoveRenameDelete"); //$NON-NLS-1$
        filesAreMRDCombo.select(mrd);
        concatViewTag.setSelection(store.getDefaultBoolean("com.bravoria.resourcemanagement.cmui.ViewTag")); //$NON-NLS-1$

        SetHJRadioButtons(store.getDefaultInt("com.bravoria.resourcemanagement.cmui.HijackEditors")); //$NON-NLS-1$
    }

    /**
     * Maps 0 to never, 1 to always and 2 to snapshot only. Any other value leaves all three
     * buttons as they were.
     */
    protected void SetHJRadioButtons(int index) {
        switch (index) {
            // at the workspace level, editors are never hijacked
            case 0:
                neverHJ.setSelection(true);
                alwaysHJ.setSelection(false);
                disconenctedHJ.setSelection(false);
                break;
            // allow for hijacking of checked in files in the workspace
            case 1:
                neverHJ.setSelection(false);
                alwaysHJ.setSelection(true);
                disconenctedHJ.setSelection(false);
                break;
            // allow for hijacking only in disconnected views
            case 2:
                neverHJ.setSelection(false);
                alwaysHJ.setSelection(false);
                disconenctedHJ.setSelection(true);
                break;
        }
    }

    protected void storeValues() {
        IPreferenceStore store = getPreferenceStore();
        // Must run before the writes below, because after them the store always matches the
        // controls. For example, if the store holds DecorationIconsText 0 and the user picked Text
        // (index 1), the flag becomes true.
        if ((concatViewTag.getSelection() != store.getBoolean("com.bravoria.resourcemanagement.cmui.ViewTag")) //$NON-NLS-1$
                || (decorationIconsText.getSelectionIndex() != store.getInt("com.bravoria.resourcemanagement.cmui.DecorationIconsText"))) //$NON-NLS-1$
            decorationChanged = true;
        store.setValue("com.bravoria.resourcemanagement.cmui.WhenNewResourcesAreAdded", newResourcesAreAddedCombo.getSelectionIndex()); //$NON-NLS-1$
        store.setValue("com.bravoria.resourcemanagement.cmui.WhenWorkspaceIsClosed", workspaceIsClosedCombo.getSelectionIndex()); //$NON-NLS-1$
        store.setValue("com.bravoria.resourcemanagement.cmui.WhenCheckedInFilesAreSaved", filesAreSavedCombo.getSelectionIndex()); //$NON-NLS-1$
        store.setValue("com.bravoria.resourcemanagement.cmui.SaveAllEditors", saveAllEditorsCombo.getSelectionIndex()); //$NON-NLS-1$
        //Store previously selected value of checkedin files are edited
        store.setValue("com.bravoria.resourcemanagement.cmui.WhenCheckedInFilesAreEdited", filesAreEditedCombo.getSelectionIndex()); //$NON-NLS-1$
        store.setValue("com.bravoria.resourcemanagement.cmui.WhenCheckedInFilesAreEditedNoPrompt", filesAreEditedNoPromptCombo.getSelectionIndex()); //$NON-NLS-1$
        store.setValue("com.bravoria.resourcemanagement.cmui.DecorationIconsText", decorationIconsText.getSelectionIndex()); //$NON-NLS-1$
        store.setValue("com.bravoria.resourcemanagement.cmui.AutoConnectClearCase", autoConnectCheckBox.getSelection()); //$NON-NLS-1$
        store.setValue("com.bravoria.resourcemanagement.cmui.RefreshRecursive", refreshRecursive.getSelection()); //$NON-NLS-1$
        store.setValue("com.bravoria.resourcemanagement.cmui.ProduceOnDemand", produceOnDemand.getSelection()); //$NON-NLS-1$
        
        // Skipped when the checkbox was never created, so the stored DynamicViewsInCTEOnly value
        // is left as it was.
        if (doCTEHandlingCheckBox)
        	store.setValue("com.bravoria.resourcemanagement.cmui.DynamicViewsInCTEOnly", cteOnlyForDynamicViews.getSelection()); //$NON-NLS-1$
        
        store.setValue("com.bravoria.resourcemanagement.cmui.MoveRenameDelete", filesAreMRDCombo.getSelectionIndex()); //$NON-NLS-1$
        store.setValue("com.bravoria.resourcemanagement.cmui.ViewTag", concatViewTag.getSelection()); //$NON-NLS-1$
        // getText covers both a chosen item and hand-typed text. When typed text matches no item,
        // getSelectionIndex is usually -1, and that value is stored as BuildCmd.
        String temp = buildCombo.getText();
        if (temp.equals("clearmake -f \"${ProjPath}${ProjName}.mak\"")) //$NON-NLS-1$
        {
            // The default command needs only its index, 0; BuildString keeps its previous value.
            store.setValue("com.bravoria.resourcemanagement.cmui.BuildCmd", buildCombo.getSelectionIndex()); //$NON-NLS-1$
        } else // if its an edit box string set the string
        {
            // A custom command is saved as text, and BuildCmd records its index. If that index is
            // -1, updatePreferencePage ignores the select call and shows this string instead.
            store.setValue("com.bravoria.resourcemanagement.cmui.BuildString", temp); //$NON-NLS-1$
            store.setValue("com.bravoria.resourcemanagement.cmui.BuildCmd", buildCombo.getSelectionIndex()); //$NON-NLS-1$
        }

        if (decorationChanged) {
            RSCMService cmService = (RSCMService)ClearCasePlugin.getCMService();
            // An empty selection map, passed with the refresh flag true, asks each listener to
            // refresh everything rather than particular resources.
            SelectionMapToCMUnits smtc = new SelectionMapToCMUnits();
            smtc.setSelection(null);
            // Only entries that implement IUpdateUIListener are notified; any other objects in the
            // list are skipped.
            for (int iii = 0; iii < cmService.getListOfUpdateUIListeners().size(); iii++) {
                if (cmService.getListOfUpdateUIListeners().elementAt(iii) instanceof IUpdateUIListener)
                    ((IUpdateUIListener)cmService.getListOfUpdateUIListeners().elementAt(iii)).update(smtc, true /*
                                                                                                                   * Refresh
                                                                                                                   * all
                                                                                                                   * elements
                                                                                                                   */);
            }
        }

        // Stays 0 (never hijack) when neither of the other buttons is selected, which also covers
        // the case where no button is selected.
        int whichHJ = 0;
        if (alwaysHJ.getSelection())
            whichHJ = 1;
        else if (disconenctedHJ.getSelection())
            whichHJ = 2;
        store.setValue("com.bravoria.resourcemanagement.cmui.HijackEditors", whichHJ); //$NON-NLS-1$
    }

    protected void updatePreferencePage() {
        // Update UI elements with the current values from preference store.
        IPreferenceStore store = getPreferenceStore();
        // select ignores indexes outside a combo's item range, so an unexpected stored number
        // leaves that combo unchanged instead of failing.
        newResourcesAreAddedCombo.select(store.getInt("com.bravoria.resourcemanagement.cmui.WhenNewResourcesAreAdded")); //$NON-NLS-1$
        workspaceIsClosedCombo.select(store.getInt("com.bravoria.resourcemanagement.cmui.WhenWorkspaceIsClosed")); //$NON-NLS-1$
        filesAreSavedCombo.select(store.getInt("com.bravoria.resourcemanagement.cmui.WhenCheckedInFilesAreSaved")); //$NON-NLS-1$
        filesAreEditedCombo.select(store.getInt("com.bravoria.resourcemanagement.cmui.WhenCheckedInFilesAreEdited")); //$NON-NLS-1$
        filesAreEditedNoPromptCombo.select(store.getInt("com.bravoria.resourcemanagement.cmui.WhenCheckedInFilesAreEditedNoPrompt")); //$NON-NLS-1$
        saveAllEditorsCombo.select(store.getInt("com.bravoria.resourcemanagement.cmui.SaveAllEditors")); //$NON-NLS-1$
        decorationIconsText.select(store.getInt("com.bravoria.resourcemanagement.cmui.DecorationIconsText")); //$NON-NLS-1$
        autoConnectCheckBox.setSelection(store.getBoolean("com.bravoria.resourcemanagement.cmui.AutoConnectClearCase")); //$NON-NLS-1$
        refreshRecursive.setSelection(store.getBoolean("com.bravoria.resourcemanagement.cmui.RefreshRecursive")); //$NON-NLS-1$
        produceOnDemand.setSelection(store.getBoolean("com.bravoria.resourcemanagement.cmui.ProduceOnDemand")); //$NON-NLS-1$
        if (doCTEHandlingCheckBox) cteOnlyForDynamicViews.setSelection(store.getBoolean("com.bravoria.resourcemanagement.cmui.DynamicViewsInCTEOnly")); //$NON-NLS-1$

        // With a custom command stored as BuildCmd -1, select does nothing and no item is
        // selected, so the next check puts the saved BuildString into the text field. For example,
        // BuildCmd -1 with BuildString make -k shows make -k.
        buildCombo.select(store.getInt("com.bravoria.resourcemanagement.cmui.BuildCmd")); //$NON-NLS-1$
        if (buildCombo.getSelectionIndex() < 0)
            buildCombo.setText(store.getString("com.bravoria.resourcemanagement.cmui.BuildString")); //$NON-NLS-1$
        filesAreMRDCombo.select(store.getInt("com.bravoria.resourcemanagement.cmui.MoveRenameDelete")); //$NON-NLS-1$
        concatViewTag.setSelection(store.getBoolean("com.bravoria.resourcemanagement.cmui.ViewTag")); //$NON-NLS-1$

        SetHJRadioButtons(store.getInt("com.bravoria.resourcemanagement.cmui.HijackEditors")); //$NON-NLS-1$
    }

    /**
     * Works only in one direction. Choosing Do nothing on save leaves the no-prompt combo as it
     * is. The comparison is against the localized item text, ignoring case.
     */
    private void changeEditedNoPromptAlso() {
        String comboVal = filesAreSavedCombo.getText();
        if (comboVal.equalsIgnoreCase(ResourceClass
                .GetResourceString("PreferencesPage.Automatically_checkout"))) //$NON-NLS-1$
        {
            filesAreEditedNoPromptCombo.setText(ResourceClass
                    .GetResourceString("PreferencesPage.Automatically_checkout")); //$NON-NLS-1$
        }
    }

    /**
     * Deferred marker only; storeValues checks it together with its own comparison to decide
     * whether listeners are told to refresh.
     */
    private void refreshEverythingForDecorations() {
        decorationChanged = true;
    }
    
    /**
     * Runs as a system job with an empty name, so it does not appear as a user job in the progress
     * views. It is scheduled from performOk, so the work happens off the UI thread.
     */
    private class SwitchProviders extends Job {
	    public SwitchProviders() {
		    super("");
		    setSystem(true);
	    }
	    
	    // reconnect all workspace projects so the provider switch takes effect
	    protected IStatus run(IProgressMonitor monitor) {
	    	// ClearCase mode is checked again for every project, so projects are connected only
	    	// while that mode holds at that point.
	    	RSCMService csmService = RSCMService.getInstance();
	 		Enumeration eProjects = csmService.getAllWorkSpaceProjects();
	 		IProject pjct = null;
	 		while ( eProjects.hasMoreElements() ) {
	 			pjct = (IProject) eProjects.nextElement();
	 			if (csmService.isClearCaseMode())
	 				csmService.connectProject(pjct);
	 		}
	 		if (csmService.isClearCaseMode()) {
	 			csmService.connectToClearCase(true);
	 			csmService.connectToClearCase(true);
	 		}
	 		// Returns OK whatever the connect calls did. The monitor is never checked, so
	 		// cancelling does not stop the loop.
	 		return Status.OK_STATUS;
	    }
    }
    
    public boolean performOk() {
    	// Runs the superclass's OK handling first and returns its result unchanged; the job below
    	// is scheduled even if that result is false.
    	boolean isOk = super.performOk();
    	if (doCTEHandlingCheckBox && dynamicViewProviderSwitchWasChanged) {
    		SwitchProviders swp = new SwitchProviders();
    		// schedule returns at once, so the page can close before the reconnection finishes.
    		swp.schedule();
    		// Cleared so that a later OK or Apply schedules another switch only if the checkbox
    		// fires again.
    		dynamicViewProviderSwitchWasChanged = false;
    	}
    	return isOk;
    }
    
}
