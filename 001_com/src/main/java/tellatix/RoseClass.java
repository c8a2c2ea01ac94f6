/*
 * Wraps the element of a given IRoseItem as a class; any other argument fails the cast.
 */
package tellatix;

import java.io.IOException;

public class RoseClass extends IRoseClass
{
  public RoseClass(Object pRoseClass) throws IOException
   {
      super(((IRoseItem)pRoseClass).getRMSElement());
   }
}
