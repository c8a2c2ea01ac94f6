/*
 * Declares the Unix lookups for the install, repository and temp directories, each of which can
 * fail with EnvironmentException.
 */
package com.bravoria.rpw.environment;

public interface IUnixRegistryServices extends IRegistryServices
{
	public String getInstallDirectory() throws EnvironmentException;		
	public String getRepositoryDirectory(String _value) throws EnvironmentException;	
	public String getTempDirectory(String _value) throws EnvironmentException;
}
