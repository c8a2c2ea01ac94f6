/*
 * Drives a JFace progress monitor as a repeating pulse: run begins a 100-unit task and reports
 * work every 1.5 seconds until stop is called or the monitor is cancelled. A separate automation
 * mode is armed by startAutomatation and carried out by processAutomation. It advances
 * theCurrentValue toward a target, and setValue and setString are ignored while it is active.
 */
package com.bravoria.rpw.rpwapplication_swt;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class ProgressDialog implements IRunnableWithProgress
{
  IProgressMonitor theProgMonitor = null;
  protected String theMessage;
  private boolean isCancelled = false;
	
  private int theValue = -1;
  private int theCurrentValue = 0;
  private String theString = null;
	
  private int theAutoValue = 0;   
  private long theAutoTime = 0;   
  private boolean automate = false;
	
  public ProgressDialog(String pMessage){
    theMessage = pMessage; 	
  }	

  public void run(IProgressMonitor pMonitor)	
    throws InvocationTargetException, InterruptedException {

    theProgMonitor = pMonitor;

    theProgMonitor.beginTask(theMessage, 100);
    // This local counter is separate from the theValue field that setValue writes; it wraps from
    // 100 back to 1.
    int theValue = 0;
    // stop and monitor cancellation are checked once per pass, so either one ends the loop only
    // after the current 1.5-second sleep.
    while (!isCancelled && !theProgMonitor.isCanceled()) {	
      theValue++;
      if (theValue > 100){
	theValue = 1;
      }
      theProgMonitor.worked(theValue);		
      Thread.sleep(1500);
    }	
  }
	
  public void stop(){
    isCancelled = true;
  }

  // Assumes theCurrentValue maintaines the progress bar status.
  protected void processAutomation() 
    throws InterruptedException 
  {
    // Needs run to have set the monitor first. Example: a current value of 90 and theAutoValue 20
    // give 110, capped to 100, so 10 steps; with theAutoTime 5, each step sleeps 10/5 = 2 ms.
    int theInitialValue = theCurrentValue;
    int theFinalValue = theInitialValue + theAutoValue;
    if (theFinalValue > 100) theFinalValue = 100;
		
    // sleep time between single steps
    long theSleepTime =  
      (theFinalValue - theInitialValue) / theAutoTime;

    while ((theCurrentValue < theFinalValue) && automate){
      Thread.sleep(theSleepTime);
      theCurrentValue++;
      theProgMonitor.worked(theCurrentValue);
    } 

    theAutoTime  = 0;
    theAutoValue = 0;
    automate = false;
  } 

  public void startAutomatation(int pPercent, long pTime){ 
    theAutoValue = pPercent;
    theAutoTime  = pTime;
    automate     = true;
  } 

  public void setValue(int pValue) {
    if (automate) {
      return;
    }
    if (pValue > 100) {
      this.theValue = 100;
    }
    else if (pValue < 0) {
      this.theValue = 0;
    }
    else {          
      theValue = pValue;
    }
  }

  public void setString(String pMsg) {
    if (automate) {
      return;
    }
    theString = pMsg;
  }
   
  public boolean isAutomating() {  
    return automate;
  }
	
  public void stopAutomation() 
  {  
    automate     = false;
  } 				
}
