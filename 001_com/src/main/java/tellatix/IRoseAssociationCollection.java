package tellatix;

import com.bravoria.rms.IRMSElement;
import com.bravoria.rms.IRMSElementCollection;
import com.bravoria.rms.IRMSElements;

import java.io.IOException;

/**
 * Represents a collection of IRoseAssociations.
 * 
 *  
 */
public class IRoseAssociationCollection extends RoseCollection {

	/**
	 * A collection of IRoseAssociations.
	 */
	public IRoseAssociationCollection() {
		super();
	}

    /**
     * A collection of IRoseAssociations.
     * 
     * @param c
     *            internal collection of IRoseAssociations.
     */
    public IRoseAssociationCollection(IRMSElementCollection c) {
        super(c);
    }

    /**
     * The constructors differ only in the source handed to RoseCollection.
     */
    public IRoseAssociationCollection(IRMSElements theRMSElements) {
        super(theRMSElements);
    }
    
    /**
     * @param pos
     *            the index of the element in the collection.
     * @returns the IRoseAssociation at the index "pos" in the collection.
     * @exception throws
     *                IOException if there is a communication problem.
     */
    public IRoseAssociation GetAt(short pos) throws IOException {
        // Returns null for an empty position. Otherwise it wraps a new IRoseAssociation, whose
        // constructor rejects non-association elements.
        IRoseAssociation out = null;
        IRMSElement e = GetElementAt(pos);
        if (e != null) {
            out = new IRoseAssociation(e);
        }
        return out;
    }

}
