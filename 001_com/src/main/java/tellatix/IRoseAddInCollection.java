/*
 * Collection of add-ins built on a raw element collection; both lookups return null for any
 * argument.
 */
package tellatix;

import com.bravoria.rms.IRMSElementCollection;

public class IRoseAddInCollection extends RoseCollection {

    public IRoseAddInCollection(IRMSElementCollection c) {
        super(c);
    }

    public IRoseAddIn GetAt(short pos) {
        return null;
    }

    public IRoseAddIn GetFirst(String Name) {
        return null;
    }
}
