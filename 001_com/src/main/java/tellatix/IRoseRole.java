/*
 * Wraps an association end as a relationship, adding a navigability query and reading the supplier
 * directly from the end. The superclass constructor runs first and may or may not set csRel. This
 * class then keeps its own m_end view, which both of its methods check with Verifier.assert__2
 * before use.
 */
package tellatix;

import com.bravoria.rcsi.Convert;

import java.io.IOException;

import tellatix.util.RMSClientAccess;

import rpw.util.Verifier;

public class IRoseRole extends IRoseRelation
{

    static Class associationEndClass;

    /**
     * A cache separate from IRoseRelation's field of the same name, which it hides.
     */
    static Class rmsElementClass;

    protected com.bravoria.uml70.IUMLAssociationEnd m_end;

    public IRoseRole(com.bravoria.rms.IRMSElement element) throws IOException {
        super(element);
        Class c = associationEndClass;
        if (c == null) {
            try {
                c = Class.forName("com.bravoria.uml70.IUMLAssociationEnd");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            associationEndClass = c;
        }
        // m_end is not checked here; getNavigable and GetSupplier check it when they are called.
        m_end = (com.bravoria.uml70.IUMLAssociationEnd)Convert.to(c, element);
    }

    public boolean getNavigable() throws IOException {
        boolean result = false;
        try {
            RMSClientAccess.startAction(RMSClientAccess.READ);
            Verifier.assert__2(m_end != null, "Error: Invalid Rose Element reference for {0}.", "IUMLAssociationEnd");
            // Navigability is read through the structural feature interface, so the association
            // end object must also implement it or the cast throws.
            com.bravoria.uml70.IUMLStructuralFeature sFeature
                = (com.bravoria.uml70.IUMLStructuralFeature)m_end;
            result = sFeature.IsNavigable();
        } finally {
            RMSClientAccess.completeAction();
        }
        return result;
    }

    /**
     * Overrides IRoseRelation.GetSupplier and ignores csRel. This override also changes what the
     * inherited getSupplierName returns for roles.
     */
    public IRoseItem GetSupplier() throws IOException {
        com.bravoria.rms.IRMSElement element = null;
        IRoseItem result = null;
        try {
            Verifier.assert__2(m_end != null, "Error: Invalid Rose Element reference for {0}.", "IUMLAssociationEnd");
            RMSClientAccess.startAction(RMSClientAccess.READ);
            Class c = rmsElementClass;
            if (c == null) {
                try {
                    c = Class.forName("com.bravoria.rms.IRMSElement");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                rmsElementClass = c;
            }
            // m_end is cast to the consumer/supplier relationship interface to get its supplier,
            // and the result is converted to the RMS element interface.
            element
                =  (com.bravoria.rms.IRMSElement)
                Convert.to(c, ((com.bravoria.uml70.IUMLConsumerSupplierRelationship)m_end).getSupplier());
        } finally {
            RMSClientAccess.completeAction();
        }
        // As in the superclass, the item is wrapped after the read action completes, and only when
        // an element was found.
        if(element != null)
            result = new IRoseItem(element);
        return result;
    }
}
