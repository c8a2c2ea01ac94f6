/*
 * Forwards state diagram cloning to one registered Implementor. Calls made while no implementor is
 * registered do nothing and report nothing.
 */
package tellatix.util;

import tellatix.IRoseStateDiagram;
import tellatix.IRoseStateMachine;

public class DiagramCloneHelper {
    public interface Implementor {
        public void cloneDiagram(IRoseStateDiagram diagram, IRoseStateMachine sourceStateMachine, IRoseStateMachine targetStateMachine);
    }

   private static Implementor m_implementor;

   public static void cloneDiagram(IRoseStateDiagram diagram, IRoseStateMachine sourceStateMachine, IRoseStateMachine targetStateMachine){
      if (m_implementor != null ){
         m_implementor.cloneDiagram(diagram, sourceStateMachine, targetStateMachine);
      }

   }

   /**
    * A later registration replaces the earlier implementor, and registering null turns cloning
    * back into a no-op.
    */
   public static void register(Implementor impl){
      m_implementor = impl;
   }


}
