/*
 * Stand-in for Rational XDE's IUMLRealization, reached over the Java-COM bridge:
 * a realization. Only the members this project calls.
 */
package com.bravoria.uml70;

public interface IUMLRealization extends IUMLConsumerSupplierRelationship {
}
