/*
 * Shows a small borderless window with an optional icon and label, a caption and a progress bar
 * that a background thread keeps filling and restarting. The window is built, shown and animated
 * as soon as it is constructed. stop interrupts the thread, which ends its loop, and then disposes
 * the window.
 */
package com.bravoria.rpw.rpwapplication;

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

/**
 * A progress bar indicating that something is happening.
 *
 */
public class WorkingProgressBar extends JWindow
{
    /**
     * One sweep is 1000 steps of 1 with a 50 ms pause each, so the bar fills in about 50 seconds
     * before wrapping.
     */
    private int maximum = 1000;
    private int minimum = 0;
    private int increment = 1;
    private int sleepPeriod = 50;
    
    /**
     * Field initialisers run in declaration order, so minimum and maximum are already set when the
     * bar is created here.
     */
    private JProgressBar progressBar = new JProgressBar(minimum, maximum);
    /**
     * The thread is created here but only started at the end of initialize.
     */
    private WorkingBarHelper helper = new WorkingBarHelper(this);
    
    private JPanel thePanel = new JPanel();
    private JPanel titlePanel = new JPanel();
    private JPanel allPanel = new JPanel();
    private JPanel topPanel = new JPanel();
    private JLabel titleLabel = new JLabel();
    private JLabel topLabel = new JLabel();
    
    public WorkingProgressBar(String theTitle)
    {
        super();
        // titleLabel already exists at this point, because field initialisers run before the
        // constructor body.
        setTitle(theTitle);
        initialize();
    }
    
    public WorkingProgressBar(JFrame pParent, String pTitle)
    {
        super(pParent);
        setTitle(pTitle);
        initialize();
    }
    
    private void initialize()
    {
        ImageIcon theIcon = null;
        String iconFileName = null;
        IconManager theIconManager = IconManager.getInstance();
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        allPanel.setLayout(new BoxLayout(allPanel, BoxLayout.Y_AXIS));
        thePanel.setLayout(new BoxLayout(thePanel, BoxLayout.Y_AXIS));
        topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));
        titleLabel.setAlignmentX(LEFT_ALIGNMENT);
        
        iconFileName = theIconManager.getIconName("ProgressIcon"); //$NON-NLS-1$
        
        if (iconFileName != null)
        {
            theIcon = new ImageIcon(iconFileName);
            topLabel.setIcon(theIcon);
            topLabel.setText(Translations.getString("RPWAPPLICATION_78")); //$NON-NLS-1$
        }
        
        topPanel.add(topLabel);
        
        // The spacer takes the icon's height when there is an icon and 20 pixels otherwise, which
        // keeps the top row from collapsing.
        if (theIcon != null)
        {
            topPanel.add(Box.createRigidArea(new Dimension(100, theIcon.getIconHeight())));
        }
        else
        {
            topPanel.add(Box.createRigidArea(new Dimension(100, 20)));
        }
        
        titlePanel.add(titleLabel);
        thePanel.add(progressBar);
        allPanel.add(topPanel);
        allPanel.add(titlePanel);
        allPanel.add(thePanel);
        allPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLoweredBevelBorder(),BorderFactory.createRaisedBevelBorder()));
        getContentPane().add(allPanel);
        // Packing before setScreenLocation fixes the window size before it is shown.
        pack();
        setScreenLocation();
        show();
        helper.start();
    }
    
    public void setTitle(String pTitle)
    {
        titleLabel.setText(pTitle);
    }
    
    public void setScreenLocation()
    {
        Dimension theScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // The window's top-left corner is placed, not its centre. A 1920x1080 screen gives (640,
        // 540).
        setLocation(theScreenSize.width / 3, theScreenSize.height / 2);
    }
    
    public void stop()
    {
        // The interrupt makes the helper's sleep throw, and the helper then returns. If the
        // interrupt lands between sleeps, the flag stays set and the next sleep throws at once.
        helper.interrupt();
        dispose();
    }
    
    protected static class WorkingBarHelper extends Thread
    {
        private int value;
        private final WorkingProgressBar owner;
        
        protected WorkingBarHelper(WorkingProgressBar bar)
        {
            owner = bar;
            value = 0;
        }
        
        public void run()
        {
            setName("Working Progress Bar Helper Thread"); //$NON-NLS-1$
            
            while(true)
            {
                // Each pass below the maximum shows the value, steps it by the increment and
                // sleeps. A value of 1000 or more wraps it instead.
                if (value < owner.maximum)
                {
                    owner.progressBar.setValue(value);
                    value = value + owner.increment;
                    
                    try
                    {
                        Thread.sleep(owner.sleepPeriod);
                    }
                    catch (InterruptedException ie)
                    {
                        // Interrupted by stop(): end the animation
                        return;
                    }
                }
                else
                {
                    // The wrap pass does not sleep, so the loop goes straight on to draw the
                    // minimum value.
                    value = owner.minimum;
                }
            }
        }
    }
}
