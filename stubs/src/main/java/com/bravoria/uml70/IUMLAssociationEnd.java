/*
 * Stand-in for Rational XDE's IUMLAssociationEnd, reached over the Java-COM bridge:
 * an association end (the supplier is the participant). Only the members this project calls.
 */
package com.bravoria.uml70;

import java.io.IOException;

public interface IUMLAssociationEnd extends IUMLConsumerSupplierRelationship, IUMLStructuralFeature {
    public IUMLAssociation GetAssociation() throws IOException;
}
