/*
 * Stand-in for Rational XDE's IUMLObjectFlowState, reached over the Java-COM bridge:
 * an object flow state (object instance). Only the members this project calls.
 */
package com.bravoria.uml70;

import java.io.IOException;

public interface IUMLObjectFlowState extends IUMLState {
    public IUMLClassifier ResolveClass() throws IOException;
    public void SetClass(IUMLClass type) throws IOException;
}
