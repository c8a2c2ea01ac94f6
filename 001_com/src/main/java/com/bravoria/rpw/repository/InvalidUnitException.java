package com.bravoria.rpw.repository;

/**
 * An exception that is thrown when there is an invalid unit.  This is
 * used to deal with invalid Work Packages and Configuration Units.
 */
public class InvalidUnitException extends Exception
{
    /**
     * Carries only a message; no cause is kept.
     */
    public InvalidUnitException(String message)
    {
        super(message);
    }
}
