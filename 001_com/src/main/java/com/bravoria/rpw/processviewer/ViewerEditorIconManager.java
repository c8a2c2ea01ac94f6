/*
 * Adds a fallback search to IconManager. getIcon first asks the superclass; if that yields null or
 * an icon whose width is -1, which ImageIcon reports when loading failed, it tries pPath under
 * each PathMap directory in iteration order. The search stops at the first icon that loads.
 * Exceptions are swallowed, and the icon obtained so far is returned, possibly null or unloaded.
 */
package com.bravoria.rpw.processviewer;

import com.bravoria.rpw.filelibrary.PathMap;
import com.bravoria.rpw.processview.IconManager;

import java.io.File;
import java.util.Iterator;

import javax.swing.ImageIcon;

public class ViewerEditorIconManager extends IconManager {

	protected PathMap thePathMap;
  
	public ViewerEditorIconManager(String pBaseDirectory) {
		super(pBaseDirectory);
	}

	public ViewerEditorIconManager(String pBaseDirectory, String pParentDirectory) {
		super(pBaseDirectory, pParentDirectory);
	}
  
	public ViewerEditorIconManager(String pBaseDirectory, String pParentDirectory, PathMap pPathMap) {
		super(pBaseDirectory, pParentDirectory);
		thePathMap = pPathMap;
	}
  
  public void setPathMap(PathMap pPathMap) {
    thePathMap = pPathMap;
  }

  public ImageIcon getIcon(String pPath) {
		ImageIcon theIcon = null;
		try {
      theIcon = super.getIcon(pPath);
      if((null != theIcon) && (-1 != theIcon.getIconWidth())) {
        return theIcon;
      }
      theIcon = getIconFromPathMap(pPath);
		} catch (Exception e) {
		}
		return theIcon;
	}

	protected ImageIcon getIconFromPathMap(String pPath) {

		// With no PathMap set, which is the case after the first two constructors, this throws
		// inside getIcon's try block, so the superclass result is returned.
		Iterator directoryList = thePathMap.getIterator();
    ImageIcon theIcon = null;
			
		while(directoryList.hasNext()) {
			String directory = (String)directoryList.next();
      String finalPath = null;
			// Adds a separator only when neither side already has one, e.g. "icons" and "a.gif"
			// give "icons/a.gif" where the separator is "/".
			if(!directory.endsWith(File.separator) && !pPath.startsWith(File.separator)) {
				finalPath = directory + File.separator + pPath;
			} else {
				finalPath = directory + pPath;
			}
    
    	theIcon = super.getIcon(finalPath);
      if((null != theIcon) && (-1 != theIcon.getIconWidth())) {
        break;
      }
		}    
		// If no directory yields a loaded icon, the last attempt is returned.
		return theIcon;
	}

}
