/*
 * Per-model checkin step: hands every unit of a model to that model's implementor, along with the
 * comment, the keep-checked-out flag and the status listener. It then logs the action.
 */
package com.bravoria.resourcemanagement.cmcommands;

import com.bravoria.resourcemanagement.cmframework.CMException;
import com.bravoria.resourcemanagement.cmscc.ICMImplementor;
import com.bravoria.resourcemanagement.cmutil.UnitStatusCache;

import java.awt.event.ActionListener;

public class CheckinOperation extends CMOperation implements Runnable {
    private boolean keepCheckedout;
    ActionListener statusChangeListener;

    public CheckinOperation(UnitStatusCache usCache, String comment, boolean keepCheckedout, ActionListener statusChangeListener) {
        super(usCache, comment);

        setKeepCheckedout(keepCheckedout);

        this.statusChangeListener = statusChangeListener;
    }

    /**
     * Returns true once the implementor call comes back; failures surface as CMException from the
     * checkin call.
     */
    protected boolean execute(UnitStatusCache.CMModel model) throws CMException {
        ICMImplementor cm = model.getSettings().getImplementor();

        cm.checkin(model.getAllUnits(), getComment(), keepCheckedout, model.getSettings(), this.statusChangeListener);
        logExecute("Checked in ", model);

        return true;
    }

    /**
     * Prefix that identifies this operation as "checkin".
     */
    public String getResourcePrefix() {
        final String pre = "checkin";
        return pre;
    }

    public void setKeepCheckedout(boolean keepco) {
        keepCheckedout = keepco;
    }
}
