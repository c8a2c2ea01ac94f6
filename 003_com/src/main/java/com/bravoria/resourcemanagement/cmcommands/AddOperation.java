package com.bravoria.resourcemanagement.cmcommands;

import com.bravoria.resourcemanagement.cmframework.CMException;
import com.bravoria.resourcemanagement.cmframework.CMModelSettings;
import com.bravoria.resourcemanagement.cmscc.ICMImplementor;
import com.bravoria.resourcemanagement.cmutil.UnitStatusCache;

/**
 * AddOperation adds units to a source control repository.
 */
public class AddOperation extends CMOperation implements Runnable 
{
	/**
	 * Passed through to the implementor's add. False unless the constructor or setKeepCheckedout
	 * sets it.
	 */
	private boolean keepCheckedout = false;

	/**
	 * Constructor for an AddOperation.  The <code>units</code> are the 
	 * models to be added.  The <code>comment String</code> is the
	 * comment to add to each model when adding to the repository.  The 
	 * <code>keepCheckedout</code> is an indication as to whether or not 
	 * to keep the model checked-out after adding it to the repository.
	 * 
	 * @param units The units to add to the repository.
	 * @param comment The comment to add the unit
	 * @param keepCheckedout Indicates whether or not to keep the add model 
	 * 			              checked-out after adding it to the repository.
	 */
	public AddOperation(UnitStatusCache units, String comment, boolean keepCheckedout) 
	{
		super(units, comment);
		setKeepCheckedout(keepCheckedout);
	}

	/**
	 * @see CMOperation#execute(UnitStatusCache.CMModel)
	 */
	protected boolean execute(UnitStatusCache.CMModel model) throws CMException 
	{
		// A null model reports false instead of throwing.
		if (model == null)
		{
			return false;
		}
		
		CMModelSettings cmMS = model.getSettings();
		// A missing settings object and a missing implementor both end in the CMException below.
		// CMOperation.run logs it and goes on to the next model.
		ICMImplementor cm = cmMS == null ? null : cmMS.getImplementor();  
		if (cm != null)
		{
			// All units of the model are added in one call, and all get the same comment.
			cm.add(model.getAllUnits(), getComment(), keepCheckedout, model.getSettings());
			logExecute("Added ", model);
			return true;
		}
		else
		{
			throw new CMException("Cannot add to source control if the model is not connected " +
							    "to a source control tool!");
		}
	}

	/**
	 * @see CMOperation#getResourcePrefix()
	 */
	public String getResourcePrefix()
	{
		// Builds the keys "add.start" and "add.start.plural" used for the progress message.
		return "add";
	}

	/**
	 * Sets the keepCheckedout property to the specified value.  
	 * This property is an indication as to whether or not 
	 * to keep a model checked-out after adding it to the 
	 * repository.
	 * 
	 * @param b A boolean indicating whether or not the models 
	 *          should be kept checked-out after adding them the 
	 *          repository.
	 */
	public void setKeepCheckedout(boolean b) 
	{
		keepCheckedout = b;
	}
}
