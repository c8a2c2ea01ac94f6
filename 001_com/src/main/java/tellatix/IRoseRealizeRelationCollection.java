/*
 * Typed collection that hands out realization relation wrappers, building a new
 * IRoseRealizeRelation for each element requested.
 */
package tellatix;

import java.io.IOException;

public class IRoseRealizeRelationCollection extends RoseCollection {
    public IRoseRealizeRelationCollection(com.bravoria.rms.IRMSElementCollection collection)
    {
        super(collection);
    }
    public IRoseRealizeRelationCollection(com.bravoria.rms.IRMSElements elements)
    {
        super(elements);
    }
    public IRoseRealizeRelationCollection()
    {
    }

    /**
     * Returns null when no element exists at pos. The wrapper's constructor may throw IOException,
     * which propagates to the caller.
     */
    public IRoseRealizeRelation GetAt(short pos)
        throws IOException
    {
        com.bravoria.rms.IRMSElement element = GetElementAt(pos);
        IRoseRealizeRelation realizeRel = null;
        if(element != null)
            realizeRel = new IRoseRealizeRelation(element);
        return realizeRel;
    }

}
