/*
 * Wraps a model relationship element, exposing its consumer and supplier as IRoseItem objects, the
 * supplier's name, re-pointing of the supplier, and the stereotype. The constructor sets csRel
 * only for three language element kinds. For any other kind csRel stays null: the supplier and
 * consumer getters then return null, and SetSupplier does nothing. Reads are bracketed by
 * RMSClientAccess read actions, and writes by an undo interval around a write action, each closed
 * in a finally block. Interface classes are looked up once by name and kept in static fields
 * shared by all instances.
 */
package tellatix;

import com.bravoria.rcsi.Convert;

import java.io.IOException;

import tellatix.util.RMSClientAccess;

public class IRoseRelation extends IRoseItem {

    /**
     * Null unless the element kind matched in the constructor; getSupplierElement, SetSupplier and
     * GetConsumer check it before use.
     */
    protected com.bravoria.uml70.IUMLConsumerSupplierRelationship csRel;

    static Class consumerSupplierRelationshipClass;

    static Class namedModelElementClass;

    /**
     * Shared by GetConsumer and GetSupplier here; IRoseRole declares its own field with this name,
     * which hides this one.
     */
    static Class rmsElementClass;

    /**
     * Returns null when csRel is null. It is called from GetSupplier while that method's read
     * action is open, so this read action nests inside it.
     */
    protected com.bravoria.uml70.IUMLNamedModelElement getSupplierElement() throws IOException {
        com.bravoria.uml70.IUMLNamedModelElement nmElement = null;
        try {
            RMSClientAccess.startAction(RMSClientAccess.READ);
            if (csRel != null) {
                nmElement = csRel.getSupplier();
            }
        } finally {
            RMSClientAccess.completeAction();
        }
        return nmElement;
    }

    public IRoseRelation(com.bravoria.rms.IRMSElement element) throws IOException {
        super(element);

        Class c;
        try {
            RMSClientAccess.startAction(RMSClientAccess.READ);
            // Only these element kinds are viewed as consumer/supplier relationships
            switch(m_element.getLanguageElementKind())
                {
                case 49:
                case 76:
                case 125:
                    {
                        c = consumerSupplierRelationshipClass;
                        if (c == null) {
                            try {
                                c = Class.forName("com.bravoria.uml70.IUMLConsumerSupplierRelationship");
                            } catch (ClassNotFoundException e) {
                                throw new NoClassDefFoundError(e.getMessage());
                            }
                            consumerSupplierRelationshipClass = c;
                        }
                        // Converts the constructor argument, which is the same object already
                        // passed to the superclass.
                        csRel = (com.bravoria.uml70.IUMLConsumerSupplierRelationship)Convert.to(c, element);
                        break;
                    }
                // Other kinds leave csRel null, so construction still succeeds but the relation
                // reports no consumer or supplier.
                default:
                    {
                        break;
                    }
                }
        } finally {
            RMSClientAccess.completeAction();
        }
    }

    /**
     * Returns an empty string when GetSupplier yields null, and otherwise the supplier item's
     * name. GetSupplier is called virtually, so for an IRoseRole the role's override supplies the
     * item.
     */
    public String getSupplierName() throws IOException {
        String result = "";
        IRoseItem supplier = GetSupplier();
        if (supplier != null)
            result = supplier.getName();
        return result;
    }

    public void SetSupplier(IRoseItem newSupplier) throws IOException {
        try {
            // The undo interval opens before the write action and closes after it; the finally
            // block undoes them in reverse order.
            RMSClientAccess.openUndoInterval();
            RMSClientAccess.startAction(RMSClientAccess.WRITE);
            Class c;
            c = namedModelElementClass;
            if (c == null) {
                try {
                    c = Class.forName("com.bravoria.uml70.IUMLNamedModelElement");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                namedModelElementClass = c;
            }
            // When csRel is set, newSupplier must be non-null because its RMS element is converted
            // and set as the supplier by reference. With csRel null, the argument is never
            // touched.
            if (csRel != null)
                csRel.setSupplierByRef((com.bravoria.uml70.IUMLNamedModelElement)Convert.to(c, newSupplier.getRMSElement()));
        } finally {
            RMSClientAccess.completeAction();
            RMSClientAccess.closeUndoInterval();
        }
    }

    public IRoseItem GetConsumer() throws IOException {
        IRoseItem result = null;
        try {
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
            // The consumer is wrapped as a plain IRoseItem, not as a more specific subclass.
            if (csRel != null)
                result = new IRoseItem((com.bravoria.rms.IRMSElement)
                                       Convert.to(c, csRel.getConsumer()));
        }
        finally {
            RMSClientAccess.completeAction();
        }
        return result;
    }

    public IRoseItem GetSupplier() throws IOException {
        com.bravoria.rms.IRMSElement element = null;
        IRoseItem result = null;
        try {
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
            // The supplier is converted back to the RMS element interface so that it can be
            // wrapped after the read action completes.
            element
                = (com.bravoria.rms.IRMSElement)Convert.to(c, getSupplierElement());
        } finally {
            RMSClientAccess.completeAction();
        }
        // The wrapper is built outside the read action, and only when a supplier element was
        // found.
        if(element != null)
            result = new IRoseItem(element);
        return result;
    }

    public void setStereotype(String stereotype) {
        try {
            Class c = namedModelElementClass;
            if (c == null) {
                try {
                    c = Class.forName("com.bravoria.uml70.IUMLNamedModelElement");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                namedModelElementClass = c;
            }

            // The relationship view is converted to a named model element, then cast to
            // IUMLExtensibleElement to set the stereotype name.
            com.bravoria.uml70.IUMLNamedModelElement elem
                = (com.bravoria.uml70.IUMLNamedModelElement)
                Convert.to(c, csRel);

            // As in SetSupplier, the write action is nested inside an undo interval, and the
            // finally block closes both.
            RMSClientAccess.openUndoInterval();
            RMSClientAccess.startAction(RMSClientAccess.WRITE);
            ( (com.bravoria.uml70.IUMLExtensibleElement) elem).setStereotypeName(stereotype);
        } catch (IOException ex) {

        } finally {
            RMSClientAccess.completeAction();
            RMSClientAccess.closeUndoInterval();
        }
    }
}
