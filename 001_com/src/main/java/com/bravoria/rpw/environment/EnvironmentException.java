package com.bravoria.rpw.environment;

/**
 * Signals an exception or error that occured while reading information from
 * the environment.
 */
public class EnvironmentException extends Exception {

    /**
     * Class constructor which allows for a string message to
     * be held with the exception.
     *
     * @param pMessage The message to use when displaying the exception.
     */
    public EnvironmentException(String pMessage) {
	// Only a message is kept; no cause is chained to this exception.
	super(pMessage);
    }
}
