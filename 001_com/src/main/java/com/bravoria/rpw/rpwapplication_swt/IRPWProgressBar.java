/*
 * Extends the JFace runnable-with-progress contract with ways to set, step and read the bar value,
 * check cancellation and stop.
 */
package com.bravoria.rpw.rpwapplication_swt;

import com.bravoria.rpw.utilities.IProgress;

import org.eclipse.jface.operation.IRunnableWithProgress;

public interface IRPWProgressBar extends IRunnableWithProgress,IProgress{
   public void setCurrentValue(int pValue);
   public void increment();
   public int  getCurrentValue();
   public boolean hasBeenCancelled();
   public void stop();	
	
}
