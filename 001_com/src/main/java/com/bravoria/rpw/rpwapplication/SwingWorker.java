package com.bravoria.rpw.rpwapplication;

import javax.swing.SwingUtilities;

/**
 * Runs a lengthy task on its own thread so that the user interface stays responsive.
 * <code>construct</code> runs on the worker thread once <code>start</code> is called; its
 * result is kept, and then <code>finished</code> runs on the event dispatching thread,
 * where <code>get</code> already answers that result.
 */
public abstract class SwingWorker
{
	/**
	 * Written by the worker thread and read by get on another thread, so both go through the
	 * synchronized accessors.
	 */
	private Object value;

	private Thread theThread;

	/**
	 * Computes the value to be returned by <code>get</code>; runs on the worker thread.
	 */
	public abstract Object construct();

	/**
	 * Called on the event dispatching thread after <code>construct</code> has returned.
	 */
	public void finished()
	{
	}

	/**
	 * Prepares the worker thread; <code>start</code> starts it.
	 */
	public SwingWorker()
	{
		theThread = new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					// If construct throws, the exception ends the worker thread here and finished
					// never runs.
					setValue(construct());
				}
				finally
				{
					// Once cleared, get returns the value without joining, and start does nothing.
					clearThread();
				}
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						finished();
					}
				});
			}
		});
	}

	public void setName(String name)
	{
		theThread.setName(name);
	}

	public void start()
	{
		Thread t = getThread();
		if (t != null)
		{
			t.start();
		}
	}

	/**
	 * Waits for <code>construct</code> to finish and returns its value, or null when
	 * the calling thread is interrupted while it waits.
	 */
	public Object get()
	{
		Thread t = getThread();
		if (t != null)
		{
			try
			{
				t.join();
			}
			catch (InterruptedException e)
			{
				// Restores the interrupt flag that join cleared, so the caller can still see it.
				Thread.currentThread().interrupt();
				return null;
			}
		}
		return getValue();
	}

	private synchronized Object getValue()
	{
		return value;
	}

	private synchronized void setValue(Object newValue)
	{
		value = newValue;
	}

	private synchronized Thread getThread()
	{
		return theThread;
	}

	private synchronized void clearThread()
	{
		theThread = null;
	}
}
