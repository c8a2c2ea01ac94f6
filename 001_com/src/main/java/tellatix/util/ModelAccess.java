/*
 * Hands out the open models through one registered Implementor, with separate lists for wrapped
 * models and raw store models.
 */
package tellatix.util;

import java.io.IOException;
import java.util.ArrayList;

public class ModelAccess {
   public interface Implementor {
      public ArrayList getModels() throws IOException;
      public ArrayList getRMSModels() throws IOException;
   }

   private static Implementor m_implementor;

   public static void register(Implementor imp){
      m_implementor = imp;
   }

   /**
    * Returns null when no implementor is registered or when the implementor throws IOException.
    */
   public static ArrayList getModels(){
      ArrayList result = null;
      try{
         if (m_implementor != null){
            result = m_implementor.getModels();
         }
      }
      catch(IOException e){}
      return result;
   }

   public static ArrayList getRMSModels(){
        ArrayList result = null;
        try{
            if (m_implementor != null){
                result = m_implementor.getRMSModels();
            }
        }
        catch(IOException e){}
        return result;
    }


}
