package tellatix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravoria.rms.IRMSElement;
import com.bravoria.uml70.IUMLModel;
import com.bravoria.xdepkg.XDEApp;

import org.junit.jupiter.api.Test;

import tellatix.util.ModelAccess;

/**
 * Builds a small model on the XDE stand-in and reads it back through tellatix.
 */
class ModelReadBackTest {

    @Test
    void readsBackWhatWasBuilt() throws Exception {
        IUMLModel model = new XDEApp().createModel("Process");
        IRMSElement packageElement = model.GetNestedPackageCollection().CreateElementByKindAt((short) 114, (short) 0);
        IRoseCategory category = new IRoseCategory(packageElement);
        category.setName("Roles");
        IRoseClass role = category.createClass("Analyst");
        role.setStereotype("rupRole");
        role.setDocumentation("tag=analysis");
        IRoseClass designer = category.createClass("Designer");
        designer.createInheritanceTo(role);
        IRoseOperation operation = role.createOperation("Find Actors");
        operation.setStereotype("rupActivity");
        operation.AddParameter("the_Vision", "Vision", "In", (short) 0);
        operation.setSemantics("Tool:Mentor");
        IRoseActivity activity = role.addStateMachine().addActivity("Find Actors");
        activity.setAssociatedOperation(operation);

        IRoseModel roseModel = (IRoseModel) ModelAccess.getModels().get(0);
        IRoseClassCollection found = roseModel.FindClasses("Analyst");
        assertEquals(1, found.getCount());
        IRoseClass back = found.GetAt((short) 1);
        assertEquals("Process::Roles::Analyst", back.GetQualifiedName());
        assertEquals("rupRole", back.getStereotype());
        assertEquals("tag=analysis", back.getDocumentation());
        assertEquals("Roles", back.getParentCategory().getName());
        assertEquals(2, category.GetAllClasses().getCount());
        assertTrue(roseModel.FindClasses("Designer").GetAt((short) 1).findSuperClass(back));

        IRoseOperation backOperation = back.getOperations().GetAt((short) 1);
        assertEquals("Find Actors", backOperation.getName());
        assertEquals("rupActivity", backOperation.getStereotype());
        assertEquals("Tool:Mentor", backOperation.getSemantics());
        IRoseParameter parameter = backOperation.getParameters().GetAt((short) 1);
        assertEquals("Vision", parameter.getType());
        assertEquals("In", parameter.getInitValue());
        assertTrue(back.GetRoseItem() instanceof IRoseClass);

        IRoseActivity backActivity = back.getStateMachineOwner().getStateMachines().GetAt((short) 1)
            .getActivities().GetAt((short) 1);
        assertEquals(operation.GetUniqueID(), backActivity.getAssociatedOperation().GetUniqueID());
    }
}
