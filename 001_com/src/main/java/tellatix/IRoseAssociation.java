/*
 * Wraps a UML association element and finds which of its two ends belongs to a given class, then
 * returns that end or the opposite one as a role. Both lookups compare the class's unique ID with
 * the unique ID of each end's supplier, primary end first. The lookups run inside a read action
 * that the finally block always completes.
 */
package tellatix;

import com.bravoria.rcsi.Convert;
import com.bravoria.rms.IRMSElement;
import com.bravoria.uml70.IUMLAssociation;
import com.bravoria.uml70.IUMLAssociationEnd;
import com.bravoria.uml70.IUMLConsumerSupplierRelationship;

import java.io.IOException;

import tellatix.util.RMSClientAccess;

import rpw.util.Verifier;

/**
 * Represents a relationship between two classes.
 *  
 */
public class IRoseAssociation extends IRoseItem {

    /** Internal UML representation of the association */
    private IUMLAssociation m_association;

    public IRoseAssociation (IRMSElement e) {
        super(e);

        // Converts the generic element to its association form; the check after it reports when
        // the element is not an association.
        m_association = (IUMLAssociation) Convert.to(IUMLAssociation.class, m_element);

        Verifier.assert__2(m_association != null,
                "Unable to create {0}.  Constructor argument is not an association element", "IUMLAssociation");
    }

    /**
     * GetOtherRole .
     * Get the IRoseRole associated with the other end of this association.
     * @param clsThis an IRoseClass representing the class at "this" end of the
     *                of this association.
     * @returns an IRoseRole object representing the "other end" of the association.
     */
    public IRoseRole GetOtherRole(IRoseClass clsThis) throws IOException {
        IRoseRole role = null;

        try {
            Verifier.assert__2(m_association != null, "Error: Invalid Rose Element reference for {0}.",
                    "IUMLAssociation");
            Verifier.assert__2(clsThis != null, "Error: Invalid Rose Element reference for {0}.", "IRoseClass");

            RMSClientAccess.startAction(RMSClientAccess.READ);
            IUMLAssociationEnd thisEnd;
            IUMLAssociationEnd otherEnd = null;
            IRMSElement thisEndSupplier;
            // Fetched once and compared with equals against each end supplier's ID.
            String idOfClass = clsThis.GetUniqueID();

            thisEnd = m_association.GetPrimaryAssociationEnd();
            thisEndSupplier = (IRMSElement) Convert.to(IRMSElement.class,
                    ((IUMLConsumerSupplierRelationship) thisEnd).getSupplier());

            // The primary end is checked first, so when both ends point to the same class (a
            // self-association), the primary end counts as this end and the secondary as the
            // other.
            if ((IRoseElement.GetUniqueID(thisEndSupplier)).equals(idOfClass)) {
                otherEnd = m_association.GetSecondaryAssociationEnd();
            } else {
                thisEnd = m_association.GetSecondaryAssociationEnd();
                thisEndSupplier = (IRMSElement) Convert.to(IRMSElement.class,
                        ((IUMLConsumerSupplierRelationship) thisEnd).getSupplier());
                // If neither supplier matches, otherEnd stays null and the method returns null
                // instead of a role.
                if ((IRoseElement.GetUniqueID(thisEndSupplier)).equals(idOfClass)) {
                    otherEnd = m_association.GetPrimaryAssociationEnd();
                }
            }
            if (null != otherEnd) {
                // The association end is converted back to a generic element because the role
                // wrapper is built from one.
                role = new IRoseRole((IRMSElement) Convert.to(IRMSElement.class, otherEnd));
            }
        } finally {
            // Runs even when a lookup throws, so the read action started above never stays open.
            RMSClientAccess.completeAction();
        }
        return role;
    }

    /**
     * GetThisRole .
     * Get the IRoseRole associated with "this" end of this association.
     * @param clsThis an IRoseClass representing the class at "this" end of the
     *                of this association.
     * @returns an IRoseRole object representing "this end" of the association.
     */
    public IRoseRole GetThisRole(IRoseClass clsThis) throws IOException {
        IRoseRole role = null;
        try {
            Verifier.assert__2(m_association != null, "Error: Invalid Rose Element reference for {0}.",
                    "IUMLAssociation");
            Verifier.assert__2(clsThis != null, "Error: Invalid Rose Element reference for {0}.", "IRoseClass");

            RMSClientAccess.startAction(RMSClientAccess.READ);
            IUMLAssociationEnd thisEnd;
            IUMLAssociationEnd otherEnd = null;
            IRMSElement thisEndSupplier;
            String idOfClass = clsThis.GetUniqueID();

            thisEnd = m_association.GetPrimaryAssociationEnd();
            thisEndSupplier = (IRMSElement) Convert.to(IRMSElement.class,
                    ((IUMLConsumerSupplierRelationship) thisEnd).getSupplier());

            // Same end matching as GetOtherRole; thisEnd ends up as whichever end's supplier
            // matched, for example the secondary end when only it matches.
            if ((IRoseElement.GetUniqueID(thisEndSupplier)).equals(idOfClass)) {
                otherEnd = m_association.GetSecondaryAssociationEnd();
            } else {
                thisEnd = m_association.GetSecondaryAssociationEnd();
                thisEndSupplier = (IRMSElement) Convert.to(IRMSElement.class,
                        ((IUMLConsumerSupplierRelationship) thisEnd).getSupplier());
                if ((IRoseElement.GetUniqueID(thisEndSupplier)).equals(idOfClass)) {
                    otherEnd = m_association.GetPrimaryAssociationEnd();
                }
            }
            // otherEnd only flags that a match was found; the returned role wraps thisEnd, and a
            // class at neither end yields null.
            if (null != otherEnd) {
                role = new IRoseRole((IRMSElement) Convert.to(IRMSElement.class, thisEnd));
            }
        } finally {
            RMSClientAccess.completeAction();
        }
        return role;
    }
}
