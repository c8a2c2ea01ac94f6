package com.ibm.rmc.migration.internal.apiimpl;

import com.ibm.rmc.migration.api.LibraryService;

/**
 * Migration scenario implementation for the data exchange integrator service.
 * 
 */
public class LibraryServiceImpl extends
		org.eclipse.epf.dataexchange.internal.importing.LibraryServiceImpl
		implements LibraryService {

}
