/*
 * Holds a public, non-final message for an undefined definition file.
 */
package com.bravoria.rpw.applets.ruptools.application.keywordindex;

public class StringDefinitions
{
	public static String ERROR_DEFINITION_FILE_NOT_FOUND = "The configuration/definition files has not been defined";
}
