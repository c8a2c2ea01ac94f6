/*
 * Base for work that reports its own progress: run stores the monitor, begins a task sized to the
 * maximum, then calls doWork on the same thread. stop, hasBeenCancelled and setCurrentValue all
 * use the stored monitor, so they need run to have been called first.
 */
package com.bravoria.rpw.rpwapplication_swt;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public abstract class ProgressDialogWithWork implements IRunnableWithProgress
{
  IProgressMonitor theProgMonitor = null;
  protected String theMessage;
  
  private int theMaxValue = 0;
  private int theCurrentValue = 0;
  private String theString = null;
	
  public ProgressDialogWithWork(String pMessage, 
				 int pMaxValue){
    theMessage = pMessage;
    theMaxValue=pMaxValue; 	
  }	
  public abstract void doWork();

  public void run(IProgressMonitor pMonitor)	
    throws InvocationTargetException, InterruptedException {
    theProgMonitor = pMonitor;
    theProgMonitor.beginTask(theMessage, theMaxValue);
    doWork();   
  }

  public void stop(){
    theProgMonitor.setCanceled(true);
  }
  public boolean hasBeenCancelled(){
    return theProgMonitor.isCanceled();
  }

  public int getCurrentValue(){
    return theCurrentValue;
  }

  public void setCurrentValue(int pValue){
    if(pValue>theMaxValue)
      pValue=theMaxValue;
    else if(pValue<0)
      pValue=0;
    // Only forward progress is reported, as the difference from the last value; for example, 5
    // then 8 reports 3, while a later 4 reports nothing.
    int theIncrementValue=pValue-theCurrentValue;
    if(theIncrementValue>0){
      theProgMonitor.worked(theIncrementValue);
      theCurrentValue=pValue;
    }
  }
  /**
   * Does not change the total already passed to beginTask in run.
   */
  public void setMaxWorkValue(int pValue){
    theMaxValue=pValue;
  }

  public void increment(){
    int theNewValue=theCurrentValue+1;
    setCurrentValue(theNewValue);
  }

  public void setString(String pMsg) {
    theString = pMsg;
  }
}
