/*
 * Checked exception that adds nothing to Exception except an optional message.
 */
package tellatix.util;

public class TVSException
    extends Exception
{

   /**
   * TVSException Constructor
   */
   public TVSException()
   {
      super();
   }

   /**
   * TVSException Constructor
   */
   public TVSException(String sMessage)
   {
      super(sMessage);
   }
}
