/*
 * A view that resolves the model element it references and returns that element as an object
 * instance only when its language element kind marks it as an instance. Any other kind gives null.
 */
package tellatix;

import com.bravoria.rms.IRMSElement;
import com.bravoria.uml70.IUMLView;

import tellatix.util.RMSClientAccess;

import rpw.util.Verifier;

public class IRoseInstanceView extends IRoseView {
    public IRoseInstanceView(IRMSElement element) {
        super(element);
    }

    public IRoseObjectInstance GetInstance() throws java.io.IOException {
        IRoseObjectInstance result = null;
        IRMSElement ref = null;

        // get the associated instance, and return it
        try {
            Verifier.assert__2((m_view != null),
                               "Error: Invalid Rose Element reference for {0}.",
                               "IUMLClass");
            RMSClientAccess.startAction(RMSClientAccess.READ);
            // m_view is inherited from IRoseView, and the resolution happens inside the read
            // action.
            ref = ((IUMLView)m_view).getModelReference().Resolve();
            // 111 is the language element kind of an instance
            if (ref.getLanguageElementKind() == 111) {
                result = new IRoseObjectInstance(ref);
            }
        } finally {
            // Placing this in finally keeps the read action completed even when the check, the
            // resolution or the wrapping throws.
            RMSClientAccess.completeAction();
        }

        return result;
    }
 }
