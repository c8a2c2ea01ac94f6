/*
 * Keeps a single message log window whose entries live in a static list model, so messages added
 * through the add methods accumulate whether or not the window is showing. Each entry is stored as
 * a string with an INFORMATION#, WARNING# or ERROR# prefix and drawn by MessageCellRenderer. The
 * constructor builds the content of RPWDialog's enclosing frame: a scrolling list above a row of
 * Close, Clear and Save As buttons, each wired to mouse and key handlers by a code. Save As writes
 * every entry, prefix included, one per line to a file the user picks.
 */
package com.bravoria.rpw.rpwapplication;

import com.bravoria.rpw.environment.EnvironmentException;
import com.bravoria.rpw.environment.RegistryService;
import com.bravoria.rpw.environment.StringConstants;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;

import javax.swing.BoundedRangeModel;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

public class InformationLog extends RPWDialog
	{
		/**
		 * This must stay declared above theInfoLog, because static fields initialize in textual
		 * order and the constructor's JList reads this model.
		 */
		private static DefaultListModel theListModel = new DefaultListModel();

		private JList messageList = new JList(theListModel);
  		private JScrollPane sp = new JScrollPane(messageList);
      private JScrollBar bar = sp.getVerticalScrollBar();
			private BoundedRangeModel bar_model = bar.getModel();

      private JPanel panel = new JPanel();
      JButton closeButton = new JButton(Translations.getString("RPWAPPLICATION_4")); //$NON-NLS-1$
      private JButton clearButton = new JButton(Translations.getString("RPWAPPLICATION_5")); //$NON-NLS-1$
      private JButton saveAsButton = new JButton(Translations.getString("RPWAPPLICATION_6")); //$NON-NLS-1$

      private ButtonHandler closeListener  = new ButtonHandler(4, this);
      private ButtonHandler clearListener  = new ButtonHandler(5,this);
      private ButtonHandler saveAsListener = new ButtonHandler(6,this);

      /**
       * KeyHandler maps codes 4, 5 and 6 to closeWindow, clearWindow and saveAsTextFile, so Enter
       * on each button runs that button's action.
       */
      private KeyHandler closeKeyListener  = new KeyHandler(4, this);
      private KeyHandler clearKeyListener  = new KeyHandler(5,this);
      private KeyHandler saveAsKeyListener = new KeyHandler(6,this);

      // this is a singleton
      private static InformationLog theInfoLog = new InformationLog();

      private InformationLog()
        {
    	  JFrame theFrame = getEnclosingFrame();
          IconManager theIconManager = IconManager.getInstance();
          // The frame icon is set only when the bundle resolves the key to an existing file;
          // otherwise the frame keeps its default icon.
          String iconFileName = theIconManager.getIconName(IconImageMap.messageIconKey);
          if (iconFileName != null)
            {
              theFrame.setIconImage(Toolkit.getDefaultToolkit().getImage(iconFileName));
            }

          theFrame.getContentPane().setLayout(new BoxLayout(theFrame.getContentPane(), BoxLayout.Y_AXIS));
          theFrame.getContentPane().add(sp);
          messageList.setCellRenderer(new MessageCellRenderer());

    		  panel.setLayout(new BoxLayout(panel,BoxLayout.X_AXIS));
          panel.add(closeButton);
    		  panel.add(Box.createRigidArea(new Dimension(5, 5)));
		      panel.add(clearButton);
    		  panel.add(Box.createRigidArea(new Dimension(5, 5)));
          panel.add(saveAsButton);

          /* set button size */
          Dimension dim = new Dimension(75, 25);
          closeButton.setPreferredSize(dim);
          closeButton.setMaximumSize(dim);
          clearButton.setPreferredSize(dim);
          clearButton.setMaximumSize(dim);
          saveAsButton.setPreferredSize(dim);
          saveAsButton.setMaximumSize(dim);

          /* add button listeners */
          closeButton.addMouseListener(closeListener);
          clearButton.addMouseListener(clearListener);
          saveAsButton.addMouseListener(saveAsListener);

          /* add KEY listeners for buttons */
		      closeButton.addKeyListener(closeKeyListener);
		      clearButton.addKeyListener(clearKeyListener);
          saveAsButton.addKeyListener(saveAsKeyListener);

          theFrame.addWindowListener(new WindowAdapter()
            {
              // Focusing Close on activation lets Enter close the window at once through
              // closeKeyListener.
              public void windowActivated(WindowEvent e) { closeButton.requestFocus();}
            }
          );



          theFrame.getContentPane().add(panel);
          sp.setSize(calculateFrameWidth(),calculateFrameHeight());
          // The window is half the screen width and a third of its height; a 1920 by 1080 screen
          // gives 960 by 360.
          theFrame.setSize(calculateFrameWidth(),calculateFrameHeight());
        }

  		/**
  		 * This is empty, so the static model keeps its messages; only clearWindow empties it.
  		 */
  		public void cleanupOnClose()
  		{
  		}

      public void setTitle(String title)
        {
    	  JFrame theFrame = getEnclosingFrame();
          theFrame.setTitle(title);
        }

      public static InformationLog getInstance()
        {
          return theInfoLog;
        }

      public void closeWindow()
        {
         closeDialog();
        }

      public void clearWindow()
        {
          theListModel.clear();
        }

      public void saveAsTextFile()
        {
          Enumeration messages = theListModel.elements();
          StringBuffer fullMessage = new StringBuffer();

          String path      = null;
          File startFile   = null;

          RPWFileChooserDlg chooseFile = new RPWFileChooserDlg(2, new JFrame());

          RegistryService theService = RegistryService.getInstance();
          try
            {
              // If the install directory cannot be read, path stays null, and String.valueOf turns
              // it into the text "null" at the front of the default path.
              path=theService.getInstallDirectory();
            }
          catch(EnvironmentException e) {  }

          long currentTime = System.currentTimeMillis();
          // The proposed name is made unique by the current time; at 12345 ms the file part is
          // informationLog_12345.txt, under the install directory's default log path.
          String defaultPath = new StringBuffer(String.valueOf(path)).append(StringConstants.defaultLogPath).append("informationLog").append("_").append(currentTime).append(".txt").toString(); //$NON-NLS-1$

          startFile=new File(defaultPath);
          chooseFile.setSelectedFile(startFile);
          boolean result = chooseFile.display(Translations.getString("RPWAPPLICATION_7"),1);

          // Nothing is written unless display returns true.
          if(result)
            {
              String fileName = chooseFile.getLibraryPath();

              // Each entry keeps its type prefix and ends with the platform line separator, so the
              // file holds one message per line.
              while (messages.hasMoreElements())
                {
                  fullMessage.append(messages.nextElement());
                  fullMessage.append(System.getProperty("line.separator")); //$NON-NLS-1$
                }
              try
                {
                  WriteFile(fullMessage.toString(),fileName);
                }
              catch (IOException ioe)
                {
                  // A write failure is reported in an error dialog with the exception text
                  // appended, not rethrown.
                  RPWAlertDlg.showErrorMessage(new JFrame(), new StringBuffer(String.valueOf(Translations.getString("RPWAPPLICATION_8"))).append(ioe.getMessage()).toString(), Translations.getString("RPWAPPLICATION_9")); //$NON-NLS-1$
                }
            }
        }

     /**
      * FileWriter replaces any existing file at that path rather than appending to it.
      */
     public void WriteFile (String message, String fileName) throws IOException
        {
          File file = new File(fileName);
          FileWriter fw = new FileWriter(file);
          fw.write (message);
          fw.close();
        }

      private int calculateFrameHeight()
        {
          Toolkit tk = Toolkit.getDefaultToolkit();
          Dimension screenSize = tk.getScreenSize();
          int frameHeight = screenSize.height / 3;
          return frameHeight;
        }

      private int calculateFrameWidth()
        {
          Toolkit tk = Toolkit.getDefaultToolkit();
          Dimension screenSize = tk.getScreenSize();
          int frameWidth = screenSize.width / 2;
          return frameWidth;
        }

      public void addInformationMessage(String theMessage)
        {
          // The text before '#' marks the entry's type, and this same tagged string is what
          // saveAsTextFile writes.
          theListModel.addElement(new StringBuffer("INFORMATION#").append(theMessage).toString());
        }

      public void addWarningMessage(String theMessage)
        {
          theListModel.addElement(new StringBuffer("WARNING#").append(theMessage).toString());
        }

      public void addErrorMessage(String theMessage)
        {
          theListModel.addElement(new StringBuffer("ERROR#").append(theMessage).toString());
        }

      public void showDialog()
        {
    	  JFrame theFrame = getEnclosingFrame();
          // An already visible window is raised instead of displayed again.
          if (theFrame.isVisible())
            theFrame.toFront();
          else
            {
              display();
            }
        }
   }
