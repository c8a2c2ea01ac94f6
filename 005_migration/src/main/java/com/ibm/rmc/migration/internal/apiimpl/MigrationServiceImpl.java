/*
 * Builds the services behind MigrationService.INSTANCE: each call constructs a new service object,
 * and the plugin service wraps the plugin passed in.
 */
package com.ibm.rmc.migration.internal.apiimpl;

import com.ibm.rmc.migration.api.LibraryService;
import com.ibm.rmc.migration.api.MigrationService;
import com.ibm.rmc.migration.api.PluginService;

import org.eclipse.epf.uma.MethodPlugin;

public class MigrationServiceImpl implements MigrationService {

	@Override
	public LibraryService getLibraryService() 
	{
		return new LibraryServiceImpl();
	}

	@Override
	public PluginService getPluginService(MethodPlugin element) 
	{
		return new PluginServiceImpl(element);
	}
}
