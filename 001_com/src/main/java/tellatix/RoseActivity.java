/*
 * Wraps the element of a given IRoseItem as an activity; any other argument fails the cast.
 */
package tellatix;

import java.io.IOException;

public class RoseActivity extends IRoseActivity
{

    public RoseActivity( Object pRoseActivity) throws IOException
   {
      super(((IRoseItem)pRoseActivity).getRMSElement());
   }
}
