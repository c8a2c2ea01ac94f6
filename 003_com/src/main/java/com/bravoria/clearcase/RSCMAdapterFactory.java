package com.bravoria.clearcase;

import com.bravoria.resourcemanagement.cmframework.CMUnit;

import java.util.Vector;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdapterFactory;

/**
 * Exposes resources as CMUnit through the platform adapter mechanism; CMUnit is the only type
 * listed in getAdapterList.
 */
public class RSCMAdapterFactory  implements IAdapterFactory
{
	/**
	 * Get the requested adaptable to an IResource to
	 * <code>CMUnit</code> if required
	 * 
	 */
	@Override
	public Object getAdapter(Object adaptableObject, @SuppressWarnings("rawtypes") Class adapterType)
	{
		if( adaptableObject instanceof IResource && adapterType.equals( CMUnit.class )) {
			// A one-element array is passed, so the first entry of the result belongs to this
			// resource.
			Vector irVect = RSCMService.getInstance().convertToCMUnits( new IResource[]{ (IResource)adaptableObject } );
			CMUnit unit = (CMUnit)irVect.get( 0 );
			return unit;
		}
		// Any other object or type yields null, meaning no adapter.
		return null;
	}
	/**
	 * Lists the types that can be obtained from this factory.
	 * @return <code>Class[]</code> the types that can be gotten
	 */
	@Override
	public Class[] getAdapterList()
	{
		return new Class[]{ CMUnit.class };
	}
}
