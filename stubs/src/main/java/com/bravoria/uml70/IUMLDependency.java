/*
 * Stand-in for Rational XDE's IUMLDependency, reached over the Java-COM bridge:
 * a dependency. Only the members this project calls.
 */
package com.bravoria.uml70;

public interface IUMLDependency extends IUMLConsumerSupplierRelationship {
}
