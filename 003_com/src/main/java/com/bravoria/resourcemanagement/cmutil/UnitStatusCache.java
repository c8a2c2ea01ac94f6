/*
 * Keeps a two-level cache of CM units: models maps a root project's name to a CMModel, and each
 * CMModel maps a unit's resource to its CMUnit. addUnits sends each unit to the model of its
 * project, creating the model the first time that project is seen and linking the unit back with
 * setModel, which remove(CMUnit) later uses to find the model again. Removing the last unit of a
 * model drops the model, so remove and removeUnits leave no empty model behind. The other methods
 * flatten, count or filter across all models, and connect/disconnect forward to the cached model
 * with the same root-project name.
 */
package com.bravoria.resourcemanagement.cmutil;

import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.clearcase.RSCMService;
import com.bravoria.resourcemanagement.cmframework.CMModelSettings;
import com.bravoria.resourcemanagement.cmframework.CMState;
import com.bravoria.resourcemanagement.cmframework.CMUnit;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * UnitStatusCache
 * 
 * Caches CMUnits, grouped into CMModels by the name of their root project.
 */
public class UnitStatusCache {
    /**
     * Keyed by IProject.getName(), not by the project object; every lookup in this class uses that
     * name.
     */
    private Hashtable models = null;

    /**
     * CMModel
     * 
     * Collects the units of one root project together with the CM settings
     * of that project.
     */
    public class CMModel {
        /**
         * Taken once at construction from the CM service's per-project settings; stays null when
         * the service has none for this root, which isConnected reports as not connected.
         */
        private CMModelSettings settings = null;
        /**
         * Keyed by the unit's resource, so a model holds at most one unit per resource.
         */
        private Hashtable units = null;
        private IProject root = null;

        
        CMModel(IProject rootProject) {
            units = new Hashtable();
            root = rootProject;
            RSCMService cmService = (RSCMService)ClearCasePlugin.getCMService();
            settings = (CMModelSettings)cmService.getListOfProjectSettings().get(root);
        }

        public void clear() {
            units.clear();
        }

        public boolean isConnected() {
            if(settings==null)
                return false;
            return settings.getState() == CMState.CONNECTED;
        }

        public IProject getRootUnit() {
            return root;
        }

        public CMModelSettings getSettings() {
            return settings;
        }

        public void setSettings(CMModelSettings modelSettings) {
            this.settings = modelSettings;
        }

        public void add(CMUnit unit) {
            // A second unit for a resource already cached is ignored and the first one is kept.
            if(!units.containsKey(unit.getResource()))
                units.put(unit.getResource(), unit);
        }

        public CMUnit remove(CMUnit unit) {
            return (CMUnit)units.remove(unit.getResource());
        }

        /**
         * Linear scan comparing fully qualified names; returns the first match in Hashtable order,
         * or null when none matches.
         */
        public CMUnit get(String fullyQualifiedName) {
            Enumeration e = units.elements();
            CMUnit unit = null;
            while(e.hasMoreElements()) {
                unit = (CMUnit)e.nextElement();
                if(unit.getFullyQualifiedName().equals(fullyQualifiedName))
                    return unit;
            }
            return null;
        }

        public Enumeration elements() {
            return units.elements();
        }

        public Vector getAllUnits() {
            Vector list = new Vector();
            Enumeration e = units.elements();
            while(e.hasMoreElements())
                list.addElement(e.nextElement());
            return list;
        }
        
        public int size() {
            return units.size();
        }

        public void disconnect() {
        }

        /**
         * Sets status 4 on every unit cached in this model.
         */
        public void connect() {
            Enumeration list = elements();
            while(list.hasMoreElements())
                ((CMUnit)list.nextElement()).setStatus(4);
        }
        
        public String toString() {
            // Needs non-null settings, since the provider name is read from them.
            return new String(root.getName()+" ("+settings.getProviderInfo().getName()+")");
        }

    }



    public UnitStatusCache() {
        models = new Hashtable();
    }
    
    /**
     * Its only caller, addUnits, calls it after a failed lookup, so the duplicate check does not
     * fire on that path.
     */
    private CMModel addModel(IProject root) throws IllegalArgumentException {
        if(models.containsKey(root.getName()))
            throw new IllegalArgumentException("Cannot add duplicate models!");
        CMModel model = new CMModel(root);
        models.put(root.getName(),model);
        return model;
    }

    public void addUnits(Vector units) {
        CMUnit unit = null;
        CMModel model = null;
        IProject project = null;
        // Units are handled one by one: a failure on one (for instance a unit with no project) is
        // logged and the loop goes on, so the other units are still cached.
        for(int i=0; i<units.size(); i++) {
            try {
                unit = (CMUnit)units.elementAt(i);
                project = unit.getProject();
                model = (CMModel)models.get(project.getName());
                if(model==null) {
                    model = addModel(project);
                }
                // The back link is set before the unit is stored so that remove(CMUnit) can reach
                // this model through getCMModel.
                unit.setModel(model);
                model.add(unit);
            } catch(Exception e) {
                ClearCasePlugin.logTrace("Produce thread refresh of non-workbench resource error: "+e.getMessage(),null);
            }
        }
    }

    /**
     * Each model's unit table is emptied before the models are dropped, so CMModel references held
     * elsewhere also see no units.
     */
    public void clear() {
        Enumeration e = models.elements();
        while(e.hasMoreElements())
            ((CMModel)e.nextElement()).clear();
        models.clear();
    }

    /**
     * Only the root-project name is used: any model with a matching name connects the cached one,
     * and an unknown name is ignored.
     */
    public void connect(CMModel model) {
        if(models.containsKey(model.getRootUnit().getName())) {
            CMModel ourModel = (CMModel)models.get(model.getRootUnit().getName());
            ourModel.connect();
        }
    }

    public void disconnect(CMModel model) {
        if(models.containsKey(model.getRootUnit().getName())) {
            CMModel ourModel = (CMModel)models.get(model.getRootUnit().getName());
            ourModel.disconnect();
        }
    }

    public Enumeration elements() {
        return models.elements();
    }

    public Vector getAllUnits() {
        Vector units = new Vector();
        Enumeration e = models.elements();
        while(e.hasMoreElements()) {
            Enumeration u = ((CMModel)e.nextElement()).elements();
            while(u.hasMoreElements())
                units.addElement((CMUnit)u.nextElement());
        }
        return units;
    }
    
    // Returns the models whose root project has the given value for the view property
    public Vector getModelsBasedOnViewProperty(QualifiedName propName, String propValue) {
        Vector listOfModels = new Vector();
        CMModel model = null;
        CMUnit unit = null;
        String viewPropValue = null;
        if(!models.isEmpty()) {
            Enumeration e = models.elements();
            while(e.hasMoreElements()) {
                model = (CMModel)e.nextElement();
                // The root project is wrapped in a fresh CMUnit only to read its property.
                unit = new CMUnit(model.getRootUnit());
                viewPropValue = (String)unit.getProperty(propName);
                // A null propValue or an unset property never matches.
                if(propValue!=null && viewPropValue!=null )
                    if(viewPropValue.equals(propValue))
                        listOfModels.addElement(model);
            }
        }
        return listOfModels;
    }
    // Returns the models whose root project has the view property set to SNAPSHOT or DYNAMIC
     public Vector getModelsBasedOnViewProperty(QualifiedName propName) {
        Vector listOfModels = new Vector();
        CMModel model = null;
        CMUnit unit = null;
        String viewPropValue = null;
        if(!models.isEmpty()) {
            Enumeration e = models.elements();
            while(e.hasMoreElements()) {
                model = (CMModel)e.nextElement();
                unit = new CMUnit(model.getRootUnit());
                viewPropValue = (String)unit.getProperty(propName);
                // Unlike the two-argument form, only the exact values SNAPSHOT and DYNAMIC match.
                if(viewPropValue!=null)
                    if(viewPropValue.equals("SNAPSHOT") || viewPropValue.equals("DYNAMIC"))
                        listOfModels.addElement(model);
            }
        }
        return listOfModels;
    }

    public boolean isEmpty() {
        return models.isEmpty();
    }

    /**
     * True as soon as one model's settings are CONNECTED; false for an empty cache.
     */
    public boolean isOneModelConnected() {
        Enumeration e = models.elements();
        while(e.hasMoreElements()) {
            CMModel model = (CMModel)e.nextElement();
            if(model.isConnected())
                return true;
        }
        return false;
    }

    public CMUnit remove(CMUnit unit) {
        // Finds the model through the unit's back link, so the unit must carry a model with a root
        // project; both are dereferenced before any check.
        CMModel model = (CMModel)models.get(unit.getCMModel().getRootUnit().getName());
        if(model!=null) {
            CMUnit r_unit = model.remove(unit);
            // A model left with no units is dropped, so a later addUnits for that project builds a
            // new model and reads its settings again.
            if(model.size()==0)
                this.removeModel(model);
            return r_unit;
        } else
            return null;
    }

    public CMModel removeModel(CMModel model) {
        return (CMModel)models.remove(model.getRootUnit().getName());
    }

    public void removeUnits(Vector units) {
        CMUnit unit = null;
        CMModel model = null;
        for(int i=0; i<units.size(); i++) {
            unit = (CMUnit)units.elementAt(i);
            // Unlike remove(CMUnit), this finds the model by the unit's current project name
            // instead of its back link; units of uncached projects are skipped.
            model = (CMModel)models.get(unit.getProject().getName());
            if(model!=null) {
                model.remove(unit);
                if(model.size()==0)
                    removeModel(model);
            }
        }
    }

    public int size() {
        return models.size();
    }

    /**
     * Sums unit counts over all models, whereas size() counts models.
     */
    public int sizeUnits() {
        int size = 0;
        Enumeration e = models.elements();
        while(e.hasMoreElements())
            size+=((CMModel)e.nextElement()).size();
        return size;
    }



    /**
     * Keeps only units that are files; returns null, not an empty array, when the cache is empty
     * or holds no file units.
     */
    public IFile[] getAllFiles() {
        Vector units = getAllUnits();
        if(units.size()>0) {
            Vector files = new Vector();
            CMUnit unit = null;
            for(int i=0; i<units.size(); i++) {
                unit = (CMUnit)units.elementAt(i);
                if(unit.isFile())
                    files.addElement((IFile)unit.getResource());
            }
            if(files.size()>0) {
                IFile[] array = new IFile[files.size()];
                files.copyInto(array);
                return array;
            }
        }
        return null;
    }

    /**
     * Returns an empty selection rather than null when no units are cached; resources follow
     * Hashtable enumeration order.
     */
    public StructuredSelection getAllUnitsAsStructuredSelection() {
        Vector units = getAllUnits();
        if(units.size()>0) {
            IResource[] array = new IResource[units.size()];
            for(int i=0; i<units.size(); i++)
                array[i] = ((CMUnit)units.elementAt(i)).getResource();
            return new StructuredSelection(array);
        } else
            return new StructuredSelection();
    }

}
