package tellatix;

import com.bravoria.rcsi.Convert;
import com.bravoria.rms.IRMSElement;
import com.bravoria.uml70.IUMLAction;

import java.io.IOException;

import tellatix.util.RMSClientAccess;

import rpw.util.Verifier;

/**
 * Represents an action
 * 
 *  
 */
public class IRoseAction extends IRoseItem {

    /** Internal UML representation of action. */
    private IUMLAction m_action;

    public IRoseAction (IRMSElement e) {
        super(e);

        // The element must convert to an action. A null result fails the check below.
        m_action = (IUMLAction) Convert.to(IUMLAction.class, e);

        Verifier.assert__2(m_action != null, "Unable to create {0}.  Constructor argument is not an uml action",
                "IRoseAction");
    }

    /**
     * Gets the name of the action
     * 
     * @returns the action name
     * @exception throws
     *                IOException if there is a communication problem
     */
    public String getName() throws IOException {
        String name = ""; //$NON-NLS-1$

        // The read runs between startAction and completeAction, and the finally block completes
        // the action even when the read throws.
        try {
            Verifier.assert__2(m_action != null, "Error: Invalid Rose Element reference for {0}.", "IRoseAction");
            RMSClientAccess.startAction(RMSClientAccess.READ);
            // The action's name is its script string, so getName and setName read and write the
            // same value.
            name = m_action.getScriptString();
        } finally {
            RMSClientAccess.completeAction();
        }
        return name;
    }

    /**
     * Sets the action name using the specified parameter.
     * 
     * @param action
     *            the name of the action to use
     * @exception IOException
     *                is thrown if there is a communication problem
     */
    public void setName(String action) throws IOException {
        // Writes run inside an undo interval. They are closed in reverse order of opening, and the
        // finally block runs both even on failure.
        try {
            Verifier.assert__2(m_action != null, "Error: Invalid Rose Element reference for {0}.", "IRoseAction");
            RMSClientAccess.openUndoInterval();
            RMSClientAccess.startAction(RMSClientAccess.WRITE);
            m_action.setScriptString(action);
        } finally {
            RMSClientAccess.completeAction();
            RMSClientAccess.closeUndoInterval();
        }
    }
}
