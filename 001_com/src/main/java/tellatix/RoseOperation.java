/*
 * Wraps the element of a given IRoseItem as an operation; any other argument fails the cast.
 */
package tellatix;

import java.io.IOException;

public class RoseOperation extends IRoseOperation
{

    public RoseOperation(Object pRoseOperation) throws IOException
   {
      super(((IRoseItem)pRoseOperation).getRMSElement());
   }
}
