package tellatix;

import com.bravoria.uml70.IUMLModel;
import com.bravoria.xdepkg.IXDEApp;

import java.io.IOException;

/**
 * Gives access to application level information: writing an error
 * string to the log and getting the current model from the add-in.
 */
public class RoseApplication {
   private IXDEApp m_application;
   private IRPWAddin m_addin;

   /**
    * The application handle is read from the add-in once and kept.
    */
   public RoseApplication(IRPWAddin addin)
   {
      m_addin = addin;
      m_application = addin.getRoseApp();
   }

   public IRoseAddInManager getAddInManager() {
      // Always returns null.
      return null;
   }

   /**
    * Delegates to the add-in and writes begin and end lines to standard output.
    */
   public IRoseModel getCurrentModel()throws IOException {
      System.out.println("begin: tellatix.roseApplication.GetCurrentModel");
      IUMLModel m_model = null;
      IRoseModel model = null;
      model = m_addin.GetCurrentModel();
      System.out.println("end: tellatix.roseApplication.GetCurrentModel");
      return model;
   }

   public void WriteErrorLog(String message){
      // The error log is standard output.
      System.out.println(message);
   }
}
