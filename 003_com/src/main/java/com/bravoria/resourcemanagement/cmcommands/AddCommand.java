/*
 * Adds the selected models' units to source control through a CMOperations receiver. execute first
 * tries to connect each unconnected model and drops any that stay unconnected. It then filters the
 * cache and, on Windows, lets the user pick elements, a comment and the keep-checked-out choice in
 * an ElementSelectionDialog before the receiver's add runs; afterwards project units are checked
 * and status is refreshed. queryStatus reports 4 when at least one selected unit passes the
 * NotControlled filter, otherwise 0. The receiver is set only by setCommandReceiver, so that must
 * happen before execute.
 */
package com.bravoria.resourcemanagement.cmcommands;

import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.clearcase.RSCMService;
import com.bravoria.resourcemanagement.cmframework.CMConnectException;
import com.bravoria.resourcemanagement.cmframework.CMOperations;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmui.ElementSelectionDialog;
import com.bravoria.resourcemanagement.cmutil.CMDetialDialog;
import com.bravoria.resourcemanagement.cmutil.CMUnitUtil;
import com.bravoria.resourcemanagement.cmutil.UnitStatusCache;

import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.swt.widgets.Display;

/**
 *
 * Command invokes the adding of selected elements to source control<br>
 *
 */
public class AddCommand extends Command
{
    /**
     * Evaluated once when the class loads, from the os.name system property; a lower-cased name
     * starting with "win" turns on the element selection dialog in execute.
     */
    private static final boolean IsWindows = System.getProperty("os.name").toLowerCase().startsWith("win");

    /**
     * Stays null until setCommandReceiver is called; the constructors hand the provider only to
     * the superclass and never assign this field.
     */
    private CMOperations receiver = null;    
    
    /**
     * Constructor for AddCommand
     */
    public AddCommand(CMOperations aProvider, int aGroup)
    {
        // Delegates with "add" as the image file name, so both constructors share the same text
        // and save setup.
        this(aProvider, aGroup, "add");         
    }

    /**
     * Constructor for AddCommand
     */
    public AddCommand(CMOperations aProvider, int aGroup, String imgFile)
    {
        super(aGroup,aProvider);
        setImageFile(imgFile);
        
        setMenuText(new String(ResourceClass.GetResourceString("IDS_ADD_TO_SRC_MNU")));
        setButtonText(new String(ResourceClass.GetResourceString("IDS_ADD_TO_SRC_BTN")));
        setPromptText(new String(ResourceClass.GetResourceString("IDS_ADD_TO_SRC_PROMPT")));

        setIsSaveEnabled(true);
    }

    /**
     * @see com.bravoria.resourcemanagement.cmcommands.ICMCommand#execute(UnitStatusCache)
     *
     * this kicks off the adding to source control of the selected elements
     */
    public void execute(UnitStatusCache selectedModels)
    {
    	boolean useElementSD = false;
    	
        // On other systems the dialog is skipped, so add runs with the default resource comment
        // and keepOut false.
        if( IsWindows )
        	useElementSD = true;
        
        if (selectedModels == null)
		{
            ClearCasePlugin.logTraceOptional("Execute called with nothing selected.", 
                                        		3, false, null);
            return;
        }
          
        // Mode code handed to ElementSelectionDialog; CheckinCommand passes 2 for the same
        // parameter.
        int cmd = 4;
        boolean connWarning = false;
        // Default comment, kept unless the dialog opens and supplies its own.
        String comment = new String (ResourceClass.GetResourceString("AddToSourceComment.message"));
        ElementSelectionDialog frmElems = null;
        boolean keepOut = false;
        UnitStatusCache.CMModel model;

        //Make sure all models are connected first
        for( Enumeration e = selectedModels.elements();e.hasMoreElements(); )
        {
        	model = (UnitStatusCache.CMModel) e.nextElement();
        	if ( !model.isConnected() )
        	{
				if (!connWarning)
				{
					connWarning = true;
				}
				try
				{
					// Connecting happens before any filtering, so units of models that cannot be
					// connected never reach the dialog or the add call.
					receiver.connect(model, false);
				}
				catch (CMConnectException excep)
				{
					String errorText = "Unable to add " + 
										model.getRootUnit().getName() + 
										" to source control:" + 
										excep.getMessage() + 
										". Project must be in a view";
					ClearCasePlugin.logTrace(errorText, null);

					// The failure is logged and shown to the user but not rethrown, so the loop
					// goes on with the next model.
					CMDetialDialog.detailErrorDialog(Display.getCurrent().getActiveShell(),
										ResourceClass.GetResourceString("ProjectMustBeInAViewDialog.title"),
										ResourceClass.GetResourceString("ProjectMustBeInAViewDialog.message"));
				}

                // Checked again after the attempt, because connect can return without connecting;
                // a model still disconnected is removed from the cache.
                if (!model.isConnected())
                    selectedModels.removeModel(model);
        	}
        }

        // The boolean result is ignored, so this call is made only for its effect on the cache
        // with the Controlled filter; the ControlledF call after the dialog repeats the same
        // pattern.
        CMUnitUtil.hasUnitsLike(selectedModels, CMUnitUtil.Filters.Controlled, CMUnitUtil.FilterType.ALL, true, true);
        
        if (!selectedModels.isEmpty())
        {
        	// The dialog is built only when saving all editors returns true; if saving returns
        	// false on Windows, frmElems stays null and the check before add skips the add.
        	if (ClearCasePlugin.saveAllEditors() && useElementSD)
        	{
                frmElems = new ElementSelectionDialog(Display.getCurrent().getActiveShell(), 
                										selectedModels,
                										cmd, 
                										ResourceClass.GetResourceString("elementSelectionDialog.Add_Elements_to_Source_Control"), true);
                frmElems.open();
                comment = frmElems.getComment();
                keepOut = frmElems.getKeepCheckedOut();
            }
        }
      
        if ( !selectedModels.isEmpty() )
        { 
            CMUnitUtil.hasUnitsLike(selectedModels, CMUnitUtil.Filters.ControlledF, CMUnitUtil.FilterType.ALL, true, true);
        }

        if ( !selectedModels.isEmpty() )
        {
            // Proceeds when no dialog was meant to be shown, or when it was shown and OK was
            // chosen; for example, a cancelled dialog on Windows leaves okaySelected false and
            // nothing is added.
            if (!useElementSD || (frmElems != null && frmElems.okaySelected))
            {        
        		// After the add, the project description checks the same units, and the status
        		// refresh with UPDATE_PARENTS also covers parent units.
        		receiver.add( selectedModels, comment, keepOut);
                ( (RSCMService) ClearCasePlugin.getCMService() ).getProjectDescription().checkUnits( selectedModels );
        
                // Update status of the models and their parent units
                receiver.getAddin().updateStatus( selectedModels, RSCMService.UPDATE_PARENTS );
        	}
        }
    }

    /**
     * @see com.bravoria.resourcemanagement.cmcommands.ICMCommand#getCommandReceiver()
     */
    public ICMCommandReceiver getCommandReceiver()
    {
        return receiver;
    }

    /**
     * @see com.bravoria.resourcemanagement.cmcommands.ICMCommand#queryStatus(UnitStatusCache)
     */
    public int queryStatus(UnitStatusCache selectedModels)
    {
        int status = 0;
        // A null or empty selection returns 0 without running any filter.
        if( selectedModels == null || selectedModels.isEmpty() )
            return status;

        // The cache is filtered first, with the result ignored, before its units are gathered.
        CMUnitUtil.hasUnitsLike(selectedModels, CMUnitUtil.Filters.UnknownStatus,
            CMUnitUtil.FilterType.ALL, true, true);

        Vector sel = selectedModels.getAllUnits();
        if (!sel.isEmpty())
        {
            // With ATLEASTONE and both flags false, the result is a plain test over the unit
            // vector: a single NotControlled unit is enough for status 4.
            if (CMUnitUtil.hasUnitsLike(sel, CMUnitUtil.Filters.NotControlled, 
                                        CMUnitUtil.FilterType.ATLEASTONE, false, false))
                status = 4;
        }
        return status;
    }

    /**
     * @see com.bravoria.resourcemanagement.cmcommands.ICMCommand#setCommandReceiver(ICMCommandReceiver)
     */
    public void setCommandReceiver(ICMCommandReceiver receiver)
    {
        // A receiver that is not a CMOperations throws ClassCastException here.
        this.receiver = (CMOperations) receiver;
    }

    public String getOp()
    {
        return "Add";
    }
}
