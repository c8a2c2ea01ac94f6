/*
 * Typed collection that hands out parameter wrappers, building a new IRoseParameter on each GetAt
 * call.
 */
package tellatix;

import java.io.IOException;

public class IRoseParameterCollection
    extends RoseCollection
{

    public IRoseParameterCollection(com.bravoria.rms.IRMSElementCollection collection)
    {
        super(collection);
    }

    public IRoseParameterCollection(com.bravoria.rms.IRMSElements elements)
    {
        super(elements);
    }

    public IRoseParameterCollection()
    {
    }

    /**
     * Returns null when GetElementAt finds no element at pos; otherwise it returns a fresh
     * wrapper, so two calls with the same pos give distinct objects.
     */
    public IRoseParameter GetAt(short pos)
        throws IOException
    {
        com.bravoria.rms.IRMSElement element = GetElementAt(pos);
        IRoseParameter parameter = null;
        if(element != null)
            parameter = new IRoseParameter(element);
        return parameter;
    }

}
