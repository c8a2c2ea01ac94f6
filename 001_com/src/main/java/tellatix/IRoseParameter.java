/*
 * Wraps a model parameter element so callers can read its default value expression and type
 * expression as strings. Either constructor leaves the inherited RMS element and m_parameter
 * referring to the same element, one obtained from the other with Convert.to. Each getter checks
 * m_parameter, reads inside an RMSClientAccess read action, and completes that action in a finally
 * block.
 */
package tellatix;

import com.bravoria.rcsi.Convert;

import java.io.IOException;

import tellatix.util.RMSClientAccess;

import rpw.util.Verifier;

public class IRoseParameter extends IRoseItem {

    /**
     * Interface class looked up by name on the first construction and kept here, so later
     * instances skip Class.forName.
     */
    static Class iumlParameterClass;

    /**
     * Same lazy cache as iumlParameterClass, used only by toRMSElement.
     */
    static Class rmsElementClass;

    protected com.bravoria.uml70.IUMLParameter m_parameter;

    private com.bravoria.uml70.IUMLParameter getUMLParameter() {
        return  m_parameter;
    }

    public IRoseParameter(com.bravoria.rms.IRMSElement element) {
        super(element);

        Class c = iumlParameterClass;
        if (c == null) {
            try {
                c = Class.forName("com.bravoria.uml70.IUMLParameter");
            } catch (ClassNotFoundException e) {
                // A missing interface class is rethrown as the unchecked NoClassDefFoundError, so
                // this constructor declares no checked exception.
                throw new NoClassDefFoundError(e.getMessage());
            }
            iumlParameterClass = c;
        }
        m_parameter
            = (com.bravoria.uml70.IUMLParameter)Convert.to(c, m_element);
        // The converted parameter view must be non-null; each getter repeats the same check before
        // using it.
        Verifier.assert__2(m_parameter != null, "Error: Invalid Rose object reference for {0}.", "IUMLParameter");
    }

    public IRoseParameter(com.bravoria.uml70.IUMLParameter umlParam)
        throws ClassNotFoundException
    {
        // The conversion has to be a static helper because Java requires super(...) to run before
        // any instance method can be called.
        super(toRMSElement(umlParam));
        m_parameter = umlParam;
    }

    private static com.bravoria.rms.IRMSElement toRMSElement(com.bravoria.uml70.IUMLParameter umlParam) {
        Class c = rmsElementClass;
        if (c == null) {
            try {
                c = Class.forName("com.bravoria.rms.IRMSElement");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            rmsElementClass = c;
        }
        // Converts the UML parameter to the RMS element interface that IRoseItem's constructor
        // expects.
        return (com.bravoria.rms.IRMSElement)Convert.to(c, umlParam);
    }
    public String getInitValue() throws IOException {
        String value = "";
        com.bravoria.uml70.IUMLParameter parameter = getUMLParameter();
        try {
            // The check runs before startAction, yet the finally block still calls completeAction
            // if it fails.
            Verifier.assert__2(parameter != null, "Error: Invalid Rose object reference for {0}.", "IUMLParameter");
            RMSClientAccess.startAction(RMSClientAccess.READ);
            // The default value is read through IUMLTypeUsage, so this cast throws
            // ClassCastException if the parameter object does not also implement that interface.
            com.bravoria.uml70.IUMLTypeUsage typeUsage = (com.bravoria.uml70.IUMLTypeUsage)parameter;
            value = typeUsage.getDefaultValueExpression();
        } finally {
            RMSClientAccess.completeAction();
        }

        return value;
    }

    public String getType() throws IOException {
        String type = "";
        com.bravoria.uml70.IUMLParameter parameter = getUMLParameter();
        try {
            Verifier.assert__2(parameter != null, "Error: Invalid Rose object reference for {0}.", "IUMLParameter");
            RMSClientAccess.startAction(RMSClientAccess.READ);
            com.bravoria.uml70.IUMLTypeUsage typeUsage = (com.bravoria.uml70.IUMLTypeUsage)parameter;
            // Read through the same IUMLTypeUsage cast as getInitValue, within its own read
            // action.
            type = typeUsage.getTypeExpression();
        } finally {
            RMSClientAccess.completeAction();
        }

        return type;
    }
}
