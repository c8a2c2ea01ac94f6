/*
 * Forwards view add, view delete and diagram layout requests to one registered Implementor. Each
 * static method does nothing when none is registered, and otherwise passes its arguments and any
 * IOException straight through.
 */
package tellatix.util;

import java.io.IOException;

import tellatix.IRoseDiagram;
import tellatix.IRoseItem;

public class DiagramUtilityService {
    public interface Implementor {
        public void addViewForModelElement(IRoseDiagram diag, IRoseItem item) throws IOException;
        public void deleteViewForModelElement(IRoseDiagram diag, IRoseItem item) throws IOException;
        public void layoutDiagram(IRoseDiagram diagram) throws IOException;
    }

   private static Implementor m_implementor;

   /**
    * Replaces any earlier implementor; passing null turns all three operations back into no-ops.
    */
   public static void register(Implementor implementor){
      m_implementor = implementor;
   }

   /**
    * With no implementor the view is silently not added, so callers cannot tell a skipped call
    * from a successful one.
    */
   public static void addViewForModelElement(IRoseDiagram diag, IRoseItem item) throws IOException{
      if (m_implementor != null ){
          m_implementor.addViewForModelElement(diag,item);
      }
   }

   public static void deleteViewForModelElement(IRoseDiagram diag, IRoseItem item) throws IOException{
      if (m_implementor != null ){
          m_implementor.deleteViewForModelElement(diag,item);
      }
   }

   public static void layoutDiagram(IRoseDiagram diagram) throws IOException{
      if (m_implementor != null  ){
          m_implementor.layoutDiagram(diagram);
      }
   }


}
