/*
 * Stand-in for the Java-COM bridge's ComException: the error a COM call reports.
 */
package com.bravoria.rjcb;

public class ComException extends RuntimeException {

    public ComException(String message) {
        super(message);
    }
}
