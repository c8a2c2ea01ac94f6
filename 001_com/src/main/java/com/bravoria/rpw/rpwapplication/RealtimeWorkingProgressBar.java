package com.bravoria.rpw.rpwapplication;

import com.bravoria.rpw.utilities.IProgress;
import com.bravoria.rpw.utilities.IProgressMonitor;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;

/* 
 *
 * This class uses a counterMonitor to update the progressBar
 */
public  class RealtimeWorkingProgressBar extends JWindow  { 

	/**
	 * The bar runs from 0 to 1000, but it is driven by whole percentages, so it moves in steps of
	 * 10.
	 */
	private int maximum = 1000;
	private int minimum = 0;
	private int increment = 1;
	/**
	 * The counter is polled every 50 ms, at most 20 updates per second.
	 */
	private int sleepPeriod = 50;
	/**
	 * Field initializers run before the constructor body, so the bar is built with the 0 and 1000
	 * set above.
	 */
	private JProgressBar progressBar = new JProgressBar(minimum, maximum);
	private WorkingBarHelper helper;
	private JPanel thePanel = new JPanel();
	private JPanel titlePanel = new JPanel();
	private JPanel allPanel = new JPanel();
	private JPanel topPanel = new JPanel();
	private JLabel titleLabel = new JLabel();
	private JLabel topLabel = new JLabel();

	public RealtimeWorkingProgressBar (String theTitle, IProgress counterMonitor)
	{
		// The window is shown and the polling thread started before the constructor returns.
		initMonitor (theTitle, counterMonitor);
	}

	public RealtimeWorkingProgressBar (String theTitle, IProgress counterMonitor, JFrame pParent)
	{
		super(pParent);
		initMonitor (theTitle, counterMonitor);
	}

	/*
	 * set the title of the progress monitor
	 */
	public void setTitle(String pTitle)
	{
		titleLabel.setText(pTitle);
	}


	/*
	 * sets up the interior widgets of the monitor.
	 */
	private void initMonitor(String theTitle, IProgress counterMonitor)
	{
		ImageIcon theIcon = null;
		IconManager theIconManager = IconManager.getInstance();

		// Create the structure of the panels.
		getContentPane ().setLayout (new BoxLayout(getContentPane (), BoxLayout.Y_AXIS));
		allPanel.setLayout (new BoxLayout(allPanel, BoxLayout.Y_AXIS));
		thePanel.setLayout (new BoxLayout(thePanel, BoxLayout.Y_AXIS));
		topPanel.setLayout (new BoxLayout(topPanel, BoxLayout.X_AXIS));
		titleLabel.setAlignmentX(LEFT_ALIGNMENT);

		// Create the progress bar and its label
		titleLabel.setText(theTitle);

		String iconFileName = theIconManager.getIconName("ProgressIcon");
		if (iconFileName != null)
		{
			theIcon = new ImageIcon(iconFileName);
			topLabel.setIcon(theIcon);
			// The caption beside the icon is set only when an icon file is found; otherwise
			// topLabel stays empty.
			topLabel.setText( Translations.getString("RPWAPPLICATION_25") );
		}

		// Put the widgets in the layout prepared earlier
		topPanel.add(topLabel);
		if (theIcon != null)
		{
			// The spacer is 100 pixels wide and as tall as the icon, or 20 pixels when there is no
			// icon.
			topPanel.add(Box.createRigidArea(new Dimension(100, theIcon.getIconHeight() )));
		}
		else
		{
			topPanel.add(Box.createRigidArea(new Dimension(100, 20 )));
		}
		titlePanel.add (titleLabel);
		thePanel.add (progressBar);
		allPanel.add (topPanel);
		allPanel.add (titlePanel);
		allPanel.add (thePanel);

		allPanel.setBorder (BorderFactory.createCompoundBorder(
                                                               BorderFactory.createLoweredBevelBorder(), 
                                                               BorderFactory.createRaisedBevelBorder()));

		// Show the monitor. 
		getContentPane ().add (allPanel);
		pack ();
		setScreenLocation();
		show ();

		// Start the thread that will periodically update the progress bar
		helper = new WorkingBarHelper(this, counterMonitor);
		// Started after show, so the first update lands on a visible window.
		helper.start();
	}


	/*
	 * Sets the screen location of the window
	 */
	public void setScreenLocation ()
	{
		Dimension screenSize;
		screenSize = Toolkit.getDefaultToolkit ().getScreenSize ();
		// Places the window's top-left corner, not its centre, at one third across and half down.
		// On 1920x1080 that is (640, 540).
		setLocation (screenSize.width / 3, screenSize.height / 2);
	}


	/*
	 * Stop/destroy the progress monitor
	 */
	public void stop()
	{
		// The interrupt makes the helper's sleep throw, which ends its loop. helper is then null,
		// so a second stop call throws NullPointerException.
		helper.interrupt();
		helper = null;
		dispose();
	}


	/*
	 * Internal class used to actually do the updating of the progress bar.
	 * This is the Timer thread that periodically updates the displayed progress
	 */
	protected  static class WorkingBarHelper extends Thread  {

		private int value;
		private IProgressMonitor counterMonitor;
		private final RealtimeWorkingProgressBar owner;

		/*
		 * Save the owner and reset the value to zero.
		 */
		public WorkingBarHelper (RealtimeWorkingProgressBar bar, IProgress theCounter) 
	    {
			this.owner = bar;
			value = 0;
			// The counter passed in must also implement IProgressMonitor. Otherwise this throws
			// ClassCastException after the window is shown and before the thread starts.
			counterMonitor = (IProgressMonitor)theCounter;
			setName("RealTimeProgressBar Timing Thread");
		}

		/*
		 * Loop, updating the progress bar from the counter monitor whenever the sleep expires,
		 * until the thread is interrupted.
		 */
		public void run ()  
	    {
			int percentComplete = 0;

			for (;;)  
	        {

				//Get the total and actual from the counterMonitor
				//they may be zero if the calculation has not been done yet

				if (counterMonitor.getTotal() > 0 )
				{
					// Integer arithmetic with the multiply first: 37 of 120 gives 3700/120 = 30
					// percent, so showValue is 300.
					percentComplete = 100 * counterMonitor.getActual()/counterMonitor.getTotal();
					int showValue = (owner.maximum * percentComplete)/100;

					owner.progressBar.setValue (showValue);

				}

				// sleep prior to checking the counts again
				try {
					// Sleep is where an interrupt is seen. One that arrives during the counter
					// calls is still pending, so the next sleep throws at once.
					sleep(owner.sleepPeriod);
				} catch (InterruptedException ie)  
	            {
					System.out.println("Stopping Realtime ProgressBar");
					break;
				}
			}
		}                                  // end void run()
	}                                     // End class WorkingBarHelper


}                                         // End class Realtime ProgressBar
