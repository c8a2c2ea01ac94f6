package com.bravoria.rpw.repository;

/**
 * Thrown when an error is encounter when reading or writing a description file.
 */
public class RepositoryDescriptionFileException extends Exception
{
    public RepositoryDescriptionFileException()
    {
    }

    /**
     * Carries only a message; callers pass the wrapped exception's message text.
     */
    public RepositoryDescriptionFileException(String pMessage)
    {
        super(pMessage);
    }
}
