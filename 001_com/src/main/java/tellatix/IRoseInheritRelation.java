/*
 * Treats an element as an inheritance (generalization) relation. The constructor converts the
 * element stored by the relation base class into a UML generalization and checks that the result
 * is present. getStereotype then reads the stereotype name from that generalization between a
 * start and a completion of a read action.
 */
package tellatix;

import com.bravoria.rcsi.Convert;
import com.bravoria.rms.IRMSElement;
import com.bravoria.uml70.IUMLExtensibleElement;
import com.bravoria.uml70.IUMLGeneralization;

import tellatix.util.RMSClientAccess;

import rpw.util.Verifier;

public class IRoseInheritRelation extends IRoseRelation {

   protected IUMLGeneralization  m_generalization = null;

   private IUMLGeneralization getUMLGeneralization() {
        return m_generalization;
    }

    public IRoseInheritRelation(IRMSElement element) throws java.io.IOException {
        super(element);
        // This converts m_element, the field the superclass constructor fills, so super(element)
        // must run before this line.
        m_generalization = (IUMLGeneralization) Convert.to(IUMLGeneralization.class, m_element);
        Verifier.assert__2((null != m_generalization),
                "Unable to create {0}.  Constructor argument is not a generalization element",
                "IUMLGeneralization");
    }

   /**
    * Get the stereotype of the Rational Rose Relationship Item
    *
    * @return The stereotype of the Item
    */
    public String getStereotype() throws java.io.IOException {
        String stereotype = "";
        try {
            Verifier.assert__2((m_generalization != null),
                    "Error: Invalid Rose Element reference for {0}.",
                    "IUMLNamedModelElement");
            RMSClientAccess.startAction(RMSClientAccess.READ);
            stereotype = ((IUMLExtensibleElement) m_generalization).getStereotypeName();
        } finally {
            // The action is completed even when the check or the name read throws.
            RMSClientAccess.completeAction();
        }
        return stereotype;
    }

}
