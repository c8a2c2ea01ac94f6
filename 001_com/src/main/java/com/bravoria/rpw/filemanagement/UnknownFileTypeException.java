/*
 * Checked exception that adds no fields or constructors of its own.
 */
package com.bravoria.rpw.filemanagement;

public class UnknownFileTypeException extends Exception{
}
