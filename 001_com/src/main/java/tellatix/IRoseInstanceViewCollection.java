/*
 * Collection of instance views. On each GetAt call it wraps the element at the given position in a
 * new IRoseInstanceView, or returns null when the position yields no element.
 */
package tellatix;

import com.bravoria.rms.IRMSElement;
import com.bravoria.rms.IRMSElementCollection;
import com.bravoria.rms.IRMSElements;

public class IRoseInstanceViewCollection
    extends RoseCollection {
    /**
     * No collection is passed here, so the contents come from RoseCollection's no-argument
     * constructor.
     */
    public IRoseInstanceViewCollection() {}

    public IRoseInstanceViewCollection(IRMSElementCollection collection) {
        super(collection);
    }

    public IRoseInstanceViewCollection(IRMSElements collection) {
        super(collection);
    }


    public IRoseInstanceView GetAt(short pos) throws java.io.IOException {
        // Returns the item at a specific index in the collection.
        IRMSElement element = this.GetElementAt(pos);
        IRoseInstanceView instanceView = null;

        if (element != null) {
            instanceView = new IRoseInstanceView(element);
        }
        return instanceView;
    }
}
