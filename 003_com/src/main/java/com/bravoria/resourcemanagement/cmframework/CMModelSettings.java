package com.bravoria.resourcemanagement.cmframework;

import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.resourcemanagement.cmscc.ICMImplementor;

/**
 * The source control settings of a model (the workspace, or one project):
 * the implementor that serves it, the provider's information and the
 * state of the connection. Each project gets a clone of the workspace's
 * settings, with its own provider information.
 */
public class CMModelSettings implements Cloneable
{
	private ICMImplementor implementor = null;
	private ProviderInfo providerInfo = null;
	/**
	 * A new model starts inactive, with no implementor.
	 */
	private int state = CMState.INACTIVE;

	public CMModelSettings()
	{
		// Starts non-null; clone calls getProviderInfo().clone() without a check.
		providerInfo = new ProviderInfo();
	}

	public Object clone()
	{
		CMModelSettings copy = null;
		try
		{
			// super.clone copies the state and shares the implementor; only the provider info is
			// cloned, so each project can change its own.
			copy = (CMModelSettings)super.clone();
			copy.setProviderInfo((ProviderInfo)getProviderInfo().clone());
		}
		catch (CloneNotSupportedException e)
		{
			// The failure is logged and null returned, so callers must check the result.
			ClearCasePlugin.logError(e.getMessage(), e);
			return null;
		}
		return copy;
	}

	public ICMImplementor getImplementor()
	{
		return implementor;
	}

	public ProviderInfo getProviderInfo()
	{
		return providerInfo;
	}

	public int getState()
	{
		return state;
	}

	public void setImplementor(ICMImplementor newImplementor)
	{
		implementor = newImplementor;
	}

	public void setProviderInfo(ProviderInfo newProviderInfo)
	{
		providerInfo = newProviderInfo;
	}

	public void setState(int newState)
	{
		state = newState;
	}
}
