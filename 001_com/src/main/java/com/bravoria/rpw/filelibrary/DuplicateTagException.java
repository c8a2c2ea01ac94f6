package com.bravoria.rpw.filelibrary;

/**
 *  This exception is thrown whenever there is new Tag 
 * added that has a name, identical to an existing layout Tag.
 *
 */

public class DuplicateTagException extends Exception
{
}
