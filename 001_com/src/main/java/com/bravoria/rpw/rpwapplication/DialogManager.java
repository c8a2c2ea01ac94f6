package com.bravoria.rpw.rpwapplication;

import java.util.HashMap;

import javax.swing.JFrame;

/**
* Keeps track of currently opened dialogs.  Table keyed by an arbitrary key String.
* Methods are provided to test whether a dialog has already been raised, to retrieve
* dialog references but the DialogManager implicitly tracks the visibility of
* dialogs and removes them from its mapping should they be closed.
*/

 
public abstract class DialogManager extends RPWDialog
	{
	/**
	 * Static, so it is shared by every instance. Values are cast to RPWDialog when checked, so
	 * only RPWDialog objects should be mapped.
	 */
	private static HashMap dialogMapping = new HashMap();
	
	
	public DialogManager()
		{
		
		}
		
	
	public static void addMapping(String key, Object window)
		{
		dialogMapping.put(key, window);
		}
		
		
	private static void removeMapping(String key)
		{
		dialogMapping.remove(key);
		}
		
		
	private static void removeMapping(Object obj)
		{
		dialogMapping.remove(obj);
		}
		
		
	/**
	 * A mapped dialog whose frame is visible is brought to front and gives true. A mapped but
	 * hidden dialog is dropped so its key can be reused. An unmapped key gives false.
	 */
	public static boolean isActive(String key)
		{
		if (dialogMapping.containsKey(key))
			{
			boolean result = checkVisibility(key);
			
			if (result)
				{
				bringToFront(key);
				return true;
				}
				
			else
				{
				removeMapping(key);
				return false;
				}
			}
		
	return false;
	}
	
	
	/**
	 * Returns null for an unknown key and does not check visibility.
	 */
	public static Object getDialogReference(String key)
		{
		return dialogMapping.get(key);
		}
	
	
	private static boolean checkVisibility(String key)
		{
		RPWDialog theCurrentDialog = (RPWDialog) dialogMapping.get(key);
		
		JFrame theFrame = theCurrentDialog.getEnclosingFrame();
		
		
		if(theFrame.isVisible())
			return true;
		
		return false;
		}
		
		
	private static void bringToFront(String key)
		{
		RPWDialog theCurrentDialog = (RPWDialog) dialogMapping.get(key);
		JFrame theFrame = theCurrentDialog.getEnclosingFrame();
		theFrame.toFront();
		}
	}
