/*
 * This command checks out the selected units. The constructor loads localized menu, button and
 * prompt texts and turns on saving before execution, so Command.execute saves the files first. On
 * Windows, execute shows an element selection dialog that supplies the comment and can cancel the
 * checkout; elsewhere a default localized comment is used. queryStatus reports whether any unit is
 * connected, controlled and not yet checked out.
 */
package com.bravoria.resourcemanagement.cmcommands;

import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.clearcase.RSCMService;
import com.bravoria.resourcemanagement.cmframework.CMOperations;
import com.bravoria.resourcemanagement.cmframework.CMUnit;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmui.ElementSelectionDialog;
import com.bravoria.resourcemanagement.cmutil.CMUnitUtil;
import com.bravoria.resourcemanagement.cmutil.IFilter;
import com.bravoria.resourcemanagement.cmutil.UnitStatusCache;

import java.util.Vector;

import org.eclipse.swt.widgets.Display;

/**
 * Wrapper that handles the details of the Checkout command
 */
public class CheckoutCommand extends Command {
    /**
     * Read once from the os.name property when the class loads; only on Windows is the selection
     * dialog shown.
     */
    private static final boolean IsWindows = System.getProperty("os.name").toLowerCase().startsWith("win");

    private CMOperations receiver = null;

    /**
     * Constructor
     */
    public CheckoutCommand(CMOperations receiver, int group) {
        // Uses the image name "checkout" by default.
        this( receiver, group, "checkout" );
    }

    public CheckoutCommand(CMOperations receiver, int group, String image) {
        super(group, (CMOperations)receiver);
        // The super constructor already sets the receiver through setCommandReceiver. This class's
        // field initializer then runs and resets receiver to null, so it has to be assigned again
        // here.
        this.receiver = receiver;
        setImageFile(image);

        m_menuText = new String(ResourceClass.GetResourceString("IDS_CHECKOUT_MNU"));
        m_buttonText = new String(ResourceClass.GetResourceString("IDS_CHECKOUT_BTN"));
        m_promptText = new String(ResourceClass.GetResourceString("IDS_CHECKOUT_PROMPT"));

        // With save enabled, Command.execute(IWorkbenchWindow) calls notifyPerformSave on the
        // units' files before this execute runs.
        setIsSaveEnabled( true );
    }

    /*
     * @see ICMCommand#execute(UnitStatusCache)
     */
    public void execute(UnitStatusCache models)
    {
        boolean useElementSD = false;

        if ( IsWindows ) {
            useElementSD = true;
        }

        if (models == null) {
            ClearCasePlugin.logTraceOptional("Execute called with nothing selected.",3,false,null);
            return;
        }

        final int cmd = 1;

        // Default comment, kept when no dialog is shown.
        String comment = new String(ResourceClass.GetResourceString("elementSelectionDialog.Checking_out_elements"));

        // The first filter matches units that are not controlled, and the second matches units
        // that are neither checked in nor hijacked. The boolean results are ignored, so these
        // calls matter only for what hasUnitsLike does with models under these flags.
        CMUnitUtil.hasUnitsLike(models, new IFilter() {
            public boolean filter(Object o) {
                CMUnit unit = (CMUnit) o;
                return !unit.isControlled(true);
            }
        }, CMUnitUtil.FilterType.ALL, true, true);

        CMUnitUtil.hasUnitsLike(models, new IFilter() {
            public boolean filter(Object o) {
                CMUnit unit = (CMUnit) o;
                return !unit.isCheckedIn() && !unit.isHijacked();
            }
        }, CMUnitUtil.FilterType.ALL, true, true);

        ElementSelectionDialog frmElems = null;

        //
        // Display the dialog unless no elements have been selected
        //
        if ( useElementSD && !models.isEmpty() )
        {
            frmElems = new ElementSelectionDialog(Display.getCurrent().getActiveShell(), models, cmd, ResourceClass.GetResourceString("elementSelectionDialog.Check_Out_Elements"), true);
            frmElems.open();
            // The dialog's comment replaces the default one.
            comment = frmElems.getComment();
        }

        //
        // if user has cancelled out of dialog the selected elements will be empty
        //
        if ( !models.isEmpty() )
        {
            // On Windows, a dialog closed without OK ends the command with no checkout and no
            // status update.
            if ( useElementSD && frmElems != null && !frmElems.okaySelected ) {
                return;
            }
            // The status is refreshed with UPDATE_UNITS for the same cache right after the
            // checkout.
            receiver.checkout(models, comment);
            receiver.getAddin().updateStatus(models, RSCMService.UPDATE_UNITS);
        }
    }

    /*
     *  @see ICMCommand#getCommandReceiver();
     */
    public ICMCommandReceiver getCommandReceiver() {
        return this.receiver;
    }

    /*
     * @see ICMCommand#queryStatus(UnitStatusCache)
     */
    public int queryStatus(UnitStatusCache units) {
        // Returns 0 for a null or empty cache, or when no unit matches. It returns 4 as soon as
        // one unit is model-connected and controlled but not checked out.
        int status = 0;
        if (units == null || units.isEmpty()) return status;
        Vector v = units.getAllUnits();
        v.size();
        if (v.isEmpty()) return status;
        else {
            if (CMUnitUtil.hasUnitsLike(v, new IFilter() {
                        public boolean filter(Object o) {
                            return CMUnitUtil.Filters.ModelConnected.filter(o) &&
                                CMUnitUtil.Filters.Controlled.filter(o) &&
                                !CMUnitUtil.Filters.CheckedOut.filter(o);
                        }
                    },
                    CMUnitUtil.FilterType.ATLEASTONE,
                    false,
                    false
                )
              ) {
                status = 4;
            }
        }
        return status;
    }

    /*
     *  @see ICMCommand#setCommandReceiver(ICMCommandReceiver)
     */
    public void setCommandReceiver( ICMCommandReceiver receiver) {
        // The receiver must be a CMOperations; any other type throws ClassCastException here.
        this.receiver = (CMOperations)receiver;
    }

    /**
     *  Returns the operation of current command
     *  @return - "CheckOut" - String
     */
    public String getOp(){
        return "CheckOut";
    }
}
