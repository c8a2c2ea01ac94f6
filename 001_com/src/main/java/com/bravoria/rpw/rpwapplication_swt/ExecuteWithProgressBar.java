/*
 * Runs a unit of work under a JFace progress monitor, either by handing itself to a client that
 * drives the bar or by stepping a built-in counter; value clamping and cancellation come from
 * ProgressDialogWithWork.
 */
package com.bravoria.rpw.rpwapplication_swt;

/** Runs work while reporting its progress on a progress bar */
public class ExecuteWithProgressBar extends ProgressDialogWithWork implements IRPWProgressBar
{	

  int theMaxLoopCounter=0;
  IRPWProgressBarClient theClient=null;	
  public ExecuteWithProgressBar(String pMessage, int pMaxWorkUnits, int pMaxLoopCounter)
  {
    super(pMessage,30);
    theMaxLoopCounter=pMaxLoopCounter;
  }

  public ExecuteWithProgressBar(String pMessage,IRPWProgressBarClient pClient){
    super(pMessage,pClient.getProgressMaxValue());
    theClient=pClient;
  }
  public void doWork(){
    // Without a client, steps the bar up to 30, busy-waiting theMaxLoopCounter times 100000
    // iterations per step, and stops early once the monitor is cancelled.
    if(theClient==null){	
      while(super.getCurrentValue()<30 && !super.hasBeenCancelled() ){
        super.increment();
        for(int idx=0; idx<theMaxLoopCounter; idx++){
	  for(int idx2=0; idx2<100000; idx2++);
        } 
      }	
    }
    else{
      // The client advances the bar by calling increment or setCurrentValue on this object.
      theClient.performWork(this);
    }
  }

  public Object getWorkResults(){
    String theResults="Some Resulting Data from doWork()";
    return theResults;
  }

  public static void main(String args[]){

    System.out.println("Starting with the test!!!");

    ExecuteWithProgressBar theTest=new ExecuteWithProgressBar("Testing Progress Bar",30,1000);
    WorkingProgressBarDialog theDialog=new WorkingProgressBarDialog(theTest,true);
    theDialog.start();
    String theResults=(String)theTest.getWorkResults();
    System.out.println("Results => "+theResults);

    System.out.println("Finished with the test!!!");
  }
}
