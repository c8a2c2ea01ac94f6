/*
 * Typed collection that hands out state diagram wrappers, building a new IRoseStateDiagram for
 * each element requested.
 */
package tellatix;

import java.io.IOException;

public class IRoseStateDiagramCollection extends RoseCollection
{
    public IRoseStateDiagramCollection(com.bravoria.rms.IRMSElementCollection collection)
    {
        super(collection);
    }
    public IRoseStateDiagramCollection(com.bravoria.rms.IRMSElements elements)
    {
        super(elements);
    }

    /**
     * Returns null when GetElementAt finds no element at pos; otherwise it returns a new wrapper
     * on each call.
     */
    public IRoseStateDiagram GetAt(short pos)
        throws IOException
    {
        IRoseStateDiagram stateDiagram = null;
        com.bravoria.rms.IRMSElement element = GetElementAt(pos);
        if(element != null)
            stateDiagram = new IRoseStateDiagram(element);
        return stateDiagram;
    }

}
