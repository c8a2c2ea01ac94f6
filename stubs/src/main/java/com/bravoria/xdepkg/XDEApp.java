/*
 * Stand-in for the running Rational XDE application with the process add-in
 * loaded: it holds the open models in memory and, on start, hands the add-in its
 * access to the model store (RMSClientAccess), to the open models (ModelAccess) and
 * to the diagram editor (DiagramUtilityService). With a single user, read and write
 * actions and undo intervals need no locking; the stand-in lays no diagram out.
 */
package com.bravoria.xdepkg;

import com.bravoria.rms.IRMSClient;
import com.bravoria.rms.IRMSElement;
import com.bravoria.rms.IRMSElements;
import com.bravoria.rms.IRMSReference;
import com.bravoria.rms.IRMSReferences;
import com.bravoria.rms.IRMSSession;
import com.bravoria.uml70.IUMLModel;

import java.util.ArrayList;
import java.util.Vector;

import tellatix.IRoseDiagram;
import tellatix.IRoseItem;
import tellatix.IRoseModel;
import tellatix.util.DiagramUtilityService;
import tellatix.util.ModelAccess;
import tellatix.util.RMSClientAccess;

public class XDEApp implements IXDEApp, IRMSClient, IRMSSession, RMSClientAccess.Implementor, ModelAccess.Implementor,
        DiagramUtilityService.Implementor {
    private final Vector models = new Vector();

    public XDEApp() {
        RMSClientAccess.register(this);
        ModelAccess.register(this);
        DiagramUtilityService.register(this);
    }

    /**
     * Opens a new, empty model.
     */
    public IUMLModel createModel(String name) {
        XDEElement model = XDEElement.create(XDEElement.MODEL);
        model.setName(name);
        models.addElement(model);
        return (IUMLModel) model;
    }

    // RMSClientAccess.Implementor

    public void abandonAction() {
    }

    public void openReadAction() {
    }

    public void openWriteAction() {
    }

    public void completeAction() {
    }

    public void openUndoInterval() {
    }

    public void closeUndoInterval() {
    }

    public IRMSSession getRMSSession() {
        return this;
    }

    public IRMSClient getRMSClient() {
        return this;
    }

    public IXDEApp getRoseApp() {
        return this;
    }

    // ModelAccess.Implementor

    public ArrayList getModels() {
        ArrayList result = new ArrayList();
        for (int i = 0; i < models.size(); i++) {
            result.add(new IRoseModel((IRMSElement) models.elementAt(i)));
        }
        return result;
    }

    public ArrayList getRMSModels() {
        return new ArrayList(models);
    }

    // DiagramUtilityService.Implementor: a view on a diagram shows one element

    public void addViewForModelElement(IRoseDiagram diagram, IRoseItem item) {
        ((XDEElement) diagram.getUMLDiagram()).slot("children").create(XDEElement.VIEW, (short) 0)
            .setModelReference((XDEElement) item.getRMSElement());
    }

    public void deleteViewForModelElement(IRoseDiagram diagram, IRoseItem item) {
        XDECollection views = ((XDEElement) diagram.getUMLDiagram()).slot("children");
        for (short pos = views.getCount(); pos >= 1; pos--) {
            if (((XDEReference) ((XDEElement) views.GetElementAt(pos)).getModelReference()).target == item.getRMSElement()) {
                views.DestroyElementAt(pos);
            }
        }
    }

    public void layoutDiagram(IRoseDiagram diagram) {
    }

    // IRMSSession

    public IRMSElements CreateEmptyElements() {
        return new XDEElements();
    }

    public IRMSReferences CreateEmptyReferences() {
        return new XDEReferenceCollection();
    }

    public IRMSReference CreateNullReference() {
        return new XDEReference(null);
    }
}
