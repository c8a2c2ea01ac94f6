/*
 * Declares an empty class with no members or behaviour.
 */
package com.bravoria.rpw.configuration.visitors;

public class RemoveComponentEndsVisitor
{
		
}
