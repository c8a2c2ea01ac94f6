package com.bravoria.rpw.rpwapplication_swt;

import java.util.HashMap;

import org.eclipse.swt.widgets.Shell;

/** This class is used to allow only one instance of all dialogs in RPW. */
public class DialogManager{

  /**
   * Single shared instance created in the static block; the constructor is private, so
   * getInstance() is the only way in.
   */
  private static DialogManager theManager;
  /**
   * Maps a dialog key to its open window. isActive casts every value to RPWDialog, so only
   * RPWDialog instances may be stored.
   */
  private static HashMap dialogMapping;

  static {
    dialogMapping = new HashMap();
    theManager = new DialogManager();
  }

  private DialogManager(){
  }
  public static DialogManager getInstance(){
    return theManager;
  }

  /**
   * Replaces any window already stored under the same key.
   */
  public void addMapping(String key,Object window){
    dialogMapping.put(key,window);
  }

  private void removeMapping(String key){
    dialogMapping.remove(key);
  }

  /** returns true if there is an active version of dlg type already displayed.
  */
  public boolean isActive(String key){
    // A stale entry whose shell was disposed is removed here, so a new dialog can be opened for
    // that key.
    if(dialogMapping.containsKey(key)){
      RPWDialog dlg=(RPWDialog)dialogMapping.get(key);
      Shell enclosingShell=dlg.getEnclosingFrame();
      if(enclosingShell.isDisposed()){
	removeMapping(key);
	return false;
      }
      else{
	// Bring This Dialog To Front
	bringToFront(key);
	return true;
      }
    }
    else
      return false;
  }

  private void bringToFront(String key){
    RPWDialog theCurrentDialog=(RPWDialog)dialogMapping.get(key);
    Shell theFrame=theCurrentDialog.getEnclosingFrame();
    // moveAbove(null) puts the shell on top of all its siblings.
    theFrame.moveAbove(null);
  }

}
