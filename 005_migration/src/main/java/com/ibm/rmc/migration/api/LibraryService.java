package com.ibm.rmc.migration.api;

/**
 * Provides all RMC data exchange service APIs that are related to a method library.
 * 
 */
public interface LibraryService extends org.eclipse.epf.dataexchange.importing.LibraryService{
}
