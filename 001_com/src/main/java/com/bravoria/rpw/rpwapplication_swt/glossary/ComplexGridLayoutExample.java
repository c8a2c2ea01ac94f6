/*
 * Declares an empty class with no fields or methods.
 */
package com.bravoria.rpw.rpwapplication_swt.glossary;

public class ComplexGridLayoutExample {
}
