package com.bravoria.rpw.builder;

import com.bravoria.rpw.utilities.IProgress;
import com.bravoria.rpw.utilities.IProgressMonitor;

import javax.swing.JProgressBar;

/**
 * Implementation of the IProgressMonitor interface.  This implementation used a JProgressBar
 * in order to graphically display the current progress of an operation.
 */
public class OperationProgressMonitor extends JProgressBar implements IProgressMonitor, IProgress
{
	// A flag determining whether the progress bar is currently being updated.
 	private boolean isRunning = false;

  /**
   * Cycle Mode.  If the progress bar is in this mode, then the progress bar will cycle to indicate
   * that an operation is in process, without regard to an actual value for completion.  When
   * the operation is complete, the method <code> stop() </code> should be called in order to
   * stop that cycle.
   */
 	public static final int CYCLE_MODE = 0;

  /**
   * Realtime Mode.  If the progress bar is in this mode, then the amount displayed represents
   * the percentage of an operation that has been completed, based on values that are reported
   * about that operation.
   */
 	public static final int REALTIME_MODE = 1;

 	/**
 	 * Only CYCLE_MODE (0) starts the update thread in start(); in REALTIME_MODE the value moves
 	 * only through increment(), setValue() or reset().
 	 */
 	private int theMode;
	private ProgressThread updateThread;

  /**
   * Construct a new OperationProgressMonitor with the mode <code> CYCLE_MODE </code>.
   */
	public OperationProgressMonitor()
	{
		setMode(CYCLE_MODE);
	}

  /**
   * Construct a new OperationProgressMonitor with a specific mode.
   */
	public OperationProgressMonitor(int pMode)
	{
		setMode(pMode);
	}

    /**
	 * Implementation of the abstract IProgressMonitor interface.  This method should be called
	 * prior to starting an operation for which progress will be monitored and reported.
     */
	public void start()
	{
		// start() always resets the range to 0..100, so a total set through setTotal() before
		// start() is lost; set the total afterwards.
		setMinimum(0);
		setMaximum(100);
		isRunning = true;

		if (theMode == CYCLE_MODE)
		{
			updateThread = new ProgressThread(this);
			updateThread.start();
		}
	}

    /**
	 * Implementation of the abstract IProgressMonitor interface.  An operation should call this
	 * method when it has been successfully completed.
     */
	public void stop()
	{
		isRunning = false;
	}

    /**
	 * Implementation of the abstract IProgressMonitor interface.  This method is used to set
	 * the mode in which the progress monitor should display information.
     */
	public void setMode(int pMode)
	{
		theMode = pMode;
	}

    /**
	 * Implementation of the abstract IProgressMonitor interface.  This method should be used to
	 * retrieve the progress bar that is to be updated.
     */
	public JProgressBar getProgressBar()
	{
		return this;
	}

    /**
	 * Implementation of the abstract IProgressMonitor interface.  This method should called
	 * when the monitor is to be reset.
     */
	public void reset()
	{
		this.setValue(0);
	}

    /**
	 * Implementation of the abstract interface method for IProgress.  This method sets the
	 * total length that the progress will be measured against.
     */
	public void setTotal(int totalValue)
	{
		this.setMaximum(totalValue);
	}

    /**
	 * Implementation of the abstract interface method for IProgress.  This method returns
	 * the total that the progress will be measured against.
     */
	public int getTotal()
	{
		return this.getMaximum();
	}

    /**
	 * Implementation of the abstract interface method for IProgress.  This method increments
	 * the current progress by one unit.
     */
	public synchronized void increment()
	{
		int theActual = this.getValue();
		theActual++;

		// The value is never raised to the maximum here: with a total of 10, repeated calls stop
		// at 9.
		if (theActual >= this.getMaximum())
			return;

		this.setValue(theActual);
	}

    /**
	 * Implementation of the abstract interface method for IProgress.  This method returns
	 * the amount of progress that has occurred.
     */
	public int getActual()
	{
		return this.getValue();
	}

	private static class ProgressThread extends Thread {
		private final OperationProgressMonitor monitor;

		public ProgressThread(OperationProgressMonitor monitor) {
			this.monitor = monitor;
			// The thread runs one step above normal priority.
			setPriority(Thread.NORM_PRIORITY + 1);
		}

		public void run() {
			int value = 0;
			setName("Progress Bar Update Thread");

			// The loop body runs at least once and isRunning is checked only after each 500 ms
			// sleep, so stop() takes effect within about half a second. The value counts 1..100
			// and then wraps to 0, so one full cycle takes about 50 seconds.
			do {
				try {
					// If the mode changes to REALTIME_MODE while running, the thread keeps
					// sleeping without touching the bar until stop() is called.
					if (monitor.theMode == 0) {
						if (value < 100)
    					value++;
  					else
    					value = 0;

  					monitor.getProgressBar().setValue(value);
					}
					// An interrupt is swallowed and does not end the loop; only stop() does.
					Thread.sleep(500);
				} catch (InterruptedException ie)
  			{}
			} while(monitor.isRunning);
		}
	}
}
