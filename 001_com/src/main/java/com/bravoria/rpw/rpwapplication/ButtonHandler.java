/*
 * Turns a mouse release on a dialog button into one call on the owning RPWDialog, chosen by the
 * integer type given at construction. When the release lands inside the button, the type selects
 * which dialog action runs, and a type with no case does nothing.
 */
package com.bravoria.rpw.rpwapplication;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

/**
*
* This class implements a MouseListener for the Buttons embedded in various dialogs
*
*/


public class ButtonHandler extends MouseAdapter
	{

	//
	// data members
	//
	
	private int buttonType;
	
	/**
	 * Each matching case calls this dialog directly, so it must be non-null for any type that has
	 * a case.
	 */
	private RPWDialog theDialog;
	

	/**
	* constructor
	*/
	
	public ButtonHandler(int type, RPWDialog  theInputDialog)
		{
		buttonType = type;
		theDialog = theInputDialog;
		}
	
	
	/**
	* implementation of the Java MouseListener interface
	*/
	
	public void mouseReleased(MouseEvent e)
		{
		// The listener must be attached only to a JButton; any other source makes this cast throw
		// ClassCastException.
		JButton source = (JButton) e.getSource();
		
		int source_x = e.getX();
		int source_y = e.getY();
		
		int button_width = source.getWidth();
		int button_height = source.getHeight();
		
		
		// Event coordinates are relative to the source button, so the bounds start at 0,0. For an
		// 80 by 24 button, a release at (79,10) is inside, while (80,10) or (-3,10), reached by
		// dragging off the button, is outside and ignored.
		Rectangle buttonRect = new Rectangle(0, 0, button_width, button_height);
		
		
		// only act when the mouse is released over the button itself
		if (buttonRect.contains(source_x, source_y))
			{
			
			switch (buttonType)
				{
				case 1 :
					{
					theDialog.HandleOKEvent();
					break;
					}
				
				
				case 2 :
					{
					theDialog.HandleCancelEvent();
					break;
					}
				
				
				case 3 :
					{
					theDialog.HandleApplyEvent();
					break;
					}
					
				case 4 :
					{
					theDialog.closeWindow();
					break;
					}
				
				case 5 :
					{
					theDialog.clearWindow();
					break;
					}
				
				case 6 :	
					{
					theDialog.saveAsTextFile();
					break;
					}
				
				case 7 :
					{
					theDialog.clearErrorLog();
					break;
					}
				
				case 8 :
					{
					theDialog.viewErrorLog();
					break;
					}
				
				case 9 :
					{
					theDialog.cancelPublishing();
					break;
					}
                    
				case 10 :
					{
					theDialog.HandleClearAssociationEvent();
					break;
					}
                case 12:
                {
                    theDialog.AssignNewHTMLEditor();
                    break;
                }
                case 13:
                {
                    theDialog.AssignNewGIFEditor();
                    break;
                }
                case 14:
                {
                    theDialog.AssignNewJPEGEditor();
                    break;
                }
                case 15:
                {
                    theDialog.AssignNewViewer();
                    break;
                }
                
				// Type 11, and any value outside 1 to 15, reaches here and runs nothing.
				default :
					{
					break;
					}
					
				}
			}
		}
		

	}
