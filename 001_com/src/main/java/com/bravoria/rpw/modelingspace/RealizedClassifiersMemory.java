/*
 * Records which classifiers each component of a component model realizes, and the process model
 * that encloses each classifier, as a snapshot taken once at construction. The constructor builds
 * one ComponentMap per component. Each ComponentMap asks its component for its classifiers and
 * stores each one with its enclosing model. Later queries read only this snapshot, never the live
 * model. They can filter a component's classifiers by model, or gather the distinct process models
 * that all components draw on.
 */
package com.bravoria.rpw.modelingspace;

import com.bravoria.rpw.utilities.Assessment;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

public class RealizedClassifiersMemory {
    
    /**
     * Holds one ComponentMap per component, in the order getComponents enumerated them.
     */
    private Vector componentMaps;
    
    /**
     * Pairs a classifier with the process model that enclosed it when the snapshot was taken.
     */
    private class ClassifierMemory {
        public ModelClassifier classifier;
        public ModelProcessModel model;
        
        public ClassifierMemory(ModelClassifier c, ModelProcessModel m) {
            classifier = c;
            model = m;
        }
    }
    
    public class ComponentMap {
        private ModelComponent myComponent;
        private Vector classifiers;
        
        public ComponentMap(ModelComponent component) {
            classifiers = new Vector();
            
            // This Assessment exists only for the getClassifiers call and is not stored, so
            // remarks placed in it are not kept.
            Assessment assessment = new Assessment();
            myComponent = component;
            Enumeration realizedClassifiers = component.getClassifiers(assessment);
            while (realizedClassifiers.hasMoreElements()) {
                ModelClassifier c = (ModelClassifier)realizedClassifiers.nextElement();
                try {
                    classifiers.addElement(new ClassifierMemory(c, c.getEnclosingModel()));
                } catch (IllegalModelException ime_e) {
                    continue;
                }
            }            
        }
        
        public ModelComponent getComponent() {
            return myComponent;
        }
        
        /**
         * The elements are ModelClassifier objects, unlike realizedClassifiers() without an
         * argument. When no stored model matches, the result is an empty enumeration rather than
         * null.
         */
        public Enumeration realizedClassifiers(ModelProcessModel forModel) {
            Vector filteredClassifiers = new Vector();
            
            Enumeration myClassifiers = classifiers.elements();
            while(myClassifiers.hasMoreElements()) {
                ClassifierMemory memory = (ClassifierMemory)myClassifiers.nextElement();
                if (memory.model.equals(forModel)) {
                    filteredClassifiers.addElement(memory.classifier);
                }
            }
            return filteredClassifiers.elements();
        }
        
        /**
         * Yields the ClassifierMemory wrappers, not ModelClassifier objects, and
         * contributingProcessModels casts them as such.
         */
        public Enumeration realizedClassifiers() {
            return classifiers.elements();
        }
    }
    
    public RealizedClassifiersMemory(ModelComponentModel forModel) {
        componentMaps = new Vector();
        Enumeration components = forModel.getComponents();
        while (components.hasMoreElements()) {
            componentMaps.addElement(new ComponentMap((ModelComponent)components.nextElement()));
        }
    }
    
    public Enumeration capturedComponentsEnum() {
        return componentMaps.elements();
    }

    /**
     * Returns each model once, in first-seen order. For example, if component A has classifiers in
     * models P and Q and component B has one in Q, the result is P, Q.
     */
    public Enumeration contributingProcessModels() {
        ProcessModelsMem processModels = new ProcessModelsMem();
        
        Enumeration componentMaps = capturedComponentsEnum();
        while(componentMaps.hasMoreElements()) {
            ComponentMap componentMap = (ComponentMap)componentMaps.nextElement();
            Enumeration classifiers = componentMap.realizedClassifiers();
            while (classifiers.hasMoreElements()) {
                ClassifierMemory classifierMemory = (ClassifierMemory)classifiers.nextElement();
                processModels.addProcessModel(classifierMemory.model);
            }
        }
        
        return processModels.processModelsEnum();
    }
    
    /**
     * Keeps insertion order and removes duplicates by equals with a linear scan, so each add costs
     * time proportional to the models already held.
     */
    private class ProcessModelsMem {
        private Vector processModels = new Vector();
        
        private boolean containsProcessModel(ModelProcessModel otherModel) {
            Iterator processModelIterator = processModels.iterator();
            while (processModelIterator.hasNext()) {
                ModelProcessModel processModel = (ModelProcessModel)processModelIterator.next();
                if (processModel.equals(otherModel)) {
                    return true;
                }
            }
            return false;
        }
        
        public void addProcessModel(ModelProcessModel processModel) {
            if (!containsProcessModel(processModel)) {
                processModels.add(processModel);
            }
        }
        
        public Enumeration processModelsEnum() {
            return processModels.elements();
        }
    }

}
