/*
 * Stand-in for the Java-COM bridge's Convert: its QueryInterface. The stand-in's
 * elements are plain Java objects, so an element answers a type when it implements it.
 */
package com.bravoria.rcsi;

public class Convert {

    /**
     * Answers the object as the asked type, or null when it does not implement it.
     */
    public static Object to(Class type, Object object) {
        if (type.isInstance(object)) {
            return object;
        }
        return null;
    }
}
