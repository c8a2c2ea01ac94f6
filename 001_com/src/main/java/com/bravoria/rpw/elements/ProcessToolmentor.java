/*
 * Mirrors a model toolmentor as a node in the process element tree and links it to the activities
 * it supports. On synchronization, the node discards its old outgoing ActivityAssociation children
 * and rebuilds them from the activities its model element references. Each association then
 * manifests a matching end on the activity side. getSupportedActivities merges these outgoing
 * links with incoming IncomingActivityAssociation ends into one list, and getTool walks up the
 * tree to the owning ProcessTool. Three static fields cache Class objects that are loaded by name
 * on first use.
 */
package com.bravoria.rpw.elements;

import com.bravoria.rpw.abstractelements.ElementAssociation;
import com.bravoria.rpw.abstractelements.ProcessElement;
import com.bravoria.rpw.abstractelements.ProcessOperation;
import com.bravoria.rpw.abstractelements.ProcessOperationAssociation;
import com.bravoria.rpw.compositetree.CompositeNode;
import com.bravoria.rpw.compositetree.CompositeVisitor;
import com.bravoria.rpw.elements.visitors.DefaultElementVisitor;
import com.bravoria.rpw.processmodel.IModelEnum;
import com.bravoria.rpw.processmodel.IllegalModelException;
import com.bravoria.rpw.processmodel.ModelActivity;
import com.bravoria.rpw.processmodel.ModelElement;
import com.bravoria.rpw.processmodel.ModelOperation;
import com.bravoria.rpw.processmodel.ModelToolmentor;

import java.util.Iterator;
import java.util.Vector;

public class ProcessToolmentor extends ProcessOperation {
    static final long serialVersionUID = 1804785520617534232L;

    /**
     * Outgoing link from this toolmentor to one model activity; the constructor casts its target
     * to ModelOperation, so passing any other kind of element throws ClassCastException.
     */
    public static class ActivityAssociation extends ProcessOperationAssociation {
       public ActivityAssociation (ModelElement targetElement) {
            super((ModelOperation) targetElement);
        }  // method

        public void establish() {
            // Creates the opposite end, a ProcessActivity.ToolmentorAssociation anchored on this
            // association, so the activity side holds a link back to this toolmentor.
            manifestAssociationEnd(new ProcessActivity.ToolmentorAssociation(this));
        }  // method
    }  // class


    // Incoming associations:

    public static class IncomingActivityAssociation 
           extends ElementAssociation.AssociationEnd {

        /**
         * End of an association anchored outside this node; getSupportedActivities reports its
         * source as a supported activity.
         */
        public IncomingActivityAssociation (ProcessOperationAssociation anchor) {
            super(anchor);
        }
    }

    /**
     * Static caches shared by every instance and filled lazily; each getter loads the class by
     * name once, maps ClassNotFoundException to NoClassDefFoundError, then reuses the cached
     * value.
     */
    static Class activityAssociationClass;
    static Class incomingActivityAssociationClass;
    static Class processToolClass;

    public ProcessToolmentor(ModelToolmentor theModelToolmentor) {
        super(theModelToolmentor);
    }  // constructor

    public void establishSupportedActivities() {

        ModelToolmentor modelToolmentor = (ModelToolmentor)super.getModelElement();

        try {
            // Each activity the model reports becomes one ActivityAssociation child, in
            // enumeration order.
            IModelEnum activities = modelToolmentor.referencedActivities();
            while (activities.hasMoreElements()) {
                ModelActivity modelActivity = (ModelActivity)activities.nextElement();
                // An element flagged with an error gets no association, but its error remains part
                // of the assessment recorded after the loop.
                if (!activities.thisElementHasError()) {
                    insert(new ActivityAssociation(modelActivity));
                } // if no error
            } // while
            
            // If IllegalModelException is thrown earlier, this line never runs; associations
            // already inserted stay and no assessment is recorded.
            putSyntaxErrors(activities.getAssessment());
        } catch (IllegalModelException e) {}
        
    }  // method   
    
    public void acceptVisitor (CompositeVisitor theVisitor) {

        // Only a DefaultElementVisitor receives the toolmentor-specific callback, and it receives
        // it before the superclass dispatch; every visitor still reaches super.acceptVisitor.
        if (theVisitor instanceof DefaultElementVisitor) {
            DefaultElementVisitor visitor = (DefaultElementVisitor)theVisitor;
            visitor.visitToolmentor(this);
        }

        super.acceptVisitor(theVisitor);
    }  // method


    public Iterator getSupportedActivities () {

        Vector allActivities = new Vector();

        Class activityAssociationType = activityAssociationClass;

        if (activityAssociationType == null) {
            try {
                activityAssociationType = Class.forName("com.bravoria.rpw.elements.ProcessToolmentor$ActivityAssociation");
            } catch(ClassNotFoundException e) { 
                throw new NoClassDefFoundError(e.getMessage());
            }
            activityAssociationClass = activityAssociationType;
        }

        // First pass covers outgoing associations: a null or non-ProcessActivity resolved element
        // is skipped, and the contains check adds each activity at most once.
        Iterator outgoingActivities = (new CompositeNode.SelectedChildList(activityAssociationType)).iterator();
        
        while (outgoingActivities.hasNext()) {
            ActivityAssociation activityAssociation = (ActivityAssociation)outgoingActivities.next();
            ProcessElement activity = activityAssociation.getResolvedElement();
            
            if ((activity != null) && (activity instanceof ProcessActivity)) {
                if (!allActivities.contains(activity)) {
                    allActivities.add(activity);
                }  // if new
            }  // if present
        }  // while


        Class incomingActivityAssociationType = incomingActivityAssociationClass;

        if (incomingActivityAssociationType == null) {
            try {
                incomingActivityAssociationType = Class.forName("com.bravoria.rpw.elements.ProcessToolmentor$IncomingActivityAssociation");
            } catch(ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            incomingActivityAssociationClass = incomingActivityAssociationType;
        }

        Iterator activitiesPointingHere = (new CompositeNode.SelectedChildList(incomingActivityAssociationType)).iterator();
        
        while (activitiesPointingHere.hasNext()) {
            IncomingActivityAssociation incomingActivityAssociation = (IncomingActivityAssociation)activitiesPointingHere.next();
            // An incoming end counts only while its anchor association still has a parent; if the
            // anchor is detached, its source is ignored.
            if (incomingActivityAssociation.getAssociationAnchor().getParent() != null) {
                allActivities.add(incomingActivityAssociation.getSource());
            }
        }

        return allActivities.iterator();
    }


    public ProcessTool getTool() {

        Class processToolType = processToolClass;

        if (processToolType == null) {
            try {
                processToolType = Class.forName("com.bravoria.rpw.elements.ProcessTool");
            } catch(ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            processToolClass = processToolType;
        }

        // The owning tool is the ancestor that getParentOfClass finds for ProcessTool.
        return (ProcessTool)super.getParentOfClass(processToolType);
    }

    public void assess () {}  // By default, does nothing.

    public void synchronizeWithModelElement (ModelElement withElement) {

        // Order matters here: the superclass syncs first, then stale ActivityAssociation children
        // are deleted, and only then are new ones built. Without the delete, the old links would
        // sit beside the new ones. The rebuild reads getModelElement() rather than withElement.
        super.synchronizeWithModelElement(withElement);

        Class activityAssociationType = activityAssociationClass;

        if (activityAssociationType == null) {
            try {
                activityAssociationType = Class.forName("com.bravoria.rpw.elements.ProcessToolmentor$ActivityAssociation");
            } catch(ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            activityAssociationClass = activityAssociationType;
        }

        // Clear any activity associations that may be left over from a previous version of this element.
        super.deleteChildrenOfClass(activityAssociationType);

        // Generate new associations based on what's in the 'with' Model Data.
        establishSupportedActivities();

    }  // method

}  // class
