/*
 * Stand-in for Rational XDE's IUMLGeneralization, reached over the Java-COM bridge:
 * a generalization (the supplier is the parent). Only the members this project calls.
 */
package com.bravoria.uml70;

public interface IUMLGeneralization extends IUMLConsumerSupplierRelationship {
}
