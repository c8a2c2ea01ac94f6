package com.bravoria.rpw.environment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Class that loads in a Java class.
 */
public class RUPClassLoader {

    /**
     * The loaded class
     */
    private Class RUPClass;

    /**
     * Class instance
     */
    private Object obj;

    /**
     * Constructor for the loader
     *
     * @param className The class to load
     */
    public RUPClassLoader(String className) throws RUPLoadingException {
	try {
	    // className must be fully qualified, for example "rpw.ruptools.SiteMapHelper".
	    RUPClass = Class.forName(className);
	} catch (java.lang.ClassNotFoundException cnfe) {
	    throw new RUPLoadingException("Class Not Found", cnfe.getMessage());
	}

	try {
	    // The class needs a public no-argument constructor. This single instance is reused for
	    // every startProcessing call.
	    obj = RUPClass.newInstance();
	} catch (InstantiationException ie) {
	    throw new RUPLoadingException("Object Creation Exception", ie.getMessage());
	} catch (IllegalAccessException iae) {
	    throw new RUPLoadingException("Illegal Access Exception", iae.getMessage());
	}
    }

    /**
     * Method gets an array of <tt>Object</tt> and using reflection tries
     * to resolve the passed in method and invoke it.
     *
     * @param methodName The method to start
     * @param methodArguments Arguments to use
     * @return returnValue The value of the started method
     */
    public Object startProcessing(String methodName, Object[] methodArguments)
			                   throws RUPLoadingException {

	if (RUPClass == null) {
	    throw new RUPLoadingException("Class Load Error",
		                          "Class was not loaded before method invocation");
	}

	Class targetClass = obj.getClass();

	Method[] allMethods;

	try {
	    allMethods = targetClass.getMethods();
	} catch (SecurityException se) {
	    throw new RUPLoadingException("Security Violation",
		                          se.getMessage());
	}

	// The first public method with a matching name is invoked, including inherited ones. Parameter
	// types are not compared, so with overloads the one chosen depends on getMethods order, which
	// is unspecified.
	for (int i = 0; i < allMethods.length; i++) {
	    if (methodName.equals(allMethods[i].getName())) {

		try {
		    Object returnValue = allMethods[i].invoke(obj, methodArguments);
		    return returnValue;
		} catch (IllegalAccessException iae) {
		    throw new RUPLoadingException("Illegal Access Exception",
				   iae.getMessage());
		} catch (IllegalArgumentException iae) {
		    throw new RUPLoadingException("Illegal Argument Exception",
		                                  iae.getMessage());
		} catch (InvocationTargetException ite) {
		    throw new RUPLoadingException("Invocation Target Exception",
						  ite.getMessage());
		}
	    }
	}
 
	throw new RUPLoadingException("Method not found",
				      "Could not find start method in loaded class");

    }
}
