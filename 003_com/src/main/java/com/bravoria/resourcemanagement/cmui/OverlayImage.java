package com.bravoria.resourcemanagement.cmui;

import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;

/**
 * Image descriptor that draws a foreground image over a background image.
 */
public class OverlayImage extends CompositeImageDescriptor {

	private ImageData backgroundImage ;
	private ImageData foregroundImage ;

	/**
	 * Constructor.
	 * 
	 * @param background The background image.
	 * @param foreground The foreground image.
	 */
	public OverlayImage(ImageData background, ImageData foreground){
		backgroundImage = background;
		foregroundImage = foreground;		
	}
	
	/*
	 * @see CompositeImageDescriptor#drawCompositeImage(int, int)
	 */
	protected void drawCompositeImage(int width, int height) {
		// Both images are drawn at the origin, with the foreground painted over the background, so
		// transparent foreground pixels show the background.
		drawImage(backgroundImage, 0, 0);
		drawImage(foregroundImage, 0, 0);
	}

	/*
	 * @see CompositeImageDescriptor#getSize()
	 */
	protected Point getSize() {
		// The composite size comes from the background only, so any part of the foreground beyond
		// it is cut off.
		return new Point(backgroundImage.width, backgroundImage.height);
	}

}
