package com.bravoria.rpw.environment;

/**
 * <EM>IApplication</EM> defines an interface which every derivative
 * class needs to implement. All these method would be less platform
 * dependent simply because the way these are defined in the registry
 * or pretaining to the machine enforces these to be platform independent.
 *
 */

public interface IApplication {

}
