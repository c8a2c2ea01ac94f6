/*
 * Wraps a model element as a realization relation, converting it in the constructor to the
 * realization interface and checking that the conversion worked, then resolves the relation's
 * supplier to a class when it is one.
 */
package tellatix;

import com.bravoria.rcsi.Convert;

import java.io.IOException;

import rpw.util.Verifier;

public class IRoseRealizeRelation extends IRoseRelation
{

    /**
     * Loaded on the first construction and reused by later ones.
     */
    static Class iumlRealizationClass;

    protected com.bravoria.uml70.IUMLRealization m_realization;

    public IRoseRealizeRelation(com.bravoria.rms.IRMSElement element) throws IOException {
        super(element);
        Class c = iumlRealizationClass;
        if (c == null) {
            try {
                c = Class.forName("com.bravoria.uml70.IUMLRealization");
            } catch (ClassNotFoundException e) {
                // Rethrows the checked lookup failure as an unchecked error.
                throw new NoClassDefFoundError(e.getMessage());
            }
            iumlRealizationClass = c;
        }
        m_realization
            = (com.bravoria.uml70.IUMLRealization)Convert.to(c, m_element);
        // Stops construction when the element is not a realization.
        Verifier.assert__2(m_realization != null, "Unable to create {0}.  Constructor argument is not a realization element", "IUMLRealization");
    }

    public IRoseClass GetSupplierClass()
        throws IOException
    {
        IRoseClass supplier = null;
        IRoseItem test = super.GetSupplier();
        if (test != null)
            test = test.GetRoseItem();
        // Returns null when there is no supplier or it resolves to a non-class item.
        if (test instanceof IRoseClass)
        {
            supplier = (IRoseClass)test;
        }
        return supplier;
    }
}
