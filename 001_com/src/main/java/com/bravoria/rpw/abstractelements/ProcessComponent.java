/*
 * Builds and manages a component node in the process layout tree. The constructor reads the model
 * component's dependent components and inserts one ComponentDependency child for each. It then
 * copies the model's tag set. Activation and the establish step are pushed through the subtree
 * with visitors. Sub-components, classes and dependency ends are found by filtering children by
 * Class objects. These are loaded by name on first use and cached in static fields.
 * Resynchronizing with the model discards the old dependency children and rebuilds them.
 */
package com.bravoria.rpw.abstractelements;

import com.bravoria.rpw.abstractelements.visitors.ActivateComponentVisitor;
import com.bravoria.rpw.abstractelements.visitors.DefaultClosureVisitor;
import com.bravoria.rpw.abstractelements.visitors.EstablishClosureVisitor;
import com.bravoria.rpw.compositetree.CompositeNode;
import com.bravoria.rpw.compositetree.CompositeVisitor;
import com.bravoria.rpw.filelibrary.TagSet;
import com.bravoria.rpw.layout.LayoutNode;
import com.bravoria.rpw.processmodel.IModelEnum;
import com.bravoria.rpw.processmodel.IllegalModelException;
import com.bravoria.rpw.processmodel.ModelElement;
import com.bravoria.rpw.processmodel.ModelProcessComponent;

import java.util.Iterator;

public class ProcessComponent extends ProcessElement
{


    // === Members === //
    private TagSet theTagSet = null;
    /**
     * Only changed through setTransparent; nothing else in this class reads it.
     */
    private boolean _isTransparent = false;

    static final long serialVersionUID = 6376881134250890234L;


    // === Constructors === //

    public ProcessComponent(ModelProcessComponent modelComponent) {
        super(modelComponent);
        // Must follow super(modelComponent), which stores the model element that
        // establishComponentDependencies reads back and casts.
        establishComponentDependencies();
        getTagsFromModel(modelComponent);
    }


    // === Operations === //
    public void activateComponent() {
        // The own flag is set before the visitor walks the subtree with the same value.
        setActive(ACTIVE);
        acceptVisitor(new ActivateComponentVisitor(ACTIVE));
    }


    public void deactivateComponent() {
        setActive(INACTIVE);
        acceptVisitor(new ActivateComponentVisitor(INACTIVE));
    }



    // lazily loaded class object of ProcessClass
    static Class processClassType;


    /**
     * Each call inserts fresh ComponentDependency nodes without removing existing ones, which is
     * why synchronizeWithModelElement deletes the old ones first.
     */
    public void establishComponentDependencies() {
        IModelEnum dependentComponents = ((ModelProcessComponent) getModelElement()).getDependentComponents();
        while (dependentComponents.hasMoreElements()) {
            ModelProcessComponent dependentModelComponent = (ModelProcessComponent)dependentComponents.nextElement();
            insert(new ComponentDependency(dependentModelComponent));
        }
    }


    /**
     * Findings are cast to ProcessClass by findClass, so the list built for that type is expected
     * to yield only ProcessClass instances.
     */
    public Iterator classes() {
        Class cls = processClassType;
        if (cls == null) {
            try {
                cls = Class.forName("com.bravoria.rpw.abstractelements.ProcessClass");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            processClassType = cls;
        }
        return new LayoutNode.SelectedLayoutChildList(cls).iterator();
    }


    /**
     * Returns the first class whose name equals withName, or null; withName must be non-null
     * because equals is called on it.
     */
    public ProcessClass findClass(String withName) {
        Iterator classes = classes();
        while(classes.hasNext()) {
            ProcessClass closureClass = (ProcessClass) classes.next();
            if (withName.equals(closureClass.getName())) {
                return closureClass;
            }
        }
        return null;
    }


    //returns the sub-component of this component whose unique id is that specified by the argument
    //the sub-component may be of any depth
    public ProcessComponent getNestedComponent(String componentGUID){
        // Depth-first and pre-order: each direct sub-component is tested before its own
        // descendants, so the first match in that order wins; null if none matches.
        Iterator nestedComps = nestedComponents();
        while (nestedComps.hasNext()) {
            ProcessComponent nestedComp = (ProcessComponent)nestedComps.next();
            if (nestedComp.supportsID(componentGUID)) {
                return nestedComp;
            }
            ProcessComponent multiNestedComp = nestedComp.getNestedComponent(componentGUID);
            if (multiNestedComp != null) {
                return multiNestedComp;
            }
        }
        return null;
    }


    /**
     * Replacement is not implemented here: this returns false and the name query below returns a
     * fixed text.
     */
    public boolean isReplacement(){
        return false;
    }

    public String getNameOfReplacedComponent(){
        return "Replacement not supported";
    }


    /**
     * The closure visitor sees this component before the inherited traversal runs.
     */
    public void acceptVisitor(CompositeVisitor theVisitor) {
        if (theVisitor instanceof DefaultClosureVisitor) {
            DefaultClosureVisitor visitor = (DefaultClosureVisitor)theVisitor;
            visitor.visitComponent(this);
        }
        super.acceptVisitor(theVisitor);
    }


    // visits the subtree without notifying a closure visitor about this component
    public void launchVisitor(CompositeVisitor theVisitor) {
        // Skips the visitComponent call for this component and goes straight to the inherited
        // traversal.
        super.acceptVisitor(theVisitor);
    }


    /**
     * componentGUID must be non-null; a null unique id on this component simply yields false.
     */
    public boolean supportsID(String componentGUID) {
        return componentGUID.equals(getUniqueID());
    }


    public boolean supportsComponentName(String componentName) {
        if (getName().equals(componentName)) {
            return true;
        }
        return false;
    }


    // lazily loaded class object of ProcessComponent
    static Class processComponentType;


    public Iterator nestedComponents() {
        // Same lazy lookup-and-cache pattern as in classes, here for the ProcessComponent type.
        Class cls = processComponentType;
        if (cls == null) {
            try {
                cls = Class.forName("com.bravoria.rpw.abstractelements.ProcessComponent");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            processComponentType = cls;
        }
        return new LayoutNode.SelectedLayoutChildList(cls).iterator();
    }


    public boolean isNestedComponent(){
        Class cls = processComponentType;
        if (cls == null) {
            try {
                cls = Class.forName("com.bravoria.rpw.abstractelements.ProcessComponent");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            processComponentType = cls;
        }
        // True when getParentOfClass finds any ProcessComponent above this one, that is, when this
        // component sits inside another.
        ProcessComponent parentComponent = (ProcessComponent) getParentOfClass(cls);
        if (parentComponent != null) {
            return true;
        }
        return false;
    }

    public ProcessComponent getParentComponent(){
        Class cls = processComponentType;
        if (cls == null) {
            try {
                cls = Class.forName("com.bravoria.rpw.abstractelements.ProcessComponent");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            processComponentType = cls;
        }
        return (ProcessComponent) getParentOfClass(cls);
    }

    // lazily loaded class object of ComponentDependency
    static Class componentDependencyType;


    /**
     * These are the dependencies this component declares, the children inserted by
     * establishComponentDependencies.
     */
    public Iterator dependentComponentDependencies() {
        Class cls = componentDependencyType;
        if (cls == null) {
            try {
                cls = Class.forName("com.bravoria.rpw.abstractelements.ComponentDependency");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            componentDependencyType = cls;
        }
        return new CompositeNode.SelectedChildList(cls).iterator();
    }


    /**
     * Goes through acceptVisitor, so the EstablishClosureVisitor is also notified about this
     * component itself.
     */
    public void implementInConfiguration() {
        EstablishClosureVisitor establishVisitor = new EstablishClosureVisitor();
        acceptVisitor(establishVisitor);
    }


    /**
     * Precondition: withElement should be a ModelProcessComponent, because the superclass stores
     * it and establishComponentDependencies then casts it.
     */
    public void synchronizeWithModelElement(ModelElement withElement) {
        super.synchronizeWithModelElement(withElement);
        Class cls = componentDependencyType;
        if (cls == null) {
            try {
                cls = Class.forName("com.bravoria.rpw.abstractelements.ComponentDependency");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            componentDependencyType = cls;
        }
        // Removing the old dependency children first keeps the rebuild from leaving duplicates.
        super.deleteChildrenOfClass(cls);
        establishComponentDependencies();
        if (withElement instanceof ModelProcessComponent) {
            ModelProcessComponent pProcessComponent = (ModelProcessComponent) withElement;
            getTagsFromModel(pProcessComponent);
        }
    }

    /**
     * On IllegalModelException the previous tag set stays, which is null if the first read in the
     * constructor failed.
     */
    private void getTagsFromModel(ModelProcessComponent pProcessComponent) {
         try {
              TagSet aTagSet = pProcessComponent.getTagSet();
              theTagSet = aTagSet;
        } catch (IllegalModelException ex) {
              // the tag set is left unchanged
        }
    }



    /**
     * Returns the components that depend on this one: each ComponentDependencyEnd child was
     * inserted here by another component's dependency, and the iterator maps it back to that
     * dependency's parent.
     */
    public Iterator getDependentComponents() {
        Class cls = componentDependencyEndType;
        if (cls == null) {
            try {
                cls = Class.forName("com.bravoria.rpw.abstractelements.ComponentDependency$ComponentDependencyEnd");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            componentDependencyEndType = cls;
        }
        CompositeNode.SelectedChildList componentDependencyEnds = new CompositeNode.SelectedChildList(cls);
        return new ComponentIterator(componentDependencyEnds.iterator());
    }



    /**
     * Adapts an iterator over dependency ends into one over the components that own the matching
     * dependencies.
     */
    private class ComponentIterator implements java.util.Iterator {

        private Iterator baseIterator;

        public ComponentIterator(Iterator componentDependencyEndIterator) {
            baseIterator = componentDependencyEndIterator;
        }

        public boolean hasNext() {
            return baseIterator.hasNext();
        }

        public Object next() {
            ComponentDependency.ComponentDependencyEnd dependencyEnd =
                    (ComponentDependency.ComponentDependencyEnd)baseIterator.next();
            ComponentDependency dependencyAnchor = (ComponentDependency) dependencyEnd.getAssociationAnchor();
            // The anchor's parent is the component that declared the dependency, as also returned
            // by ComponentDependency.getParentComponent.
            return dependencyAnchor.getParent();
        }

        public void remove() {
            // Removes the end from the underlying child list, not the dependent component.
            baseIterator.remove();
        }

    } // End contained class

    // lazily loaded class object of ComponentDependency.ComponentDependencyEnd
    static Class componentDependencyEndType;

    public void setTransparent(boolean isTransparent) {
        this._isTransparent = isTransparent;
    }

    /**
     * @return boolean
     */
    public boolean isTransparent() {
        return _isTransparent;
    }

    /**
     * @return TagSet
     */
    public TagSet getTagSet() {
        return theTagSet;
    }

}
