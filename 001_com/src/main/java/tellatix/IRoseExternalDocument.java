/*
 * Wraps a UML URL element and reports its path, which is the raw expression text of the URL, read
 * within a read action.
 */
package tellatix;

import com.bravoria.uml70.IUMLExpression;
import com.bravoria.uml70.IUMLURL;

import tellatix.util.RMSClientAccess;

import rpw.util.Verifier;

public class IRoseExternalDocument {
    private IUMLURL m_URL = null;

    public IRoseExternalDocument(IUMLURL url) {
        m_URL = url;
    }

    /**
     * Get the path to the external document
     */
    public String getPath() throws java.io.IOException {
        String path = "";

        try {
            Verifier.assert__2((m_URL != null),
                               "Error: Invalid Rose Element reference for {0}.",
                               "IUMLURL");
            RMSClientAccess.startAction(RMSClientAccess.READ);
            // The URL is viewed as a UML expression so that its raw expression text can be
            // returned as the path.
            path = ((IUMLExpression)m_URL).getRawExpression();
        } finally {
            // This sits in the finally block so the action is completed even when the check or the
            // read throws.
            RMSClientAccess.completeAction();
        }

        return path;
    }


}
