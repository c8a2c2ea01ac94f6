/*
 * Stand-in for Rational XDE's IUMLAssociation, reached over the Java-COM bridge:
 * an association with its two ends. Only the members this project calls.
 */
package com.bravoria.uml70;

import java.io.IOException;

public interface IUMLAssociation extends IUMLNamedModelElement {
    public IUMLAssociationEnd GetPrimaryAssociationEnd() throws IOException;
    public IUMLAssociationEnd GetSecondaryAssociationEnd() throws IOException;
}
