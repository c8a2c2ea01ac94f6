package com.bravoria.rpw.environment;

/**
 * This interface is the base for the registry services. These include
 * a set of methods which are pretty much platform dependent.
 *
 * <PRE>
 *
 * <B>This interface should never be used directly by a client</B>
 * </PRE>
 *
 *
 * @see IApplication
 * @see IRegistryServices
 */

public interface IRegistryServices {

}
