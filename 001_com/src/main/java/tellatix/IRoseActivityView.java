/*
 * Wraps a view element and resolves the model element it references, returning it as an activity
 * only when its kind matches. The lookup runs inside a read action that the finally block always
 * completes.
 */
package tellatix;

import com.bravoria.rms.IRMSElement;
import com.bravoria.uml70.IUMLView;

import java.io.IOException;

import tellatix.util.RMSClientAccess;

import rpw.util.Verifier;

public class IRoseActivityView extends IRoseView {

    public IRoseActivityView (IRMSElement element) {
        super(element);
    }

    public IRoseActivity GetActivity() throws IOException {
        IRoseActivity a = null;
        try {
            Verifier.assert__2(m_view != null, "Error: Invalid Rose Element reference for {0}.", "IRoseActivityView");
            RMSClientAccess.startAction(RMSClientAccess.READ);
            // Resolves the view's model reference; a resolved element of any other kind leaves the
            // result null.
            IRMSElement r = ((IUMLView) m_view).getModelReference().Resolve();
            // element kind 5 is an activity
            if (r.getLanguageElementKind() == 5) {
                a = new IRoseActivity(r);
            }
        } finally {
            RMSClientAccess.completeAction();
        }
        return a;
    }
}
