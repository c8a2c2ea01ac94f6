/*
 * Item collection built from either element-collection type or with no argument. On each GetAt
 * call it wraps the element found at a position in a new IRoseItem, and it returns null when the
 * element is missing.
 */
package tellatix;

import com.bravoria.rms.IRMSElement;
import com.bravoria.rms.IRMSElementCollection;
import com.bravoria.rms.IRMSElements;

public class IRoseItemCollection extends RoseCollection {

    public IRoseItemCollection(IRMSElementCollection collection) {
        super(collection);
    }

    public IRoseItemCollection() {
        super();
    }

    public IRoseItemCollection(IRMSElements elements) {
        super(elements);
    }

    public IRoseItem GetAt(short i) throws java.io.IOException {
        IRMSElement element = GetElementAt(i);
        IRoseItem item = null;
        if (null != element) {
            item = new IRoseItem(element);
        }
        return item;
    }

}
