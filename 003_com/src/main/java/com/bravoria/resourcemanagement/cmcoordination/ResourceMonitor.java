/*
 * Loops on its own thread, posting an empty task to the display's UI thread every three seconds
 * until told to stop. setStopThread(true) ends the loop once the current sleep finishes. An
 * interrupt ends it at once, and any other error ends it only when the display is null or
 * disposed.
 */
package com.bravoria.resourcemanagement.cmcoordination;

import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.clearcase.RSCMService;

import org.eclipse.swt.widgets.Display;

public class ResourceMonitor implements Runnable {
  private Display display = null;
  private RSCMService cmService = null;
  private boolean stopThread = false;

  public ResourceMonitor(Display currentDisplay, RSCMService cmService) {
    this.setDisplay(currentDisplay);
    this.setCmService(cmService);
  }

  public RSCMService getCMService() {
    return this.cmService;
  }

  public Display getDisplay() {
    return this.display;
  }

  public boolean isStopThread() {
    return stopThread;
  }

  public void run() {
    ClearCasePlugin.logTrace("ResourceMonitor thread started ...", null);
    while (!this.isStopThread()) {
      try {
          display.asyncExec(new Runnable() {
              public void run() {
            }
          });
          Thread.sleep(3000);
      } catch (InterruptedException ie) {
        // Restores the interrupt status before leaving the loop.
        Thread.currentThread().interrupt();
        break;
      } catch (Throwable th) {
        ClearCasePlugin.logError("ResourceMonitor::run: Exception occured", th);
        if (display == null || display.isDisposed()) {
          break;
        }
      }
    }
    ClearCasePlugin.logTrace("ResourceMonitor thread stopped ...", null);
  }

  private void setCmService(RSCMService newCmService) {
    this.cmService = newCmService;
  }

  private void setDisplay(Display newDisplay) {
    this.display = newDisplay;
  }

  public void setStopThread(boolean newStopThread) {
    this.stopThread = newStopThread;
  }
}
