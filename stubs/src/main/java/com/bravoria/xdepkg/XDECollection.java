/*
 * Stand-in for an owned slot of an element in Rational XDE's model store (the
 * packages, classifiers, operations ... an element owns). 1-based; position 0
 * appends.
 */
package com.bravoria.xdepkg;

import com.bravoria.rms.IRMSElement;
import com.bravoria.rms.IRMSElementCollection;
import com.bravoria.rms.IRMSElements;

import java.util.Vector;

class XDECollection implements IRMSElementCollection {
    private final XDEElement owner;
    private final Vector elements = new Vector();

    XDECollection(XDEElement owner) {
        this.owner = owner;
    }

    /** Makes a new element of the kind, owned by this slot. */
    XDEElement create(int kind, short pos) {
        XDEElement element = XDEElement.create(kind);
        InsertElementAt(element, pos);
        return element;
    }

    void remove(XDEElement element) {
        elements.removeElement(element);
    }

    public IRMSElement CreateElementByKindAt(short kind, short pos) {
        return create(kind, pos);
    }

    public IRMSElement CreateElementWithNameByKindAt(String name, short kind, short pos) {
        XDEElement element = create(kind, pos);
        element.setName(name);
        return element;
    }

    public void DestroyElementAt(short pos) {
        ((XDEElement) GetElementAt(pos)).Destroy();
    }

    public IRMSElement GetElementAt(short pos) {
        if (pos < 1 || pos > elements.size()) {
            return null;
        }
        return (IRMSElement) elements.elementAt(pos - 1);
    }

    public IRMSElement GetElementByGuidStr(String guid) {
        for (int i = 0; i < elements.size(); i++) {
            XDEElement element = (XDEElement) elements.elementAt(i);
            if (element.getIdStr().equals(guid)) {
                return element;
            }
        }
        return null;
    }

    public XDEElements GetElementByName(String name) {
        XDEElements result = new XDEElements();
        for (int i = 0; i < elements.size(); i++) {
            XDEElement element = (XDEElement) elements.elementAt(i);
            if (element.getName().equals(name)) {
                result.Add(element);
            }
        }
        return result;
    }

    public IRMSElement GetElementByUniqueName(String name) {
        return GetElementByName(name).Item(1);
    }

    /** Moves the element into this slot, at the position. */
    public void InsertElementAt(IRMSElement element, short pos) {
        XDEElement moved = (XDEElement) element;
        if (moved.owner != null) {
            moved.owner.remove(moved);
        }
        if (pos < 1 || pos > elements.size()) {
            elements.addElement(moved);
        } else {
            elements.insertElementAt(moved, pos - 1);
        }
        moved.owner = this;
        moved.container = owner;
    }

    public short getCount() {
        return (short) elements.size();
    }

    public XDEElements getElements() {
        XDEElements result = new XDEElements();
        for (int i = 0; i < elements.size(); i++) {
            result.Add((IRMSElement) elements.elementAt(i));
        }
        return result;
    }
}
