/*
 * Stand-in for the installer library's com.bravoria.install.Configuration, which reads the
 * release of an installed component from the Windows installer's records. Those records
 * cannot be had here, so no component is ever found: the Builder's About box (the only
 * caller, and only on Windows) then shows its own text instead of the release.
 */
package com.bravoria.install;

public class Configuration {

    /**
     * Returns the release ID the installer recorded for the component.
     *
     * @param componentID the installer's ID of the component
     * @throws IllegalStateException always: no installer records are present
     */
    public String getReleaseIDFromComponentID(String componentID) {
        throw new IllegalStateException("No installer records: component " + componentID + " is not registered");
    }
}
