package com.ibm.rmc.migration.internal.apiimpl;

import com.ibm.rmc.migration.api.PluginService;

import org.eclipse.epf.uma.MethodPlugin;

/**
 * Migration scenario implementation for the data exchange integrator service.
 * 
 */
public class PluginServiceImpl extends
		org.eclipse.epf.dataexchange.internal.importing.PluginServiceImpl
		implements PluginService {
	/**
	 * Each service is bound to the single plugin passed here.
	 */
	public PluginServiceImpl(MethodPlugin element) {
		super(element);
	}

}
