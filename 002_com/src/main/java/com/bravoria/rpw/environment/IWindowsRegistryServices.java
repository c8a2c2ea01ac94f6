/*
 * Declares the Windows registry lookups the environment layer needs: editor, viewer, install,
 * data, repository, temp and process-library locations. Most take the same triple: a top-level
 * hive code such as WindowsRegistry.HKEY_LOCAL_MACHINE, a key path and a field name. The caller
 * decides where each value lives, and the implementation only reads it. getApplicationDirectory is
 * the odd one out, since it takes a suite path instead of a registry location. Every method
 * reports a lookup failure through EnvironmentException.
 */
package com.bravoria.rpw.environment;

public interface IWindowsRegistryServices extends IRegistryServices {
    /**
     * Unlike the other lookups, the WindowsRegistry version falls back to a system temp directory
     * when the registry read yields nothing.
     */
    public abstract String getTempDirectory(
        int topLevelKey,
        String theKey,
        String theField)
        throws EnvironmentException;

    public abstract String getJPEGEditor(
        int topLevelKey,
        String theKey,
        String theField)
        throws EnvironmentException;

    public abstract String getGIFEditor(
        int topLevelKey,
        String theKey,
        String theField)
        throws EnvironmentException;

    public abstract String getHTMLEditor(
        int topLevelKey,
        String theKey,
        String theField)
        throws EnvironmentException;

    public abstract String getHTMLViewer(
        int topLevelKey,
        String theKey,
        String theField)
        throws EnvironmentException;

    public abstract String getRUPEclipseInstallDirectory(
        int topLevelKey,
        String theKey,
        String theField)
        throws EnvironmentException;

    public abstract String getRUPDotNetInstallDirectory(
        int topLevelKey,
        String theKey,
        String theField)
        throws EnvironmentException;

    public abstract String getRUPInstallDirectory(
        int topLevelKey,
        String theKey,
        String theField)
        throws EnvironmentException;

    public abstract String getApplicationDirectory(String suitePath)
        throws EnvironmentException;

    public abstract String getDataDirectory(
        int topLevelKey,
        String theKey,
        String theField)
        throws EnvironmentException;

    public abstract String getTextFileBinding(
        int topLevelKey,
        String theKey,
        String theField)
        throws EnvironmentException;

    public abstract String getInstallDirectory(
        int topLevelKey,
        String theKey,
        String theField)
        throws EnvironmentException;

    public abstract String getRepositoryDirectory(
        int topLevelKey,
        String theKey,
        String theField)
        throws EnvironmentException;

    public abstract String getProcessLibrary(
        int topLevelKey,
        String theKey,
        String theField)
        throws EnvironmentException;
}
