package tellatix;

import com.bravoria.rms.IRMSElement;
import com.bravoria.rms.IRMSElementCollection;

import java.io.IOException;

/**
 * Represents a collection of IRoseAction.
 * 
 *  
 */
public class IRoseActionCollection extends RoseCollection {

    /**
     * A collection of IRoseAction.
     * 
     * @param internalCollection
     *            internal collection of IRoseActions
     */
    public IRoseActionCollection(IRMSElementCollection internalCollection) {
        super(internalCollection);
    }

    /**
     * @param pos
     *            the index of the element in the collection
     * @returns the IRoseAction at the index "pos" in the collection
     * @exception throws
     *                IOException if there is a communication problem
     */
    public IRoseAction GetAt(short pos) throws IOException {
        // Returns null when there is no element at the position, rather than wrapping nothing.
        IRoseAction out = null;
        IRMSElement e = GetElementAt(pos);
        if (e != null) {
            // Each call wraps the element in a new IRoseAction, so two calls never return the same
            // object.
            out = new IRoseAction(e);
        }
        return out;
    }

}
