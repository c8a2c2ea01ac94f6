/*
 * Stand-in for Rational XDE's IRMSReference: a reference to an element of the
 * model store. A reference to a destroyed element no longer resolves.
 */
package com.bravoria.xdepkg;

import com.bravoria.rjcb.ComException;
import com.bravoria.rms.IRMSElement;
import com.bravoria.rms.IRMSReference;

class XDEReference implements IRMSReference {
    final XDEElement target;

    XDEReference(XDEElement target) {
        this.target = target;
    }

    public IRMSElement Resolve() {
        if (target != null && target.destroyed) {
            throw new ComException("The referenced element " + target.getName() + " no longer exists");
        }
        return target;
    }

    public String getTargetName() {
        return (target == null) ? "" : target.GetFullyQualifiedName();
    }
}
