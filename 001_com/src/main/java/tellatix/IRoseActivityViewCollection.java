package tellatix;

import com.bravoria.rms.IRMSElement;
import com.bravoria.rms.IRMSElementCollection;
import com.bravoria.rms.IRMSElements;

import java.io.IOException;

/**
 * Represents a collection of IRoseActivityViews.
 * 
 *  
 */
public class IRoseActivityViewCollection extends RoseCollection {

	/**
	 * A collection of IRoseActivityViews.
	 */
	public IRoseActivityViewCollection() {
		super();
	}

    /**
     * A collection of IRoseActivityViews.
     * 
     * @param c
     *            internal collection of IRoseActivityViews
     */
    public IRoseActivityViewCollection(IRMSElementCollection c) {
        super(c);
    }

    /**
     * A collection of IRoseActivityViews.
     * 
     * @param theRMSElements
     *            internal collection of IRoseActivityViews
     */
    public IRoseActivityViewCollection(IRMSElements theRMSElements) {
        super(theRMSElements);
    }

    /**
     * @param pos
     *            the index of the element in the collection
     * @returns the IRoseActivityView at the index "pos" in the collection
     * @exception throws
     *                IOException if there is a communication problem
     */
    public IRoseActivityView GetAt(short pos) throws IOException {
        // Returns null when there is no element at the position. Each call builds a new wrapper.
        IRoseActivityView out = null;
        IRMSElement e = GetElementAt(pos);
        if (e != null) {
            // No kind check happens here. IRoseActivityView passes the element straight to
            // IRoseView, and any check is left to GetActivity.
            out = new IRoseActivityView(e);
        }
        return out;
    }

}
