/*
 * Per-model checkout step: passes every unit of the model to the model's implementor along with
 * the comment and settings, then logs the action.
 */
package com.bravoria.resourcemanagement.cmcommands;

import com.bravoria.resourcemanagement.cmframework.CMException;
import com.bravoria.resourcemanagement.cmscc.ICMImplementor;
import com.bravoria.resourcemanagement.cmutil.UnitStatusCache;

public class CheckoutOperation extends CMOperation implements Runnable {

    /* Constructor */
    public CheckoutOperation(UnitStatusCache usCache, String comment) {
        super(usCache, comment);
    }

    /**
     * Returns true after the implementor call; failures come out as CMException.
     */
    protected boolean execute(UnitStatusCache.CMModel model) throws CMException 
    {
        ICMImplementor cm = model.getSettings().getImplementor();

        cm.checkout(model.getAllUnits(), getComment(), model.getSettings());
        logExecute("Checked out ", model);

        return true;
    }

    public String getResourcePrefix() {
        final String pre = "checkout";
        return pre;
    }
}
