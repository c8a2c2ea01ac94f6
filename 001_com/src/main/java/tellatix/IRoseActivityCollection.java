package tellatix;

import com.bravoria.rms.IRMSElement;
import com.bravoria.rms.IRMSElementCollection;
import com.bravoria.rms.IRMSElements;

import java.io.IOException;

/**
 * Represents a collection of IRoseActivities.
 * 
 *  
 */
public class IRoseActivityCollection extends RoseCollection {

    /**
     * A collection of IRoseActivities.
     * 
     * @param internalCollection
     *            internal collection of IRoseActivities
     */
    public IRoseActivityCollection(IRMSElementCollection internalCollection) {
        super(internalCollection);
    }
    
    public IRoseActivityCollection() {
        super();
    }
    
    /**
     * The three constructors differ only in the source handed to RoseCollection; GetAt is the same
     * for all.
     */
    public IRoseActivityCollection(IRMSElements theCollection) {
        super(theCollection);
    }

    /**
     * @param pos
     *            the index of the element in the collection
     * @returns the IRoseActivity at the index "pos" in the collection
     * @exception throws
     *                IOException if there is a communication problem
     */
    public IRoseActivity GetAt(short pos) throws IOException {
        // Returns null for an empty position. Otherwise it wraps a new IRoseActivity, whose
        // constructor rejects non-activity elements.
        IRoseActivity out = null;
        IRMSElement e = GetElementAt(pos);
        if (e != null) {
            out = new IRoseActivity(e);
        }
        return out;
    }
}
