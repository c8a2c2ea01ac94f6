/*
 * Keeps a workbench action's check mark in step with whether the CM service reports ClearCase
 * mode, and keeps the action enabled. The first selectionChanged call stores the action and this
 * delegate, the latter in a static field. updateDelegateAction uses that static field to resync
 * the check mark from outside, without an action in hand. run asks the service to connect, then
 * resyncs the check mark from the resulting mode, logging before and after.
 */
package com.bravoria.resourcemanagement.cmui;

import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.clearcase.RSCMService;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

public class StartCommandDelegate implements IWorkbenchWindowActionDelegate
{

   private IWorkbenchWindow window = null;
   /**
    * Set only by the first selectionChanged call; until then getDelegate returns null and
    * updateDelegateAction does nothing.
    */
   private static StartCommandDelegate delegate = null;
   protected IAction cmAction = null;
   protected boolean isInitialized = false;

   public void dispose() {}

   public void init(IWorkbenchWindow theWindow)
   {
      window = theWindow;
   }

   public static StartCommandDelegate getDelegate()
   {
      return delegate;
   }

   public void enableAction(boolean enable)
   {
      // The argument is ignored: the action is only ever switched on, never off.
      if(cmAction != null && cmAction.isEnabled() == false)
      {
         cmAction.setEnabled(true);
      }
   }

   public static void updateDelegateAction()
   {
      if(delegate == null)
      {
         return;
      }
      // The cast throws ClassCastException if the service is not an RSCMService.
      RSCMService cmService = (RSCMService) ClearCasePlugin.getCMService();
      if(delegate.cmAction != null)
      {
         if(cmService.isClearCaseMode())
         {
            if(delegate.cmAction.isChecked() != true)
            {
               delegate.cmAction.setChecked(true);
            }
         }
         else
         {
            if(delegate.cmAction.isChecked() == true)
            {
               delegate.cmAction.setChecked(false);
            }
         }
      }

      // Called even when cmAction is null, in which case enableAction does nothing.
      delegate.enableAction(true);
   }

   public void selectionChanged(IAction action, ISelection selection)
   {
      RSCMService cmService = (RSCMService) ClearCasePlugin.getCMService();
      // The first call only stores references and does not touch the check mark; syncing happens
      // on later calls or through updateDelegateAction.
      if(isInitialized == false)
      { // First call: remember the action and this delegate
         cmAction = action;
         delegate = this;
         isInitialized = true;
      }
      else if(cmService.isClearCaseMode() == false)
      {
         if(action.isChecked() == true)
         {
            action.setChecked(false);
         }
      }
      else if(cmService.isClearCaseMode() && action.isChecked() == false)
      {
         action.setChecked(true);
      }

      // Runs on every call, the first one included.
      if(action.isEnabled() == false)
      {
         action.setEnabled(true);
      }
   }

   /**
    * @see IWorkbenchWindowActionDelegate#run
    */
   public void run(IAction action)
   {
      // prompt user to start CC if necessary
      ClearCasePlugin.logTrace("=======ACTION started: " + action.getToolTipText(), null); //$NON-NLS-1$
      // The mode is read after this connect attempt, so the check mark reflects its outcome.
      ClearCasePlugin.getCMService().connectToClearCase(false);
      RSCMService cmService = (RSCMService) ClearCasePlugin.getCMService();
      if(cmService.isClearCaseMode() == false)
      {
         if(action.isChecked() == true)
         {
            action.setChecked(false);
         }
      }
      else if(cmService.isClearCaseMode() && action.isChecked() == false)
      {
         action.setChecked(true);
      }
      ClearCasePlugin.logTrace("=======ACTION ended: " + action.getToolTipText() + "\n\n", null);
   }

}
