/*
 * Stand-in for Rational XDE's IRMSElements: a detached list of elements, 1-based.
 */
package com.bravoria.xdepkg;

import com.bravoria.rms.IRMSElement;
import com.bravoria.rms.IRMSElements;

import java.util.Vector;

class XDEElements implements IRMSElements {
    private final Vector elements = new Vector();

    public void Add(IRMSElement element) {
        elements.addElement(element);
    }

    public IRMSElement Item(int pos) {
        if (pos < 1 || pos > elements.size()) {
            return null;
        }
        return (IRMSElement) elements.elementAt(pos - 1);
    }

    public void RemoveAt(int pos) {
        elements.removeElementAt(pos - 1);
    }

    public int getCount() {
        return elements.size();
    }

    boolean contains(Object element) {
        return elements.contains(element);
    }

    void addAll(XDEElements others) {
        elements.addAll(others.elements);
    }
}
