/*
 * Diagram wrapper whose constructor accepts an element only when the diagram's type code is 3. The
 * type is read inside a read action, and that action is completed even if the check fails.
 */
package tellatix;

import java.io.IOException;

import tellatix.util.RMSClientAccess;

import rpw.util.Verifier;

public class IRoseScenarioDiagram extends IRoseDiagram {

    public IRoseScenarioDiagram(com.bravoria.rms.IRMSElement element)
        throws IOException
    {
        super(element);
        try {
            RMSClientAccess.startAction(RMSClientAccess.READ);
            int type = m_diagram.getType();
            Verifier.assert_(type == 3, "Incorrect Diagram type.  Should be a Sequence Diagram");
        } finally {
            RMSClientAccess.completeAction();
        }
    }
}
