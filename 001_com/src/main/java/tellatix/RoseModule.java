/*
 * Wraps the element of a given IRoseItem as a module; any other argument fails the cast.
 */
package tellatix;

import java.io.IOException;

public class RoseModule extends IRoseModule
{
   public RoseModule(Object pRoseModule)throws IOException
   {
      super(((IRoseItem)pRoseModule).getRMSElement());
   }
}
