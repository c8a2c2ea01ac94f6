/*
 * Position, size and point hit test of an item drawn on an activity diagram.
 */
package com.bravoria.rpw.modelingspace;

public interface IModelActivityDiagramItem {
  public int getViewXPos();
	public int getViewYPos();
	public int getViewHeight();
	public int getViewWidth();
	
	public boolean pointInView(int xPos, int yPos);
}
