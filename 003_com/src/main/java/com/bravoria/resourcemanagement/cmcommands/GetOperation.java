/*
 * Per-model operation that passes all of the model's units and its settings to the implementor
 * taken from those settings, logs the get, and reports success. getResourcePrefix supplies the
 * "get" prefix.
 */
package com.bravoria.resourcemanagement.cmcommands;

import com.bravoria.resourcemanagement.cmframework.CMException;
import com.bravoria.resourcemanagement.cmscc.ICMImplementor;
import com.bravoria.resourcemanagement.cmutil.UnitStatusCache;

public class GetOperation extends CMOperation
    implements Runnable

{
	public GetOperation(UnitStatusCache cache)		
    {
		super(cache);
    }

	@Override
	protected boolean execute(UnitStatusCache.CMModel model) throws CMException {
		ICMImplementor cm = model.getSettings().getImplementor();
		cm.get(model.getAllUnits(), model.getSettings());
		logExecute("Get ", model);
		return true;
	}

	@Override
	public String getResourcePrefix() {
		return "get";
	}

}
