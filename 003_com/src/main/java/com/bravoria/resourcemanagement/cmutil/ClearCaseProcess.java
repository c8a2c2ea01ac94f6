package com.bravoria.resourcemanagement.cmutil;

import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.clearcase.RSCMService;

/**
 * Waits for an external process to finish while ClearCase mode is active.
 */
public class ClearCaseProcess
{

  /**
   * Wait for process to end
   * @param p Current task process
   * @return True if process stopped, false if waiting was interrupted or ClearCase mode ended
   */
  public static boolean WaitFor(Process p)
  {    
	RSCMService cmService =  (RSCMService)ClearCasePlugin.getCMService();
    // Polls once a second, because exitValue throws IllegalThreadStateException while the process
    // is still running. If ClearCase mode ends first, false is returned even though the process
    // has not exited.
    while (cmService.isClearCaseMode())
    {
      int eV = 0;
      try
      {
        eV = p.exitValue();
        return true;
      }
      catch(IllegalThreadStateException iTSE)
      {                
        try
        {
          Thread.sleep(1000);
        }
        catch(InterruptedException iE)
        {          
          return false;
        }
      }
    }
    return false;
  }  
}
