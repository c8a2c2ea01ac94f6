/*
 * Routes store actions, undo intervals and session objects through one registered Implementor.
 * startBIGReadAction opens a single outer read action and sets blockAllCalls. While that flag is
 * set, startAction, completeAction, abandonAction and the undo calls skip the implementor.
 * completeBIGAction then clears the flag and completes the outer action. The session, client and
 * app getters call the implementor without a null check.
 */
package tellatix.util;

import com.bravoria.rms.IRMSClient;
import com.bravoria.rms.IRMSElements;
import com.bravoria.rms.IRMSReference;
import com.bravoria.rms.IRMSReferences;
import com.bravoria.rms.IRMSSession;
import com.bravoria.xdepkg.IXDEApp;

import java.io.IOException;

public class RMSClientAccess {
   public interface Implementor {
   public void abandonAction() throws IOException;
   public void openReadAction() throws IOException;
   public void openWriteAction() throws IOException;
   public void completeAction();
   public void openUndoInterval() throws IOException;
   public void closeUndoInterval();
   public IRMSSession getRMSSession();
   public IRMSClient getRMSClient();
   public IXDEApp getRoseApp();
   }

   private static Implementor m_implementor;
   /**
    * Counts every startAction call, blocked or not; startBIGReadAction resets it and
    * completeBIGAction prints it.
    */
   private static long counter = 0;
   public static int WRITE = 2;
   public static int READ = 1;
   /**
    * While true, nested action and undo calls become no-ops, so they run inside the single outer
    * read action.
    */
   private static boolean blockAllCalls = false;

   public static void startBIGReadAction()  throws IOException {
      blockAllCalls = true;
      counter = 0;
      if (m_implementor != null ){
         m_implementor.openReadAction();
      }
   }

   public static void completeBIGAction(){
      System.out.println(""+counter+" times the openAction was called");
      blockAllCalls  = false;
      if (m_implementor != null ){
         m_implementor.completeAction();
      }
   }


   public static void register(Implementor implementor){
      m_implementor = implementor;
   }

   public static void openUndoInterval() throws IOException{
      if (m_implementor != null && !blockAllCalls){
          m_implementor.openUndoInterval();
      }
   }

   public static void closeUndoInterval(){
      if (m_implementor != null  && !blockAllCalls){
          m_implementor.closeUndoInterval();
      }
   }

   /**
    * Any type other than WRITE opens a read action, so both 1 and 0 give a read.
    */
   public static void startAction(int type) throws IOException{
      counter++;
      if (m_implementor != null  && !blockAllCalls){
        if (type == WRITE){
          m_implementor.openWriteAction();
        }
        else{
          m_implementor.openReadAction();
        }
      }
   }

   public static void completeAction(){
      if (m_implementor != null && !blockAllCalls ){
          m_implementor.completeAction();
      }
   }

   public static void abandonAction() throws IOException{
      if (m_implementor != null && !blockAllCalls ){
          m_implementor.abandonAction();
      }
   }

   /**
    * Has no null check, unlike the action methods, so calling it before register throws
    * NullPointerException.
    */
   public static IRMSSession    getRMSSession()
   {
      return m_implementor.getRMSSession();
   }

   public static IXDEApp getRoseApp()
   {
      return m_implementor.getRoseApp();
   }

   /**
    * Each of the create helpers gets a new empty object from the current session, so each needs a
    * registered implementor.
    */
   static public IRMSElements createRMSElements() throws IOException {
      IRMSElements theNewCollection = null;
      IRMSSession theSession = getRMSSession();
      theNewCollection = theSession.CreateEmptyElements();
      return theNewCollection;
   }

   static public IRMSReference createEmptyReference() throws IOException {
      IRMSReference theNewReference = null;
      theNewReference = getRMSSession().CreateNullReference();
      return theNewReference;
   }

   static public IRMSReferences createRMSReferences() throws IOException {
      IRMSReferences theNewReferences = null;
      theNewReferences = getRMSSession().CreateEmptyReferences();
      return theNewReferences;
   }

   static public IRMSClient getRMSClient()
   {
      return m_implementor.getRMSClient();
   }

}
