/*
 * Holds one association's state: the designated element's GUID and name, the element it is
 * resolved to, the last non-null resolution, and an optional end node placed under the resolved
 * element. activate calls establish only when no end exists yet; subclasses override establish to
 * call manifestAssociationEnd, which inserts the end only if resolved. deactivate and dissolve
 * remove that end, and isValidReference checks that the resolution, the end's position and its
 * back-link still agree.
 */
package com.bravoria.rpw.abstractelements;

import com.bravoria.rpw.compositetree.CompositeNode;
import com.bravoria.rpw.processmodel.ModelElement;

//**************************************************************************
// Description
//  an object of this class represents a non-compositional association between two elements of the process
//  template, one of which is designated by the model user and the other of which is resolved to an actual
//  node within the process model by a publishing user
//**************************************************************************

public abstract class ElementAssociation extends CompositeNode {


    // === Members === //
    private String designatedUniqueId;
    private ProcessElement resolvedToElement = null;
    /**
     * Transient, so it is null after deserialization; resolveToElement(null) leaves it unchanged,
     * while dissolve overwrites it.
     */
    private transient ProcessElement lastResolvedToElement = null;
    /**
     * Set only by manifestAssociationEnd or setAssocationEnd and cleared by deestablish; while it
     * is non-null, activate does not call establish again.
     */
    private AssociationEnd optionalAssociationEnd = null;
    /**
     * Transient, so an association read back from a stream starts inactive even if it was active
     * when written.
     */
    protected transient boolean isActive = false;

    static final long serialVersionUID = 8403794137250644879L;


    // === Nested class === //

    public static class AssociationEnd extends CompositeNode {

        private ElementAssociation associationAnchor;

        public AssociationEnd(ElementAssociation anchor) {
            super(anchor.getName());
            associationAnchor = anchor;
        }

        // lazily loaded class object of ProcessElement
        static Class processElementClass;

        /**
         * The Class object is looked up by name on first use and cached in the static field; a
         * missing class surfaces as NoClassDefFoundError.
         */
        public ProcessElement getSource() {
            Class cls = processElementClass;
            if (cls == null) {
                try {
                    cls = Class.forName("com.bravoria.rpw.abstractelements.ProcessElement");
                } catch (ClassNotFoundException ex) {
                    throw new NoClassDefFoundError(ex.getMessage());
                }
                processElementClass = cls;
            }
            // Searches from the anchor association rather than from this end node, because the end
            // itself sits under the target element; the source is whatever ProcessElement
            // getParentOfClass finds above the anchor.
            return (ProcessElement) associationAnchor.getParentOfClass(cls);
        }

        public ElementAssociation getAssociationAnchor(){
            return associationAnchor;
        }

        /**
         * After this, isValidReference on the old anchor returns false, because its end no longer
         * points back at it.
         */
        public void updateAnchor(ElementAssociation newAnchor){
            associationAnchor = newAnchor;
        }

    } // end contained class

    // lazily loaded class object of ProcessElement
    static Class processElementClass;


    // === Constructors === //
    public ElementAssociation(ModelElement designatedModelElement) {
        // Precondition: the designated element must be non-null; only its name and GUID are kept,
        // not the element itself.
        super(designatedModelElement.getName());
        designatedUniqueId = designatedModelElement.getGUID();
    }


    // === Operations === //
    public String getDesignatedUniqueId() {
        return designatedUniqueId;
    }


    /**
     * Example: resolveToElement(A) then resolveToElement(null) leaves the resolved element null
     * and the last resolved element A.
     */
    public void resolveToElement(ProcessElement designatedElement) {
        resolvedToElement = designatedElement;
        if (designatedElement != null) {
            lastResolvedToElement = designatedElement;
        }
    }


    /**
     * Example: resolved to an active element E, with an end whose nearest ProcessElement is an
     * active E and whose anchor is this, gives true. If the end was moved under another element or
     * re-anchored, the result is false. Without an end, only resolution and activity are checked.
     */
    public boolean isValidReference() {
        if (resolvedToElement == null) {
            return false;
        }
        if (!resolvedToElement.isActive()) {
            return false;
        }
        if (optionalAssociationEnd != null) {
            CompositeNode associationEndNode = (CompositeNode) optionalAssociationEnd;
            Class cls = processElementClass;
            if (cls == null) {
                try {
                    cls = Class.forName("com.bravoria.rpw.abstractelements.ProcessElement");
                } catch (ClassNotFoundException ex) {
                    throw new NoClassDefFoundError(ex.getMessage());
                }
                processElementClass = cls;
            }
            ProcessElement endParentElement = (ProcessElement) associationEndNode.getParentOfClass(cls);
            if (endParentElement == null) { return false; }
            if (endParentElement != resolvedToElement) { return false; }
            if (endParentElement.isActive() == false) { return false; }
            if (optionalAssociationEnd.getAssociationAnchor() != this) { return false; }
        }
        return true;
    }


    public ProcessElement getResolvedElement() {
        return resolvedToElement;
    }


    public boolean isResolved() {
        return (resolvedToElement != null);
    }


    public ProcessElement getLastResolvedElement() {
        return lastResolvedToElement;
    }


    public void dissolve() {
        deactivate();
        // Runs after deactivate has removed the end; if nothing was resolved, the last resolved
        // element becomes null too.
        lastResolvedToElement = resolvedToElement;
        resolvedToElement = null;
    }


    public void activate() {
        // Repeated calls return early, and establish runs only when there is no end, so a second
        // end is not inserted.
        if (isActive) {
            return;
        }
        if (optionalAssociationEnd == null) {
            establish();
        }
        // Set even when establish inserted nothing because the association is unresolved.
        isActive = true;
    }


    public void deactivate() {
        // Unlike activate, this does not check isActive, so calling it on an inactive association
        // is harmless.
        deestablish();
        isActive = false;
    }


    public boolean isActive() {
        return isActive;
    }


    public void establish() {
        // no-op for base class
    }


    public void deestablish() {
        if (optionalAssociationEnd != null) {
            optionalAssociationEnd.removeFromParent();
            optionalAssociationEnd = null;
        }
    }


    /**
     * Precondition: the resolved element is cast to CompositeNode; the end becomes one of its
     * children and is remembered for later removal.
     */
    public void manifestAssociationEnd(AssociationEnd associationEnd) {
        if (!isResolved()) {
            return;
        }
        CompositeNode resolvedNode = (CompositeNode)getResolvedElement();
        resolvedNode.insert(associationEnd);
        optionalAssociationEnd = associationEnd;
    }

    /**
     * Neither package-private setter inserts or removes nodes, and setResolvedElement does not
     * update lastResolvedToElement.
     */
    void setAssocationEnd(AssociationEnd newAssociationEnd) {
        optionalAssociationEnd = newAssociationEnd;
    }

    void setResolvedElement(ProcessElement newResolvedElement) {
        resolvedToElement = newResolvedElement;
    }


} //end class
