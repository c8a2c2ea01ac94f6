package com.ibm.rmc.migration.api;

import com.ibm.rmc.migration.internal.apiimpl.MigrationServiceImpl;

import org.eclipse.epf.uma.MethodPlugin;

/**
 * INSTANCE is created when the interface is initialised. Each getter on it builds a new service
 * object on every call rather than returning a shared one.
 */
public interface MigrationService {

	//Singleton pattern: User could get the default migration service through;
	public static final MigrationService INSTANCE = new MigrationServiceImpl();

	
	/**
	 * Get the default library merge service.
	 * 
	 * @return the library merge service
	 */
	 public LibraryService getLibraryService();

	/**
	 * Get the default plugin merge service.
	 * 
	 * @return the plugin merge service
	 */
	 public PluginService getPluginService(MethodPlugin element);
}
