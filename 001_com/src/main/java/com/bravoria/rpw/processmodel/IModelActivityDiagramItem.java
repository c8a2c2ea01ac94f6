package com.bravoria.rpw.processmodel;

/**
 * The ModelActivityDiagramItem interface gives access to the position
 * of Model Activity Diagram Items.  For example, position
 * of ModelObjectInstance.
 */
public interface IModelActivityDiagramItem {

	public int getViewXPos();
	
	public int getViewYPos();
	
	public int getViewHeight();
	
	public int getViewWidth();
	
	/**
	 * Tells whether the given point falls inside this item's view.
	 */
	public boolean pointInView(int x, int y);
	
}
