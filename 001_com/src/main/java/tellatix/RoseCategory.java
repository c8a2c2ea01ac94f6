/*
 * Wraps the element of a given IRoseItem as a category; any other argument fails the cast.
 */
package tellatix;

import java.io.IOException;

public class RoseCategory extends IRoseCategory
{
  public RoseCategory(Object pRoseCategory) throws IOException
   {
      super(((IRoseItem)pRoseCategory).getRMSElement());
   }
}
