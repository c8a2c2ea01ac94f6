/*
 * Shows a bordered child shell holding one image label, centered on the screen, between calls to
 * display and destroy; a null image file name leaves the shell empty and makes both calls do
 * nothing.
 */
package com.bravoria.rpw.rpwapplication_swt;

import java.awt.Dimension;
import java.awt.Toolkit;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Label;

/**
 * A Class that manages the display of the application splash screen.
 */
public class SplashScreen extends org.eclipse.swt.widgets.Shell 
{
	private Image theImage;
	private boolean isDisplayable;

	public SplashScreen( org.eclipse.swt.widgets.Shell parent, String imageFileName ) 
	{
		super( parent, org.eclipse.swt.SWT.BORDER );	
		
		if( imageFileName == null )
		{
			// No label or image is created on this path, so theImage stays null and the
			// isDisplayable checks below keep it from being used.
			isDisplayable = false;
			return;
		}
		
		isDisplayable = true;
		Label theSplashLabel = new org.eclipse.swt.widgets.Label(this, 256);
		theImage = new Image( this.getDisplay(), imageFileName );
		theSplashLabel.setSize( theImage.getImageData().width, theImage.getImageData().height );
		theSplashLabel.setImage( theImage );
		this.setLayout( new FillLayout() );		
	}
	
	public void display()
	{
		if( isDisplayable )
		{
			this.pack();
			setScreenLocation();
			this.setVisible(true);	
		}
	}
	
	public void destroy()
	{		
		if( isDisplayable )
		{
			theImage.dispose();
			this.dispose();
		}
	}
	
	public void setScreenLocation()
	{
		Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
		int height = size.height;
		int width = size.width;
		
		Point p = this.getSize();		
		int windowHeight = p.y;
		int windowWidth = p.x;
		
		// Centers on the AWT screen size using the current shell size, so it must follow pack: a
		// 1920x1080 screen and a 400x300 shell give (760, 390).
		this.setLocation( (width-windowWidth)/2, (height-windowHeight)/2 );		
	}
	
	/**
	 * Left empty so SWT allows this subclass of Shell, which its default check rejects.
	 */
	protected void checkSubclass() 
	{
	}

}
