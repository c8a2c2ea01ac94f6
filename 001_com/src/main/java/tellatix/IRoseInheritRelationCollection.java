/*
 * Collection of inheritance relations that can be built from either of two element-collection
 * types. On each GetAt call it wraps the element at the given position in a new
 * IRoseInheritRelation, and it returns null when no element is found.
 */
package tellatix;

import com.bravoria.rms.IRMSElement;
import com.bravoria.rms.IRMSElementCollection;
import com.bravoria.rms.IRMSElements;

public class IRoseInheritRelationCollection extends RoseCollection {
    public IRoseInheritRelationCollection(IRMSElementCollection collection) {
        super(collection);
    }

    public IRoseInheritRelationCollection(IRMSElements collection) {
        super(collection);
    }

    public IRoseInheritRelation GetAt(short pos) throws java.io.IOException {
        // Returns the item at a specific index in the collection.
        IRMSElement element = this.GetElementAt(pos);
        IRoseInheritRelation inheritRel = null;

        if (element != null) {
            // The relation constructor converts the element and can fail with an IOException,
            // which passes to the caller.
            inheritRel = new IRoseInheritRelation(element);
        }
        return inheritRel;
    }
}
