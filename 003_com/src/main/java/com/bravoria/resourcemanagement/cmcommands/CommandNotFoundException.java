/*
 * Checked exception for a command id with no route. Every message ends with ": Command id = " and
 * the id, which is 0 unless one is given.
 */
package com.bravoria.resourcemanagement.cmcommands;

public class CommandNotFoundException extends Exception {
    private static final long serialVersionUID = 3139643802843260638L;

    public CommandNotFoundException() {
        this("Command id requesting routing was not found");
    }
    
    public CommandNotFoundException(String message) {
        this(message, 0);
    }
    
    public CommandNotFoundException(String message, int commandId) { 
        super(message + ": Command id = " + commandId);
    } 
}
