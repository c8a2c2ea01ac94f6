/*
 * Exposes one ClearCaseProjectSetSerializer, created with the provider type, as its project set
 * capability, so each call returns that same instance.
 */
package com.bravoria.clearcase.team.core.clearcase;

import org.eclipse.team.core.ProjectSetCapability;
import org.eclipse.team.core.RepositoryProviderType;

public class CCRepositoryProviderType extends RepositoryProviderType
{
	private ClearCaseProjectSetSerializer ccpss = null;
	public CCRepositoryProviderType()
	{
		ccpss = new ClearCaseProjectSetSerializer();
	}

	public ProjectSetCapability getProjectSetCapability()
	{
		ProjectSetCapability capability = null;
		capability = ccpss;
		return capability;
	}
}
