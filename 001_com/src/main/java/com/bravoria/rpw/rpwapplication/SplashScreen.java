/*
 * Shows an image in a borderless window centred on the screen. The constructor decides once
 * whether there is anything to show, and that flag decides whether display and destroy do
 * anything. Call display to show the window and destroy to close it.
 */
package com.bravoria.rpw.rpwapplication;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

public class SplashScreen extends JWindow
{
    private JLabel theSplashLabel;
    private boolean isDisplayable;
    
    /**
     * A null file name leaves the window empty and marks it as not displayable, so display and
     * destroy then do nothing.
     */
    public SplashScreen(String imageFileName)
    {
        if (imageFileName == null)
        {
            isDisplayable = false;
        }
        else
        {
            isDisplayable = true;
            theSplashLabel = new JLabel(new ImageIcon(imageFileName));
            getContentPane().add(theSplashLabel);
        }
    }
    
    public void display()
    {
        if (isDisplayable)
        {
            // Packing first sizes the window to the image, so the centring below uses the real
            // window size.
            pack();
            setScreenLocation();
            setVisible(true);
        }
    }
    
    public void destroy()
    {
        if (isDisplayable)
        {
            dispose();
        }
    }
    
    public void setScreenLocation()
    {
        Dimension theScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int screenHeight = theScreenSize.height;
        int screenWidth = theScreenSize.width;
        
        Dimension theWindowSize = getSize();
        int windowHeight = theWindowSize.height;
        int windowWidth = theWindowSize.width;
        
        // For example, a 1024x768 screen and a 400x300 window give a top-left corner at (312,
        // 234).
        setLocation((screenWidth - windowWidth) / 2, (screenHeight - windowHeight) / 2);
    }
}
