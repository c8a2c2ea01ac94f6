package com.bravoria.resourcemanagement.cmcommands;

import com.bravoria.resourcemanagement.cmframework.CMException;
import com.bravoria.resourcemanagement.cmscc.ICMImplementor;
import com.bravoria.resourcemanagement.cmutil.UnitStatusCache;

/**
 *<B>Operation that undoes the hijacking of the units of each model.</B>
 */
public class UndoHijackOperation extends CMOperation implements Runnable {
	public UndoHijackOperation(UnitStatusCache cache) {
		super(cache);
	}


	
	/**
 	* Undoes the hijacking of all units of the model through its implementor.
 	*
 	*@param model the CMModel that gets manipulated
 	*/
	protected boolean execute(UnitStatusCache.CMModel model) throws CMException
	{
        // Each model is handled with its own implementor and settings, so models under different
        // settings are processed separately.
        ICMImplementor cm = model.getSettings().getImplementor();
		cm.undoHijack(model.getAllUnits(), model.getSettings());
		// Logged only when undoHijack returns without throwing.
		logExecute("Undo Hijack ", model);
		// Always true; a failure surfaces only as a CMException.
		return true;
	}

	public String getResourcePrefix()
	{
		return "undohijack";
	}
	
	
}
