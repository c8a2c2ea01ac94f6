/*
 * Wraps the element of a given IRoseItem as a subsystem; any other argument fails the cast.
 */
package tellatix;

import java.io.IOException;

public class RoseSubsystem extends IRoseSubsystem
{

    public RoseSubsystem(Object pRoseSubsystem) throws IOException
   {
      super(((IRoseItem)pRoseSubsystem).getRMSElement());
   }
}
