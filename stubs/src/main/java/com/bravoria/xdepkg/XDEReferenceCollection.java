/*
 * Stand-in for Rational XDE's list of references (the value of a references
 * tagged value). 1-based; position 0 appends.
 */
package com.bravoria.xdepkg;

import com.bravoria.rms.IRMSElement;
import com.bravoria.rms.IRMSReference;
import com.bravoria.rms.IRMSReferenceCollection;
import com.bravoria.rms.IRMSReferences;

import java.util.Vector;

class XDEReferenceCollection implements IRMSReferenceCollection, IRMSReferences {
    private final Vector references = new Vector();

    public IRMSReference GetReferenceAt(short pos) {
        return (IRMSReference) references.elementAt(pos - 1);
    }

    public void InsertReferenceAt(IRMSElement element, short pos) {
        XDEReference reference = new XDEReference((XDEElement) element);
        if (pos < 1 || pos > references.size()) {
            references.addElement(reference);
        } else {
            references.insertElementAt(reference, pos - 1);
        }
    }

    public void RemoveAllReferences() {
        references.removeAllElements();
    }

    public void RemoveAllReferencesTo(IRMSElement element) {
        for (int i = references.size() - 1; i >= 0; i--) {
            if (((XDEReference) references.elementAt(i)).target == element) {
                references.removeElementAt(i);
            }
        }
    }

    public void RemoveReferenceAt(short pos) {
        references.removeElementAt(pos - 1);
    }

    public short getCount() {
        return (short) references.size();
    }
}
