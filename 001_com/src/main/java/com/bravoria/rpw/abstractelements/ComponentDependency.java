/*
 * Links a ProcessComponent to another component it depends on. It records the depended-on model
 * element's name and GUID, and is later resolved to the live ProcessComponent. When established,
 * it inserts a ComponentDependencyEnd under the resolved component, so that component can find its
 * dependents by walking from each end back to this dependency's parent. Closure visitors are told
 * about each dependency before the inherited traversal runs.
 */
package com.bravoria.rpw.abstractelements;

import com.bravoria.rpw.abstractelements.visitors.DefaultClosureVisitor;
import com.bravoria.rpw.compositetree.CompositeVisitor;
import com.bravoria.rpw.processmodel.ModelElement;

public class ComponentDependency extends ElementAssociation {


    static final long serialVersionUID = 8403794137250644879L;

    public static class ComponentDependencyEnd extends ElementAssociation.AssociationEnd {

        public ComponentDependencyEnd(ComponentDependency anchor) {
            super(anchor);
        }

    }


    // === Constructors === //
    public ComponentDependency(ModelElement designatedModelComponent) {
        super (designatedModelComponent);
    }


    // === Operations === //
    public void resolveToComponent(ProcessComponent designatedComponent) {
        super.resolveToElement(designatedComponent);
    }

    public ProcessComponent getResolvedComponent() {
        return (ProcessComponent) getResolvedElement();
    }


    public ProcessComponent getParentComponent() {
        return (ProcessComponent) getParent();
    }


    public String getDesignatedComponentName() {
        return getName();
    }


    public void acceptVisitor(CompositeVisitor theVisitor) {
        if (theVisitor instanceof DefaultClosureVisitor) {
            DefaultClosureVisitor visitor = (DefaultClosureVisitor)theVisitor;
            visitor.visitComponentDependency(this);
        }
        super.acceptVisitor(theVisitor);

    }


    public void establish() {
        // Does nothing while unresolved, because manifestAssociationEnd returns early without
        // inserting the end.
        manifestAssociationEnd(new ComponentDependencyEnd(this));
    }



} //end class
