/*
 * Migration name for the data exchange plugin service; adds no members.
 */
package com.ibm.rmc.migration.api;

public interface PluginService extends org.eclipse.epf.dataexchange.importing.PluginService{
}
