/*
 * Turns the Enter key into a dialog action. Each instance holds a numeric code chosen by its
 * creator and the dialog it acts on. On key release it dispatches to the matching RPWDialog
 * method, so one class can serve the buttons of different dialogs.
 */
package com.bravoria.rpw.rpwapplication;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class KeyHandler extends KeyAdapter
	{
		private int buttonType;
		private RPWDialog theDialog;

		public KeyHandler(int type, RPWDialog theInputDialog)
	    { buttonType = type; theDialog=theInputDialog;}

		public void keyReleased(KeyEvent e)
  		{
  			// Enter on a button triggers that button's action
  			if (e.getKeyCode() == KeyEvent.VK_ENTER)
  			{
  				// Codes 1 to 3 are OK, Cancel and Apply, and 4 to 6 are the log window's close,
  				// clear and save. Code 11, and any value below 1 or above 15, matches no case and
  				// does nothing, since there is no default.
  				switch (buttonType)
  				{
  					case 1:
  					{
  						theDialog.HandleOKEvent();
  						break;
  					}
  					case 2:
  					{
  						theDialog.HandleCancelEvent();
  						break;
  					}
  					case 3:
  					{
  						theDialog.HandleApplyEvent();
  						break;
  					}
                    case 4:
                    {
                      theDialog.closeWindow();
                      break;
                    }
                    case 5:
                    {
                      theDialog.clearWindow();
                      break;
                    }
                    case 6:
                    {
                      theDialog.saveAsTextFile();
                      break;
                    }
                    case 7:
                    	theDialog.clearErrorLog();
                    	break;
                    case 8:
                        theDialog.viewErrorLog();
                        break;
                    case 9:
                        theDialog.cancelPublishing();
                        break;
                    case 10:
                        theDialog.HandleClearAssociationEvent();
                        break;

                    // Codes 12 to 15 each assign a new editor or viewer through the dialog.
                    case 12:
                        theDialog.AssignNewHTMLEditor();
                        break;

                    case 13:
                        theDialog.AssignNewGIFEditor();
                        break;

                    case 14:
                        theDialog.AssignNewJPEGEditor();
                        break;

                    case 15:
                        theDialog.AssignNewViewer();
                        break;
  				} // end of case
  			}   // end of if
  		}  // end of key released

	} // end of class
