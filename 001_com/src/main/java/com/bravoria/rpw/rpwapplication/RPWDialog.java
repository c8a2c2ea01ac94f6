package com.bravoria.rpw.rpwapplication;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * The base of the Swing windows of the tools. It wraps a frame, shows it centered on the
 * screen and calls <code>cleanupOnClose</code> when the user closes the window. The
 * <code>ButtonHandler</code> and <code>KeyHandler</code> of the buttons call the hooks
 * below, which a dialog overrides for the buttons it has.
 */
public abstract class RPWDialog
{
	private JFrame theDialogFrame;

	/**
	 * Called when the user closes the window.
	 */
	public abstract void cleanupOnClose();

	public RPWDialog()
	{
		theDialogFrame = new JFrame();
		// The listener only calls cleanupOnClose. A JFrame's default close operation still hides
		// the window.
		theDialogFrame.addWindowListener(new FrameListener(this));
	}

	public JFrame getEnclosingFrame()
	{
		return theDialogFrame;
	}

	protected void pack()
	{
		// If the dialog is already visible, then this method is a no-op.
		if (theDialogFrame.isVisible())
		{
			return;
		}
		theDialogFrame.pack();
	}

	/**
	 * Shows the window centered on the screen, with the size it was given.
	 */
	protected void display()
	{
		// The location is computed from the current size, so pack or setSize must come before
		// display.
		setScreenLocation();
		theDialogFrame.setVisible(true);
		theDialogFrame.toFront();
	}

	protected void closeDialog()
	{
		theDialogFrame.setVisible(false);
	}

	public void setDialogType(int type)
	{
	}

	private void setScreenLocation()
	{
		Dimension theScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension theWindowSize = theDialogFrame.getSize();
		// A 1280x1024 screen and a 400x300 window give 440,362. A window larger than the screen
		// gets negative coordinates.
		theDialogFrame.setLocation((theScreenSize.width - theWindowSize.width) / 2,
		                           (theScreenSize.height - theWindowSize.height) / 2);
	}

	/**
	 * These hooks do nothing unless a dialog overrides them.
	 */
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

	protected void AssignNewHTMLEditor() { }

	protected void AssignNewGIFEditor() { }

	protected void AssignNewJPEGEditor() { }

	protected void AssignNewViewer() { }

	private static class FrameListener extends WindowAdapter
	{
		private final RPWDialog outerDialog;

		FrameListener(RPWDialog dialog)
		{
			outerDialog = dialog;
		}

		public void windowClosing(WindowEvent e)
		{
			outerDialog.cleanupOnClose();
		}
	}
}
