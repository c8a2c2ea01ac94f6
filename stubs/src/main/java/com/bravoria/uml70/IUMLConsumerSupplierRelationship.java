/*
 * Stand-in for Rational XDE's IUMLConsumerSupplierRelationship, reached over the Java-COM bridge:
 * a relationship from a consumer (by default its owner) to a supplier. Only the members this project calls.
 */
package com.bravoria.uml70;

import java.io.IOException;

public interface IUMLConsumerSupplierRelationship extends IUMLNamedModelElement {
    public IUMLNamedModelElement getConsumer() throws IOException;
    public IUMLNamedModelElement getSupplier() throws IOException;
    public void setConsumerByRef(IUMLNamedModelElement consumer) throws IOException;
    public void setSupplierByRef(IUMLNamedModelElement supplier) throws IOException;
}
