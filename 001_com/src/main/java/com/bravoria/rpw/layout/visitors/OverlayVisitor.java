/*
 * Declares a class that has no fields or methods.
 */
package com.bravoria.rpw.layout.visitors;

public class OverlayVisitor 
{

}
