/*
 * Builds a small process model in a new XDE model and runs its syntax check, collecting the
 * remarks it records. The process model package holds one process component with a role and its
 * activity, an artifact, and a discipline with one workflow detail. buildModel stores the
 * component and the workflow detail in fields, so newClass and the tests' later lookups need
 * buildModel to have run first in the same test. One test adds a class with a misspelled
 * stereotype and expects only that class to be remarked. The other leaves the activity diagram out
 * and expects the workflow detail to be the single remark.
 */
package com.bravoria.rpw.processmodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravoria.rms.IRMSElementCollection;
import com.bravoria.rpw.utilities.Assessment;
import com.bravoria.rpw.utilities.AssessmentRemark;
import com.bravoria.uml70.IUMLPackage;
import com.bravoria.xdepkg.XDEApp;

import java.util.Enumeration;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import tellatix.IRoseActivity;
import tellatix.IRoseCategory;
import tellatix.IRoseClass;
import tellatix.IRoseOperation;
import tellatix.IRoseStateMachine;
import tellatix.util.DiagramUtilityService;

/**
 * Checks the syntax of a process model built on the XDE stand-in.
 */
class CheckSyntaxTest {

    /**
     * Assigned by buildModel; newClass adds its classes to this package, so it can be called only
     * after buildModel has set it.
     */
    private IRoseCategory component;
    /**
     * Kept so the test without a diagram can compare the remarked element's name with this
     * operation's name.
     */
    private IRoseOperation workflowDetail;

    /**
     * Creates a new element in the given collection, wraps it as a category and gives it a name
     * and a stereotype.
     */
    private static IRoseCategory newPackage(IRMSElementCollection in, String name, String stereotype) throws Exception {
        IRoseCategory category = new IRoseCategory(in.CreateElementByKindAt((short) 114, (short) 0));
        category.setName(name);
        category.setStereotype(stereotype);
        return category;
    }

    private IRoseClass newClass(String name, String stereotype) throws Exception {
        IRoseClass roseClass = component.createClass(name);
        roseClass.setStereotype(stereotype);
        return roseClass;
    }

    /** Builds a process model whose workflow detail uses the activity when it is given. */
    private ModelPackage buildModel(boolean withDiagram) throws Exception {
        // Each call starts a new model, so the two tests share no elements.
        IUMLPackage root = new XDEApp().createModel("Model");
        IRoseCategory processModel = newPackage(root.GetNestedPackageCollection(), "RUP", "rupProcessModel");
        component = newPackage(((IUMLPackage) processModel.getRMSElement()).GetNestedPackageCollection(), "Requirements", "rupProcessComponent");
        IRoseOperation activity = newClass("System Analyst", "rupRole").createOperation("Find Actors");
        activity.setStereotype("rupActivity");
        newClass("Vision", "rupArtifactDocument");
        workflowDetail = newClass("Requirements", "rupDiscipline").createOperation("Define the System");
        workflowDetail.setStereotype("rupWorkflowDetail");
        // Without this state machine the workflow detail has no activity diagram, which the second
        // test expects to be the only remark.
        if (withDiagram) {
            IRoseStateMachine machine = workflowDetail.addStateMachine();
            IRoseActivity state = machine.addActivity("Find Actors");
            // Links the state to the role's operation; the first test reads it back through
            // ModelActivityState and expects "Find Actors".
            state.setAssociatedOperation(activity);
            // Puts a view of the state on a new diagram named after the workflow detail.
            DiagramUtilityService.addViewForModelElement(machine.addNewDiagram("Define the System"), state);
        }
        // Classes added to the component after this wrapper is made are still checked, as the
        // first test shows with its misspelled class.
        return new ModelPackage(processModel);
    }

    /**
     * Runs checkSyntax into a new Assessment and copies the enumeration into a Vector so the tests
     * can count and index the remarks.
     */
    private static Vector remarks(ModelPackage processModel) {
        Assessment assessment = new Assessment();
        processModel.checkSyntax(assessment);
        Vector remarks = new Vector();
        for (Enumeration e = assessment.assessments(); e.hasMoreElements();) {
            remarks.add(e.nextElement());
        }
        return remarks;
    }

    @Test
    void remarksOnlyTheElementWithAWrongStereotype() throws Exception {
        ModelPackage processModel = buildModel(true);
        // "rupRoel" differs from every stereotype used in buildModel, so this class should be the
        // only element remarked.
        newClass("Reviewer", "rupRoel");

        Vector remarks = remarks(processModel);
        assertEquals(1, remarks.size(), "one remark expected");
        AssessmentRemark remark = (AssessmentRemark) remarks.get(0);
        assertEquals("Reviewer", ((ModelElement) remark.getAssessedElement()).getName());
        // The remark's text names the stereotype it objects to.
        assertTrue(remark.getRemarkText().contains("rupRoel"));

        // Takes the first workflow detail of the "Requirements" discipline and its first activity
        // state, so the diagram built in buildModel is read back through the model wrappers.
        ModelWorkflowDetail detail = (ModelWorkflowDetail) new ModelDiscipline(component.GetAllClasses().GetFirst("Requirements")).workflowDetails().nextElement();
        ModelActivityState state = (ModelActivityState) detail.activityStates().nextElement();
        assertEquals("Find Actors", state.getAssociatedOperation().getName());
    }

    @Test
    void remarksAWorkflowDetailWithoutActivityDiagram() throws Exception {
        // buildModel(false) gives a model that is valid except that its workflow detail has no
        // activity diagram.
        Vector remarks = remarks(buildModel(false));
        assertEquals(1, remarks.size());
        assertEquals(workflowDetail.getName(), ((ModelElement) ((AssessmentRemark) remarks.get(0)).getAssessedElement()).getName());
    }
}
