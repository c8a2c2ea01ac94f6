/*
 * Mirrors a ProcessComponent and its contents as a tree of view nodes, with a check box used to
 * select or deselect the component in the configuration. The constructor builds ClassNodeView
 * children for the component's classes and ComponentNodeView children for its nested components,
 * recursing down the hierarchy. Selection changes go through the Configuration held by the
 * ConfigurationTreeRoot ancestor, which then synchronizes the view. refresh reconciles the
 * existing children with a changed component in a fixed order: it removes old nodes, refreshes
 * matched children, and then adds new ones.
 */
package com.bravoria.rpw.builder;

import com.bravoria.rpw.abstractelements.ProcessClass;
import com.bravoria.rpw.abstractelements.ProcessComponent;
import com.bravoria.rpw.compositetree.CompositeNode;
import com.bravoria.rpw.configuration.Configuration;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JCheckBox;

/**
 * Class:      ComponentNodeView
 * Purpose:    Simple view for a process component
 */
public class ComponentNodeView extends ConfigurationNodeView {
    /**
     * One check box belongs to each view and is reused on every getCheckBox call.
     */
    private JCheckBox theCheckBox = new JCheckBox();
    /**
     * Creates the view with child views for the component's classes and nested components
     *
     * @pre none
     * @param withClass is a processComponent
     */
    
    public ComponentNodeView(ProcessComponent withClass){
        super(withClass);
        Iterator classes = withClass.classes();
        ClassNodeView nextNode;
        ProcessClass theClass;
        // Class views are inserted before nested component views. Each nested view recursively
        // builds its own subtree through this same constructor.
        while (classes.hasNext()){
            theClass = (ProcessClass)classes.next();
            nextNode = new ClassNodeView(theClass);
            insert(nextNode);
        }
        Iterator nestedComponents = withClass.nestedComponents();
        ComponentNodeView nextNestedNode;
        ProcessComponent nestedComponent;
        while (nestedComponents.hasNext()) {
            nestedComponent = (ProcessComponent)nestedComponents.next();
            nextNestedNode = new ComponentNodeView(nestedComponent);
            insert(nextNestedNode);
        }
        super.refreshErrorIndicators(withClass.getIndicators());
    }
    
    /**
     * Returns true if the viewed component is active
     *
     * @pre none
     */
    public boolean isSelected(){
        // Reads the same active flag as isActive.
        ProcessComponent layoutNode = (ProcessComponent)super.getLayoutNode();
        return layoutNode.isActive();
    }
    
    /**
     * Returns early when the component is already active, so no configuration change or resync
     * happens. Otherwise the ConfigurationTreeRoot ancestor's Configuration selects the component,
     * and the root view is then synchronized from that configuration.
     */
    public void select(){
        ProcessComponent layoutNode = (ProcessComponent)super.getLayoutNode();
        if (layoutNode.isActive()) {
            return;
        }
        ConfigurationTreeRoot parent = (ConfigurationTreeRoot)
        getParentOfClass(ConfigurationTreeRoot.class);
        Configuration theConfig = parent.getConfiguration();
        theConfig.selectComponent(layoutNode);
        parent.synchronizeView(theConfig);
    }
    
    /**
     * Mirrors select and does nothing when the component is inactive. Both ancestor lookups make
     * the same getParentOfClass call, so the configuration changed and the root synchronized
     * belong to the same tree.
     */
    public void deselect(){
        ProcessComponent layoutNode = (ProcessComponent)super.getLayoutNode();
        if (! layoutNode.isActive()) {
            return;
        }
        ConfigurationTreeRoot parent = (ConfigurationTreeRoot)
        getParentOfClass(ConfigurationTreeRoot.class);
        Configuration theConfig = parent.getConfiguration();
        theConfig.deselectComponent(layoutNode);
        ConfigurationTreeRoot grandparent = (ConfigurationTreeRoot)
        getParentOfClass(ConfigurationTreeRoot.class);
        grandparent.synchronizeView(theConfig);
    }
    
    /**
     * The enabled state is recomputed on every call, because it depends on ancestors whose
     * selection may have changed since the last call.
     */
    public JCheckBox getCheckBox(){
        theCheckBox.setEnabled(isSelectable());
        return theCheckBox;
    }
    
    /**
     * Returns true if a parent is selected or no parent at all
     *
     * @pre none
     */
    public boolean isSelectable(){
        // The recursion walks up through consecutive ComponentNodeView parents and stops at the
        // first parent of another type. For A containing B containing C, C is selectable only when
        // both B and A are selected.
        if (getParent() instanceof ComponentNodeView) {
            ComponentNodeView compParent = (ComponentNodeView)getParent();
            
            return (compParent.isSelectable() && compParent.isSelected());
        }
        
        return true;
    }

    /**
     * Refreshes this view and its children to match the given component
     *
     * @pre none
     */
    public void refresh(ProcessComponent withComponent){
        // Rebinds this view to the new component before any child is compared with it.
        super.setLayoutNode(withComponent);
        Iterator nestedComponents = withComponent.nestedComponents();
        ArrayList viewList;
        ArrayList nodeList;
        // Iterators and the children enumeration can be used only once, so each pass below fetches
        // fresh ones.
        Enumeration children = children();
        viewList = convertIteratorToArrayList(nestedComponents);
        nodeList = convertEnumerationToArrayList(children);
        //remove old
        super.removeOld(viewList, nodeList, ProcessComponent.class);
        // The children are re-read here so that this second removal pass sees the tree as the
        // first pass left it.
        Iterator classes = withComponent.classes();
        children = children();
        viewList = convertIteratorToArrayList(classes);
        nodeList = convertEnumerationToArrayList(children);
        //remove old
        super.removeOld(viewList, nodeList, ProcessClass.class);
        //update error indicator
        super.refreshErrorIndicators(withComponent.getIndicators());
        
        //recursively refresh
        children = children();
        // Each remaining child is matched against a fresh iterator of the component's classes or
        // nested components. A child with no match is left unrefreshed.
        while (children.hasMoreElements()) {
            Object nextChild = children.nextElement();
            if (nextChild instanceof ClassNodeView) {
                ClassNodeView realChild = (ClassNodeView)nextChild;
                ProcessClass matchingClass = (ProcessClass)realChild.getMatchingLayoutNode(withComponent.classes());
                if (matchingClass != null) {
                    realChild.refresh(matchingClass);
                }
            }
            else if (nextChild instanceof ComponentNodeView) {
                ComponentNodeView realChild = (ComponentNodeView)nextChild;
                ProcessComponent matchingComponent = (ProcessComponent)realChild.getMatchingLayoutNode(withComponent.nestedComponents());
                if (matchingComponent != null) {
                    realChild.refresh(matchingComponent);
                }
            }
        }
        
        //then things left over are new nodes
        nestedComponents = withComponent.nestedComponents();
        // addNew receives the current nested components first and then the classes, each time with
        // a child filter on ConfigurationNodeView.
        nodeList = convertIteratorToArrayList(nestedComponents);
        //add any new nodes
        super.addNew(nodeList,
            (new CompositeNode.SelectedChildList(ConfigurationNodeView.class)));
        
        classes = withComponent.classes();
        super.addNew(convertIteratorToArrayList(classes),
            (new CompositeNode.SelectedChildList(ConfigurationNodeView.class)));
    }
    
    /**
     * Builds a view that matches the node's type, and ignores nodes that are neither ProcessClass
     * nor ProcessComponent. A new ComponentNodeView builds its own subtree through its
     * constructor.
     */
    public void addNewNode(CompositeNode addNode){
        ConfigurationNodeView newCompNode ;
        if (addNode instanceof ProcessClass) {
            newCompNode = new ClassNodeView((ProcessClass)addNode);
            add(newCompNode);
        }
        else if (addNode instanceof ProcessComponent) {
            newCompNode = new ComponentNodeView((ProcessComponent)addNode);
            add(newCompNode);
        }
        
    }

    public boolean isActive(){
        ProcessComponent theComponent = (ProcessComponent)super.getLayoutNode();
        return theComponent.isActive();
    }
}
