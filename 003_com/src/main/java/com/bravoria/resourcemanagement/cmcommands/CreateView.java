/*
 * Asks an ICMClearCase receiver to create a view. It ignores the unit cache passed to execute and
 * queryStatus.
 */
package com.bravoria.resourcemanagement.cmcommands;

import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmscc.ICMClearCase;
import com.bravoria.resourcemanagement.cmutil.UnitStatusCache;

/**
 * 
 * This command is used to create a view.
 */
public class CreateView extends Command {
  /**
   * Only setCommandReceiver assigns this field. execute dereferences it, so it must be set before
   * execute is called.
   */
  private ICMClearCase  m_receiver = null;
  
  public CreateView( ICMClearCase aProvider, int aGroup ) {
    super( aGroup, aProvider );
    
    setImageFile("cc_createview");
    m_menuText = new String( ResourceClass.GetResourceString("IDS_CREATEVIEW_MNU"));
    m_buttonText = new String( ResourceClass.GetResourceString("IDS_CREATEVIEW_BTN"));
    m_promptText = new String( ResourceClass.GetResourceString("IDS_CREATEVIEW_PROMPT"));
  }
  
  public void execute( UnitStatusCache models ) {
    m_receiver.createView();
  }

  public int queryStatus( UnitStatusCache models )
  {
      // Gives the same value for any cache, null included, without looking at the units.
      int status = 4;
      return status;

  }
  
  public void setCommandReceiver(ICMCommandReceiver receiver) {
    m_receiver = (ICMClearCase)receiver;
  }
  
  public ICMCommandReceiver getCommandReceiver() {
    return m_receiver;
  }
  public String getOp(){
  	// Callers that match on the operation name must use this exact spelling.
  	return "CreatView";
  }
}
