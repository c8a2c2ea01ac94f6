/*
 * Stand-in for Rational XDE's IUMLElementResidence, reached over the Java-COM bridge:
 * the residence of an element (supplier) in a component (consumer). Only the members this project calls.
 */
package com.bravoria.uml70;

public interface IUMLElementResidence extends IUMLConsumerSupplierRelationship {
}
