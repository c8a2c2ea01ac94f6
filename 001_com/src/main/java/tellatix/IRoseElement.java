package tellatix;

import com.bravoria.rcsi.Convert;
import com.bravoria.rms.IRMSElement;
import com.bravoria.uml70.IUMLElement;
import com.bravoria.uml70.IUMLExtensibleElement;
import com.bravoria.uml70.IUMLModel;
import com.bravoria.uml70.IUMLNamedModelElement;

import tellatix.util.RMSClientAccess;

import rpw.util.Verifier;

/**
 * IRoseElement.java  Handles Rational Rose IRoseElement interfaces.
 */
public abstract class IRoseElement {
   /**
    * Wrapped element. Every accessor checks it is non-null and brackets the model call with
    * startAction and completeAction. completeAction sits in finally, so it runs on every exit
    * path.
    */
   protected IRMSElement m_element = null;


   public IRoseElement(IRMSElement element) {
        m_element = element;
    }

    /**
     * Builds a new IRoseModel wrapper on each call from the model that owns this element. A
     * ClassNotFoundException from that step is rethrown unwrapped, even though it is not declared.
     */
    public IRoseModel getModel() throws java.io.IOException {
        IRoseModel model = null;
        IUMLExtensibleElement umlElement;
        try {
            Verifier.assert__2((m_element != null), "Error: Invalid Rose Element reference for {0}.", "IRoseElement");
            RMSClientAccess.startAction(RMSClientAccess.READ);
            umlElement = (IUMLExtensibleElement) Convert.to(IUMLExtensibleElement.class, m_element);
            IUMLModel umlModel = ( (IUMLElement)umlElement).GetModel();
            model = new IRoseModel(umlModel);
        } catch (ClassNotFoundException e) {
            // passed on unchecked, since only IOException is declared
            throw IRoseElement.<RuntimeException>rethrowUnchecked(e);
        } finally {
            RMSClientAccess.completeAction();
        }
        return model;
    }

   /**
    * Get the name of the Rose Element
    *
    * @return String representing the name of the Element.
    */
    public String getName() throws java.io.IOException {
        String name = "";
        try {
            Verifier.assert__2((m_element != null),
                    "Error: Invalid Rose Element reference for {0}.",
                    "IRoseElement");
            RMSClientAccess.startAction(RMSClientAccess.READ);
            name = m_element.getName();
        } finally {
            RMSClientAccess.completeAction();
        }
        return name;
    }

   /**
    * Set the name of the element to the provided string.
    *
    * @param name String value to be used to name the element to.
    */
    public void setName(String name) throws java.io.IOException {
        try {
            Verifier.assert__2((m_element != null),
                    "Error: Invalid Rose Element reference for {0}.",
                    "IRoseElement");
            // The undo interval opens before the write action and closes after it completes, so
            // finally closes the two in reverse order.
            RMSClientAccess.openUndoInterval();
            RMSClientAccess.startAction(RMSClientAccess.WRITE);
            m_element.setName(name);
        }  catch (Exception io) {
            // Any exception, IOException included, leaves with its original type and stack trace.
            throw IRoseElement.<RuntimeException>rethrowUnchecked(io);
        } finally {
            RMSClientAccess.completeAction();
            RMSClientAccess.closeUndoInterval();
        }
    }

    public String GetQualifiedName() throws java.io.IOException {
        String fullyQualifiedName = "";

        try {
            Verifier.assert__2((m_element != null),
                    "Error: Invalid Rose Element reference for {0}.",
                    "IRoseElement");
            RMSClientAccess.startAction(RMSClientAccess.READ);
            fullyQualifiedName = m_element.GetFullyQualifiedName(true);
        } finally {
            RMSClientAccess.completeAction();
        }
        return fullyQualifiedName;
    }

   /**
    * Method to return a GUID value for the element.
    *
    * @return String representing the GUID for the element
    */
    public String GetUniqueID() throws java.io.IOException {
        return GetUniqueID(m_element);
    }
   /**
    * Static Method to return a GUID value for the given element.
    *
    * @param pElement
    * @return String representing the GUID for the element
    */
    public static String GetUniqueID(IRMSElement pElement) throws java.io.IOException {
        // Prefers the Rose QUID tagged value. A null or "0" tag, or any exception while converting
        // or reading it, falls back to the element's XDE id string.
        String uqID = "";
        IUMLNamedModelElement m_nmElement = null;

        try {
            m_nmElement = (IUMLNamedModelElement) Convert.to(IUMLNamedModelElement.class, pElement);

            RMSClientAccess.startAction(RMSClientAccess.READ);
            uqID = ((IUMLExtensibleElement)m_nmElement).GetTaggedValueAsString("ClassicRose", "QUID");
            if ((uqID == null) || uqID.equals("0")) {
                // fall back to the XDE identifier
                uqID = GetXDEUniqueID(pElement);
            }
        } catch (Exception nullErr) {
            uqID = GetXDEUniqueID(pElement);
        } finally {
            RMSClientAccess.completeAction();
        }

        return uqID;
    }

   /**
    * Method to return the XDE identifier of the element.
    *
    * @return String representing the GUID for the element
    */
    public String GetXDEUniqueID() throws java.io.IOException {
        return GetXDEUniqueID(m_element);
    }

   /**
    * Static Method to return the XDE identifier of the given element.
    *
    * @param pElement
    * @return String representing the GUID for the element
    */
    public static String GetXDEUniqueID(IRMSElement pElement) throws java.io.IOException {
        String uqID = "";

        try {
            Verifier.assert__2((pElement != null),
                               "Error: Invalid Rose Element reference for {0}.",
                               "IRoseElement");
            RMSClientAccess.startAction(RMSClientAccess.READ);
            uqID = pElement.getIdStr();
        } finally {
            RMSClientAccess.completeAction();
        }
        return uqID;
    }

    /**
     * Lets a checked exception escape a method that does not declare it. T is inferred as
     * RuntimeException at the call site, so the cast is unchecked and the original object is
     * thrown. It never returns; the RuntimeException return type only lets callers put throw in
     * front of the call.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
