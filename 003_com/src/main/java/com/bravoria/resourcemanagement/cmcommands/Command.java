package com.bravoria.resourcemanagement.cmcommands;

import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.clearcase.RSCMService;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmservices.ICMCommand;
import com.bravoria.resourcemanagement.cmutil.CMTypeConverter;
import com.bravoria.resourcemanagement.cmutil.SelectionMapToCMUnits;
import com.bravoria.resourcemanagement.cmutil.UnitStatusCache;

import java.util.Vector;

import org.eclipse.ui.IWorkbenchWindow;

/**
 * Base class for commands.
 * <P>
 * Most commands will derive from this class.
 * They may derive from one of the subclasses to get more specialized behavior.
 * @see ICMCommand
 */
public abstract class Command implements ICMCommand
{
    /**
     * The menu text.
     * For top-level commands, the name on the menu items.
     */
    protected String m_menuText = null;      // no default

    /**
     * If a file needs to be saved
     * Will perform save before each execution
     */
    protected boolean isSaveEnabled = false;

    /**
     * Button text.
     */
    protected String m_buttonText = null;

    /**
     * The prompt (description) for the command
     */
    protected String m_promptText = null;

    /**
     * The group that contains this command
     */
    protected int m_group = -1;

    /** The image file for the command */
    protected String imageFileName = null;

    /**
     * Constructor
     * @param group int
     *      Used by the service factor to group commands with the UI appearance
     * @param receiver ICMCommandReceiver
     *      Used by the concrete classes.
     */
    Command
        (
            int group,
            ICMCommandReceiver receiver
        )
    {
        // setCommandReceiver is overridden by subclasses and runs here, before their field
        // initializers have run.
        super();
        setGroup(group);
        setCommandReceiver(receiver);
    }

    /**
     * Executes a command on these resources.
     * <P>
     * Typically, derived classes delegate the call to the command receiver
     * and implement some common post-processing steps.
     * Typically, at the conclusion of this method, a notification is issued
     * to all interested listeners (observers) that the file(s) have changed.
     * @param units UnitStatusCache The resources to perform the command on.
     */
    abstract public void execute(UnitStatusCache units);

    /**
     * Enhanced execution to allow for workbench window information
     * @param window the window in question
     */
    public void execute(IWorkbenchWindow window)
    {
        // Requires both a receiver and a window; otherwise nothing runs.
        if( (getCommandReceiver() == null) || (window==null) ) {
            return;
        }

        RSCMService cmService = (RSCMService)(ClearCasePlugin.getCMService());
        // Selection map for this window; null means the command needs no selection, and execute
        // then gets null units.
        SelectionMapToCMUnits currMap = (SelectionMapToCMUnits)(cmService.getListOfSelections().get(window));
        if (currMap != null)
        {
            // Works on a copy, so the window's selection cache is not passed on.
            UnitStatusCache units = new UnitStatusCache();
            units.addUnits(currMap.getCache().getAllUnits());
            Vector vResources = CMTypeConverter.getVectorFromUSCache(units);
            // The returned vector replaces the units, so the command runs on whatever this
            // notification hands back.
            Vector vCache= cmService.notifyCMOpListener(32,this,vResources);
            units.clear();
            units = CMTypeConverter.getUSCacheFromVector(vCache);
            // Saving comes before execute so the command acts on the saved files.
            if (this.getIsSaveEnabled())
                cmService.notifyPerformSave(units.getAllFiles());
            execute(units);
            boolean updateUI = true;
            String cmdBtnTxt = getButtonText();
            String cmdMenuTxt = getMenuText();
            // getButtonText must not be null here; shouldRefresh calls equals on it.
            updateUI=shouldRefresh(cmdBtnTxt);
            if (updateUI)
                cmService.updateUI(new SelectionMapToCMUnits(units.getAllUnitsAsStructuredSelection(),units.getAllUnitsAsStructuredSelection(),units),false);
            // Matched by localized button text, so changing one of these resource strings changes
            // which commands send a content change notice.
            if (this.getButtonText().equals(ResourceClass.GetResourceString("IDS_UNDOCHECKOUT_BTN")) ||
                this.getButtonText().equals(ResourceClass.GetResourceString("IDS_GET_BTN")) ||
                this.getButtonText().equals(ResourceClass.GetResourceString("IDS_CHECKOUT_BTN")) || 
                this.getButtonText().equals(ResourceClass.GetResourceString("IDS_UPDATEVIEW_BTN")) || 
                this.getButtonText().equals(ResourceClass.GetResourceString("IDS_UNDO_HIJACK_BTN")) || 
                this.getButtonText().equals(ResourceClass.GetResourceString("IDS_CHECKIN_BTN")) )
                    notifyContentChange(units.getAllUnits());
        }
        else
        {/*  Null map == no selections needed, so pass null units */
            UnitStatusCache units = null;
            execute(units);
        }

    }

    /**
     * Returns true if we want to refresh the UI after the execute is finished.
     * @return shouldrefresh - boolean value.
     */
    public boolean shouldRefresh( String cmdTxt )
    {
        // False for the listed commands and true for all others, compared against the localized
        // resource strings. cmdTxt must not be null.
        boolean shouldrefresh = false;
        shouldrefresh = !cmdTxt.equals(ResourceClass.GetResourceString("IDS_REFRESHSTATUS_BTN")) &&
            !cmdTxt.equals(ResourceClass.GetResourceString("IDS_CONNECT_TO_SRC_BTN")) &&
            !cmdTxt.equals(ResourceClass.GetResourceString("IDS_SET_ACTIVITY_BTN")) &&
            !cmdTxt.equals(ResourceClass.GetResourceString("IDS_FINDCO_BTN")) &&
            !cmdTxt.equals(ResourceClass.GetResourceString("IDS_CREATEVIEW_BTN")) &&
            !cmdTxt.equals(ResourceClass.GetResourceString("IDS_JOINPROJ_BTN")) &&
            !cmdTxt.equals(ResourceClass.GetResourceString("IDS_STARTVIEW_BTN")) &&
            !cmdTxt.equals(ResourceClass.GetResourceString("IDS_STOPVIEW_BTN")) &&
            !cmdTxt.equals(ResourceClass.GetResourceString("IDS_MOUNTVOB_BTN")) &&
            !cmdTxt.equals(ResourceClass.GetResourceString("IDS_UNMOUNTVOB_BTN")) &&
            !cmdTxt.equals(ResourceClass.GetResourceString("IDS_DIFF_BTN")) &&
            !cmdTxt.equals(ResourceClass.GetResourceString("IDS_PROPERTIES_BTN")) &&
            !cmdTxt.equals(ResourceClass.GetResourceString("IDS_VERSIONTREE_BTN")) &&
            !cmdTxt.equals(ResourceClass.GetResourceString("IDS_RUNTOOL_BTN")) &&
            !cmdTxt.equals(ResourceClass.GetResourceString("IDS_HISTORY_BTN"));
        return shouldrefresh;
    }

    /**
     * Returns label for toolbar button.
     * @return The button text of the command
     */
    public String getButtonText() {
        return this.m_buttonText;
    }

    /**
     * Returns group associated with a command
     * @return the group for this command
     */
    public int getGroup() {
        return this.m_group;
    }

    /**
     * Returns the command's image filename
     * @return the image filename for this command
     */
    public String getImageFile() {
        return this.imageFileName;
    }

    /**
     * Returns label for menu item.
     * @return The menu text of the command
     */
    public String getMenuText() {
        return this.m_menuText;
    }

    /**
     * Returns the command's prompt text.
     * @return the request's prompt text
     */
    public String getPromptText() {
        return this.m_promptText;
    }

    /**
     * Returns status of the command given the current conditions.
     * @param models UnitStatusCache The SCC-managed resources to query status against.
     * @return the query status of the command
     */
    abstract public int queryStatus(UnitStatusCache models);

    /**
     * Status query that uses the selection of the given workbench window
     * @param window the window in question
     */
    public int queryStatus(IWorkbenchWindow window)
    {
        // Returns 0 without a receiver or a window; a null map passes null units, which subclasses
        // must accept.
        int status = 0;
        if( (getCommandReceiver() == null) || (window==null) ) {
            return status;
        }

        RSCMService cmService = (RSCMService)(ClearCasePlugin.getCMService());
        SelectionMapToCMUnits currMap = (SelectionMapToCMUnits)(cmService.getListOfSelections().get(window));
        if (currMap != null)
        {
            UnitStatusCache units = new UnitStatusCache();
            units.addUnits(currMap.getCache().getAllUnits());
            status = queryStatus(units);

            return status;
        }
        else
        {
            ClearCasePlugin.logTraceOptional("Querying status for a command that doesn't need resources to be selected and passing it null",3,false,null);
            /*  Null map == no selections needed, so pass null units */
            UnitStatusCache units = null;
            status = queryStatus(units);
            ClearCasePlugin.logTraceOptional("Finished querying status for the command",3,false,null);
            return status;
        }
    }

    /**
     * Notify the command context of changes made by a command
     * @param units       - Vector of units of interest
     */
    public void notifyContentChange(Vector units)
    {
        // Requires a command receiver; a null receiver throws here.
        getCommandReceiver().notifyContentChange(this, units);
    }

    /**
     *  Sets the button text for this command
     *  @param  ButtonText  button text string.
     */
    public void setButtonText(String ButtonText) {
        m_buttonText = ButtonText;
    }

    /**
     *  Sets the group for this command
     *  @param  Group Group id
     */
    public void setGroup(int Group) {
        m_group = Group;
    }

    /**
     * Sets the image file to be used by this command
     * @param imageFile The image filename for the command
     */
    protected void setImageFile(String imageFile) {
        imageFileName = imageFile;
    }

    /**
     *  Sets the menu text for this command
     *  @param MenuText Menu text string.
     */
    public void setMenuText(String MenuText)
    {
        m_menuText = MenuText;
    }

    /**
     *  Sets a request's prompt text.
     *  @param promptText The prompt text.
     */
    public void setPromptText( String promptText ) {
        m_promptText = promptText;
    }

    /**
     * Returns command receiver
     * @return The command receiver
     */
    abstract public ICMCommandReceiver getCommandReceiver();

    /**
     * Sets the command receiver
     * @param receiver the new command receiver
     */

    abstract public void setCommandReceiver(ICMCommandReceiver receiver);

    /**
     *
     * @return isSaveEnabled
     */
    public boolean getIsSaveEnabled()
    {
        return this.isSaveEnabled;
    }

    /**
     *
     * @param isSaveEnabled sets save on execute
     */
    public void setIsSaveEnabled( boolean isSaveEnabled )
    {
        this.isSaveEnabled = isSaveEnabled;
    }
}
