/*
 * Base for the application's dialogs: it owns one resizable SWT shell and runs a blocking event
 * loop for it. It centres the shell on screen and routes close requests through a veto check and a
 * cleanup hook. Subclasses add widgets to getEnclosingFrame and then call display, which returns
 * only once the shell is disposed. Hiding the shell with closeDialog leaves that loop running;
 * only dispose ends it. The handler methods at the end are empty defaults.
 */
package com.bravoria.rpw.rpwapplication_swt;

import com.bravoria.rpw.rpwapplication.ErrorLog;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public abstract class RPWDialog {

  private Shell theDialogFrame;
  private int typeOfDialog;
  private int typeOfElement;

  public abstract void cleanupOnClose();

  /**
   * Each constructor applies the same trim, minimise, maximise and resize styles and attaches a
   * FrameListener; the int variants also OR in a modality constant such as SWT.APPLICATION_MODAL.
   */
  public RPWDialog(){
    this.theDialogFrame = new Shell(SWT.DIALOG_TRIM | SWT.MIN | SWT.MAX | SWT.RESIZE );
    theDialogFrame.addShellListener(new FrameListener(this));
  }

  public RPWDialog(int modalConstant){
    this.theDialogFrame = new Shell(SWT.DIALOG_TRIM | modalConstant | SWT.MIN | SWT.MAX | SWT.RESIZE);
    theDialogFrame.addShellListener(new FrameListener(this));
  }

  public RPWDialog(Shell parent){
    this.theDialogFrame = new Shell(parent,SWT.DIALOG_TRIM | SWT.MIN | SWT.MAX | SWT.RESIZE );
    theDialogFrame.addShellListener(new FrameListener(this));
  }

  public RPWDialog(Shell parent, int modalConstant){
    this.theDialogFrame = new Shell(parent, SWT.DIALOG_TRIM | modalConstant | SWT.MIN | SWT.MAX | SWT.RESIZE);
    theDialogFrame.addShellListener(new FrameListener(this));
  }

  protected void pack(){
    // If the dialog is already visible, then this method is a no-op.
    if(theDialogFrame.isVisible()){			
      return;
    }
    theDialogFrame.pack();
  }

  protected void display(){
    // Packing comes before centring because setScreenLocation reads the shell size.
    theDialogFrame.pack();
    setScreenLocation();
    this.theDialogFrame.open();
    Display display = theDialogFrame.getDisplay();
    // Pumps events until the shell is disposed; a Throwable from any handler is caught here, so
    // the loop keeps running.
    while (!this.theDialogFrame.isDisposed()) {
      try{
	if(!display.readAndDispatch()){
	  display.sleep();
	}
      }
      catch(Throwable t){
	try{
          try{
            // Log the error into the error log.
            ByteArrayOutputStream error = new ByteArrayOutputStream();
            PrintWriter theWriter = new PrintWriter(error);
            t.printStackTrace(theWriter);
            theWriter.flush();
            String theStackTrace = error.toString();
            theWriter.close();
            error.close();
            ErrorLog theLog = new ErrorLog();
            theLog.open();
            theLog.write(theStackTrace);
            //display error only if it is not ignorable
            if(!"Widget is disposed".equalsIgnoreCase(t.getMessage())) {
              RPWAlertDlg.openError(new Shell(),
                                    "Application Error in event loop",
                                    "An error has occurred. More detailed information can be found in \n "+theLog.getErrorLogFileName());
            } 
          }
          catch(IOException ioe){
            // If the log cannot be opened or written, a generic error box is shown instead.
            RPWAlertDlg.openError(new Shell(),
                                  "Application Error in event loop",
                                  "An error has occurred.");
          }
        }
        catch(Throwable e){
          // failures while reporting the error are ignored
        }
      }
    }
  }

  protected void closeDialog(){
    // Only hides the shell; the event loop in display continues until dispose is called.
    theDialogFrame.setVisible(false);
  }

  protected void bringToFront(){
    if (!theDialogFrame.isVisible()){
      theDialogFrame.setVisible(true);
    }		
    theDialogFrame.moveAbove(null);	
  }

  /**
   * Mouse coordinates are relative to the button, so the test uses a rectangle at 0,0 with the
   * button's size; for example, an 80x25 button contains (10,5) but not (85,5).
   */
  protected boolean isOverButton(MouseEvent e){
    Button button = (Button)e.getSource() ;	
    int x_coord = e.x;
    int y_coord = e.y ;		
    Rectangle theButtonBounds = button.getBounds();
    // Let's make the bounds relative to 0,0.
    Rectangle theBounds = new Rectangle(0,0,theButtonBounds.width,theButtonBounds.height);
    if(theBounds.contains(x_coord,y_coord)) {
      return true;
    } else {
      return false;
    }
  }

  protected void dispose()  {
    theDialogFrame.dispose();
  }

  public Shell getEnclosingFrame()  {
    return this.theDialogFrame;
  }

  public void setDialogType(int type){
  }

  public void setElementType(int type){
  }

  protected static class FrameListener extends ShellAdapter{

    private final RPWDialog outerDialog;

    protected FrameListener(RPWDialog dialog){
      this.outerDialog=dialog;
    }

    public void shellClosed(ShellEvent e){
      // Setting doit to false vetoes the close and skips cleanupOnClose; otherwise cleanup runs
      // before the shell closes.
      if ( ! this.outerDialog.canWindowBeClosed()) {
        e.doit = false;
        return;
      }
      this.outerDialog.cleanupOnClose();
    }
  }

  public boolean canWindowBeClosed() {
    return true;
  }

  /**
   * Centres the shell using the AWT screen size; for example, a 400x300 shell on a 1920x1080
   * screen is placed at (760, 390).
   */
  public void setScreenLocation(){

    Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
    int height = size.height;
    int width = size.width;

    Point windowSize = this.theDialogFrame.getSize();
    int windowHeight = windowSize.y;
    int windowWidth = windowSize.x;

    this.theDialogFrame.setLocation((width-windowWidth)/2,(height-windowHeight)/2);

  }

  protected void HandleOKEvent() { }
  
  protected void HandleCancelEvent() { }
  
  protected void HandleApplyEvent() { }
  
  protected void HandleClearAssociationEvent() { }
  
  protected void closeWindow() { }
  
  protected void clearWindow() { }
  
  protected void saveAsTextFile() { }
  
  protected void clearErrorLog() { }
  
  protected void viewErrorLog() { }
  
  protected void cancelPublishing() { }
  
  protected void HandleClearEvent() { }
  
  protected void AssignNewHTMLEditor() { }
  
  protected void AssignNewGIFEditor() { }
  
  protected void AssignNewJPEGEditor() { }
  
  protected void AssignNewViewer() { }

  public boolean isFrameVisible(){
    return theDialogFrame.isVisible();
  }
}
