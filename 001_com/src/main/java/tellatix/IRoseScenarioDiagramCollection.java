/*
 * Typed collection that hands out scenario diagram wrappers, building a new IRoseScenarioDiagram
 * for each element requested.
 */
package tellatix;

import java.io.IOException;

public class IRoseScenarioDiagramCollection
    extends RoseCollection
{

    public IRoseScenarioDiagramCollection(com.bravoria.rms.IRMSElementCollection collection)
    {
        super(collection);
    }

    public IRoseScenarioDiagramCollection(com.bravoria.rms.IRMSElements elements)
    {
        super(elements);
    }

    public IRoseScenarioDiagramCollection()
    {
    }

    /**
     * Returns null when no element exists at pos. Otherwise the new wrapper's constructor checks
     * the diagram type, and any IOException it raises reaches the caller.
     */
    public IRoseScenarioDiagram GetAt(short pos)
        throws IOException
    {
        com.bravoria.rms.IRMSElement element = GetElementAt(pos);
        IRoseScenarioDiagram scenarioDiagram = null;
        if(element != null)
            scenarioDiagram = new IRoseScenarioDiagram(element);
        return scenarioDiagram;
    }

}
