/*
 * Extends the JFace progress dialog with one extra button that, when pressed, disables itself and
 * sets a flag that running work can poll through isDismissed. The flag is static, so every
 * instance shares it, and each new dialog resets it to false. The button's arrow cursor is created
 * when the button bar is built and disposed in close, which also detaches it from the button
 * first.
 */
package com.bravoria.resourcemanagement.cmui;

import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class ProgressMonitorDialogWithDismiss extends ProgressMonitorDialog
{
   ProgressMonitorDialog pmDialog = null;
   /**
    * Static, so a dismissal stays visible through isDismissed until the next dialog of this class
    * is constructed.
    */
   protected static boolean dismissed = false;
   
   public static boolean isDismissed()
   {
      return dismissed;
   }

   /**
    * Dismiss button for long-running operations.
    */
   protected Button dismiss;
   protected boolean operationDismissableState = false;
   protected boolean enableDismissButton = true;
   private Cursor dismissArrowCursor;

   /**
    * Create a new ProgressMonitorDialogWithDismiss parented by the given
    * shell.
    * @param parent a shell to be used as the parent of the dialog.
    */
   public ProgressMonitorDialogWithDismiss(Shell parent)
   {
      super(parent);

      // Clears the shared flag so a dismissal from an earlier dialog does not carry over into this
      // one.
      dismissed = false;
   }
   
   /*
    * Overridden to dispose of member cursor.
    */
   public boolean close()
   {
      // The cursor is taken off a live button before it is disposed, so the widget never holds a
      // disposed cursor.
      if(dismiss != null && dismiss.isDisposed() == false)
         dismiss.setCursor( null );
      
      if(dismissArrowCursor != null )
         dismissArrowCursor.dispose();
      
      // Nulling lets createButtonsForButtonBar make a fresh cursor if the button bar is built
      // again.
      dismissArrowCursor =null;
      return super.close();
   }
   
   /* (non-Javadoc)
    * Method declared on Dialog.
    */
   protected void createButtonsForButtonBar(Composite parent)
   {
      super.createButtonsForButtonBar( parent );
      
      String name = ResourceClass.GetResourceString( "ProgressMonitorDialogWithDismiss.DISMISS_LABEL" );
      
      // Added after the superclass buttons, under the OK id and marked as the default button.
      dismiss = createButton(parent, IDialogConstants.OK_ID, name, true);
      
      if(dismissArrowCursor == null )
      {
         dismissArrowCursor = new Cursor(dismiss.getDisplay(), SWT.CURSOR_ARROW);
      }
      
      dismiss.setCursor(dismissArrowCursor);
      
      dismiss.addListener ( SWT.Selection, new Listener()
      {
         public void handleEvent(Event e )
         {
            // The listener only records the request; nothing is cancelled or closed here, so the
            // running work must check isDismissed itself.
            dismiss.setEnabled(false);
            dismissed = true;
         }
      });

      setOperationDismissButtonEnabled(true);
   }
   
   /**
    * Enable/disable the dismiss button
    */
   private void setOperationDismissButtonEnabled(boolean b)
   {
      // Requires dismiss to exist, so this may only run after the button has been created.
      operationDismissableState = b;
      dismiss.setEnabled( b ); 
   }

}
