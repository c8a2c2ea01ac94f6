package com.bravoria.rpw.environment;

/**
 * This exception signals that a loading exception has occurred and provides
 * the name and reason for the exception.
 */
public class RUPLoadingException extends Exception {

    /**
     * The name of this exception.
     */
    private String name;

    /**
     * The reason for this exception.
     */
    private String reason;

    /**
     * Constructor.
     *
     * @param pName Name of exception
     * @param pReason Reason for the exception
     */
    public RUPLoadingException(String pName, String pReason) {
	// The reason doubles as the standard message, so getMessage() and getExceptionReason() return
	// the same text. The name is a short category such as "Class Not Found".
	super(pReason);
	name = pName;
	reason = pReason;
    }

    /**
     * Retuns the name of this exception.
     *
     * @return <code>String</code> The name of the exception
     */
    public String getExceptionName() {
	return this.name;
    }

    /**
     * Returns the reason for the exception.
     *
     * @return <code>String</code> The reason of the exception
     */
    public String getExceptionReason() {
	return this.reason;
    }

}
