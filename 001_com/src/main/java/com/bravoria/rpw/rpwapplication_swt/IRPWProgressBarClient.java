/*
 * Supplies the bar maximum, then does its work while reporting to the bar.
 */
package com.bravoria.rpw.rpwapplication_swt;

public interface IRPWProgressBarClient{
   public int getProgressMaxValue();
   public void performWork(IRPWProgressBar pProgressBar);
	
}
