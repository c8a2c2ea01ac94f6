package com.bravoria.rpw.rpwapplication;

import com.bravoria.rpw.environment.EnvironmentException;
import com.bravoria.rpw.environment.RegistryService;
import com.bravoria.rpw.environment.StringConstants;
import com.bravoria.rpw.utilities.MessageListModel;
import com.bravoria.rpw.utilities.Notification;
import com.bravoria.rpw.utilities.RPWProgressMonitor;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.swing.BoundedRangeModel;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * The MessageDialog presents a simple Dialog-Box like interface listing the information, warning and
 * error messages of the message list.  A separate thread monitors progress, and the dialog includes the 
 * traditional Close button.
 * 
 *
 */
public class MessageDialog
extends RPWDialog
{


    //internal use only	
    private static class AppendingTextPane
	     extends JTextPane
	  {
	  	/**
	  	 * Loaded lazily by getImageIcon, once per pane, on the first message carrying each tag.
	  	 */
	  	private ImageIcon infoIconFile;
		private ImageIcon warningIconFile;
		private ImageIcon errorIconFile;
		LimitedStyledDocument lsd;
		/**
		 * Back reference used by clear to reset the dialog's presentation index.
		 */
		private final MessageDialog messageDialog;
		
	  	// self-contained class	
	    public AppendingTextPane(MessageDialog dialog) 
	    {	
	    	messageDialog = dialog;
	    	infoIconFile = null;
			warningIconFile = null;
			errorIconFile = null;
			// Inserts go through LimitedStyledDocument, which forwards them to
			// DefaultStyledDocument unchanged.
			lsd = new LimitedStyledDocument(dialog);
			setStyledDocument(lsd);
	    }
	    
	    public void appendText( String text) 
	    {
	    			    	
	    	try
			{
	    		// The pane is editable only while it is being changed. insertIcon goes through
	    		// replaceSelection, which does nothing on a non-editable JTextPane.
	    		setEditable(true);
		    	// Moving the caret to the end makes the icon follow the existing text.
		    	setCaretPosition(lsd.getLength());
				// getImageIcon and getAttributeSet call nextToken outside their try blocks. Empty
				// text therefore throws NoSuchElementException, which the catch below does not
				// handle.
				ImageIcon icon = getImageIcon(text);
				if(icon != null)
				{
					insertIcon(icon);
					// The icon occupies one character, so the caret is moved past it before the
					// text is added.
					setCaretPosition(lsd.getLength());
				}
				
				String message = getMessage(text);
				
				SimpleAttributeSet[] attrs = getAttributeSet(text);
				// An unrecognized tag yields null and falls back to defaultColor.
				if(attrs != null)
				{
					// Each message ends with the platform line separator, so every message starts
					// on its own line.
					lsd.insertString(lsd.getLength(), new StringBuffer(String.valueOf(message)).append(System.getProperty("line.separator")).toString(), attrs[0]);
				}
				else
				{
					attrs = new SimpleAttributeSet[1];
				 	attrs[0] = new SimpleAttributeSet();
				 	StyleConstants.setForeground(attrs[0], MessageDialog.defaultColor);
				 	lsd.insertString(lsd.getLength(), new StringBuffer(String.valueOf(message)).append(System.getProperty("line.separator")).toString(), attrs[0]);
				}

				 // Scrolls so the newest line is visible. modelToView can return null before the
				 // pane has been laid out.
				 Rectangle rectangle= modelToView( lsd.getLength() );
				 if ( rectangle != null ) 
				 {
				 	scrollRectToVisible( rectangle );
				 }
				 // Reached only on success; a BadLocationException leaves the pane editable.
				 setEditable(false);
			}
			catch (BadLocationException exception)
			{
				// do nothing
			}
	    }
	    
	    public SimpleAttributeSet[] getAttributeSet(String text)
	    {
	    	StringTokenizer st = new StringTokenizer(text, "#", false);
		  	String tag = st.nextToken();
		  	SimpleAttributeSet[] theSet = new SimpleAttributeSet[1];
		  	try
		  	{
				if (tag.equals("INFORMATION"))
				{
					theSet[0] = new SimpleAttributeSet();
				    StyleConstants.setForeground(theSet[0], MessageDialog.infoColor);
				    return (theSet);
				}
				
				if (tag.equals("WARNING"))
				{
					theSet[0] = new SimpleAttributeSet();
				    StyleConstants.setForeground(theSet[0], MessageDialog.warningColor);
				    return (theSet);
				} 
				
				if (tag.equals("ERROR"))
				{
					theSet[0] = new SimpleAttributeSet();
				    StyleConstants.setForeground(theSet[0], MessageDialog.errorColor);
				    return (theSet);
				}	
		  	}
		  	catch (Exception exception)
		  	{
		  		// do nothing
		  	}
		  	// Null means the tag is not INFORMATION, WARNING or ERROR.
		  	return null;
	   	
	    }
	    
	    public void clear()
	    {
	    	setEditable(true);
	    	setCaretPosition(0);
			// Selects from the start to the end, so the replaceSelection below empties the whole
			// document.
			moveCaretPosition(lsd.getLength());
			replaceSelection("");
			setCaretPosition(0);
			// Reset to 0 so that the next refresh presents the model again from its first entry.
			messageDialog.lastPresentedListItem = 0;
			setEditable(false);
	    }
	    
	    private ImageIcon getImageIcon(String text)
	    {	  	
		  	
		  	StringTokenizer st = new StringTokenizer(text, "#", false);
		  	String tag = st.nextToken();
		  	try
		  	{
				if (tag.equals("INFORMATION"))
				{
					if(infoIconFile == null) 
						infoIconFile = new ImageIcon(Toolkit.getDefaultToolkit().getImage(MessageDialog.infoIcon));
					return infoIconFile;
				}
				
				if (tag.equals("WARNING"))
				{
					if(warningIconFile == null) 
						warningIconFile = new ImageIcon(Toolkit.getDefaultToolkit().getImage(MessageDialog.warningIcon));
					return warningIconFile;
				} 
				
				if (tag.equals("ERROR"))
				{
					if(errorIconFile == null) 
						errorIconFile = new ImageIcon(Toolkit.getDefaultToolkit().getImage(MessageDialog.errorIcon));
					return errorIconFile;
				}	
		  	}
		  	catch (Exception exception)
		  	{
		  		// do nothing
		  	}
		  	return null;
		}
	    	
	  	private String getMessage(String text)
	  	{
	  		int index = text.indexOf("#");
			if (index == -1)
				return Translations.getString("");
			// Keeps everything after the first '#', including any later '#': "ERROR#a#b" gives
			// "a#b".
			String message = text.substring(index+1);
			return (message);
	  	}
	  	
	}
	
	private static class LimitedStyledDocument
  		extends DefaultStyledDocument
	 	{
  			/*
  			__________________________________________________________________________
  			
  				properties
			*/
			
  			private final MessageDialog messageDialog;
			
  			/*
  			__________________________________________________________________________
  			
  				public
  				
			*/

  					
			public LimitedStyledDocument(MessageDialog dialog){messageDialog = dialog;}

			public void insertString(int offs, String str, AttributeSet a)
			throws BadLocationException
			{
		        super.insertString(offs, str, a);
			} // … insertString
			
	 	} // … class LimitedStyledDocument
	

	/**
	 * Static fields are initialized in textual order, and theDialog is built from fields declared
	 * above it. Icon names, colors and labels declared below theDialog would still be null inside
	 * the constructor.
	 */
	private static IconManager theIconManager = IconManager.getInstance();
	
    private static String infoIcon = theIconManager.getIconName("InformationIcon");
    private static String warningIcon = theIconManager.getIconName("WarningIcon");
    private static String errorIcon = theIconManager.getIconName("ErrorIcon");
	
    private static Color infoColor = Color.black;
	private static Color warningColor = Color.blue;
	private static Color errorColor = Color.red;	
	private static Color defaultColor = Color.blue;		// color to be used if none specified

	private int typeOfDialog; // For quick reset in setDialogType( ) calls
     
	/**
	 * Valid button actions
	 */
	private static final String closeLabel = (Translations.getString("RPWAPPLICATION_12"));
    private static final String clearLabel = (Translations.getString("RPWAPPLICATION_13"));
    private static final String saveAsLabel = (Translations.getString("RPWAPPLICATION_14"));
    private static final String clearErrorLogLabel = (Translations.getString("RPWAPPLICATION_16"));
    private static final String viewErrorLogLabel = (Translations.getString("RPWAPPLICATION_17"));

// 	properties
	      
	MessageListModel outputMessages;
	private AppendingTextPane textPane = new AppendingTextPane ( this );
	/**
	 * Invariant: messages at indexes below this value have already been appended to the text pane.
	 */
	private int lastPresentedListItem = 0; // index of the next message to present; 0 means none presented yet.

	/**
	 * Our Components, including the scrolling list, button panel, and buttons….
	 */
    private JScrollPane sp;		
	private JScrollBar bar;		
	private BoundedRangeModel bar_model;  // helps maintain scroll bar state
    private JPanel buttonPanel = new JPanel();
    JButton closeButton = new JButton( closeLabel );	
    private JButton clearButton = new JButton( clearLabel );
    private JButton saveAsButton= new JButton( saveAsLabel );
    private JButton clearErrorButton = new JButton( clearErrorLogLabel );
    private JButton viewErrorButton = new JButton( viewErrorLogLabel );
        
	/**
	 * Progress monitoring traits include the progress thread and the various monitors 
	 */
	private static RPWProgressMonitor theElementCountMonitor;
	private static RPWProgressMonitor theFileCountMonitor;
	private static Notification theNotification;
	private ProgressUpdateThread progressUpdateThread;

	/**
     * filters associated with the message list
     */

    private messageFilterListener         theFilterListener = new messageFilterListener();

	/**
	 * Maintenance (special) methods include creation
	 */
	private static MessageDialog theDialog = new MessageDialog();

	/**
	 * Mouse and key handlers for the buttons
	 */
	private ButtonHandler closeListener = new ButtonHandler(4, this);
	/**
	 * Each button uses the same code for its mouse handler and its key handler, so a click and a
	 * key press run the same action.
	 */
	private ButtonHandler clearListener = new ButtonHandler(5, this);
	private ButtonHandler saveListener = new ButtonHandler(6, this);
	private ButtonHandler cancelListener = new ButtonHandler(9, this);
	private ButtonHandler clearLogListener = new ButtonHandler(7, this);
	private ButtonHandler viewLogListener = new ButtonHandler(8, this);
	private KeyHandler closeKeyListener = new KeyHandler(4, this);
	private KeyHandler clearKeyListener = new KeyHandler(5, this);
	private KeyHandler saveKeyListener = new KeyHandler(6, this);
	private KeyHandler cancelKeyListener = new KeyHandler(9, this);
	private KeyHandler clearLogKeyListener = new KeyHandler(7, this);
	private KeyHandler viewLogKeyListener = new KeyHandler(8, this);
	   
	/**
	 * Currently, the only means of creation for the MessageDialog is the static creator, meant to give us access 
	 * to a singleton version of the dialog. 
	 */
	private MessageDialog() 
	{
		super();
		JFrame theFrame = getEnclosingFrame();
		
		// These are static but assigned here; the private constructor is called only for
		// theDialog, so each is created once.
		theElementCountMonitor = new RPWProgressMonitor();
		theFileCountMonitor = new RPWProgressMonitor();
		theNotification = new Notification();	// instantiate the notification for the current publication
	
		outputMessages = MessageListModel.getHandle();	// the actual message list which drives the book
	
		Container theContentContainer = theFrame.getContentPane();

		typeOfDialog = 12;	// Default type of dialog displayed.
		setDialogType( typeOfDialog );
       
		Dimension dim = new Dimension(70, 18);	  // default button size
		
		final String iconFileName = theIconManager.getIconName("MessageIcon");
		if (iconFileName != null) theFrame.setIconImage(Toolkit.getDefaultToolkit().getImage(iconFileName));
		
        /**
		 * Initialize the Components….
		 */
		
        sp = new JScrollPane(textPane);
        bar = sp.getVerticalScrollBar();       
        bar_model = bar.getModel();
         
		theContentContainer.setLayout(new BoxLayout(theContentContainer, BoxLayout.Y_AXIS));

		// Every kind of model change triggers a refresh. A refresh appends only entries at or
		// after lastPresentedListItem.
		outputMessages.addListDataListener(new ListDataListener() 
			{
			  public void contentsChanged(ListDataEvent e) { refreshMessageList(); }
			  public void intervalRemoved(ListDataEvent e) { refreshMessageList(); }
			  public void intervalAdded(ListDataEvent e)   { refreshMessageList(); }
			});
			
	    // Initialize the Button Panel
 		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
 		buttonPanel.add(closeButton);
 		closeButton.setToolTipText("Close");
 		buttonPanel.add(Box.createRigidArea(new Dimension(5, 5)));
 		buttonPanel.add(clearButton);
 		clearButton.setToolTipText("Clear");
 		buttonPanel.add(Box.createRigidArea(new Dimension(5, 5)));
 		buttonPanel.add(saveAsButton);
 		saveAsButton.setToolTipText("Save As");
 		buttonPanel.add(Box.createRigidArea(new Dimension(5, 5)));
 		buttonPanel.add(Box.createRigidArea(new Dimension(5, 5)));
 		buttonPanel.add(clearErrorButton);
 		clearErrorButton.setToolTipText("Clear Error Log");
 		buttonPanel.add(Box.createRigidArea(new Dimension(5, 5)));
 		buttonPanel.add(viewErrorButton);
 		viewErrorButton.setToolTipText("View Error Log");
		
 		dim = new Dimension(105, 25); // Size is consistent for buttons
 		closeButton.setPreferredSize(dim);
 		closeButton.setMaximumSize(dim);
 		clearButton.setPreferredSize(dim);
 		clearButton.setMaximumSize(dim);
 		saveAsButton.setPreferredSize(dim);
 		saveAsButton.setMaximumSize(dim);
		clearErrorButton.setPreferredSize(dim);
 		clearErrorButton.setMaximumSize(dim);
		viewErrorButton.setPreferredSize(dim);
 		viewErrorButton.setMaximumSize(dim);

		//Buttons handlers; register each handler with each button.

		closeButton.addMouseListener( closeListener );
 		clearButton.addMouseListener( clearListener );
  		saveAsButton.addMouseListener( saveListener );
  		clearErrorButton.addMouseListener(clearLogListener );
  		viewErrorButton.addMouseListener(viewLogListener );
		closeButton.addKeyListener( closeKeyListener );
 		clearButton.addKeyListener( clearKeyListener );
  		saveAsButton.addKeyListener( saveKeyListener );
  		clearErrorButton.addKeyListener(clearLogKeyListener );
  		viewErrorButton.addKeyListener(viewLogKeyListener );
		
  		
  		theFrame.addWindowListener(new WindowAdapter()
			{
  				public void windowActivated(WindowEvent e) 
				{
					closeButton.requestFocus();
				}
			});
     	outputMessages.initializeErrorLog(false);
		theContentContainer.add(sp); // Scroll motion of list contents
		theContentContainer.add(Box.createRigidArea(new Dimension(5, 5)));
		theContentContainer.add(Box.createRigidArea(new Dimension(5, 5)));
		theContentContainer.add(buttonPanel);
		theContentContainer.add(Box.createRigidArea(new Dimension(5, 5)));
		
		sp.setSize(calculateFrameHeight(), calculateFrameWidth());
		theFrame.setSize(calculateFrameHeight(), calculateFrameWidth());
		
		// Picks up messages added to the model before the listener above was registered.
		refreshMessageList (); // add any messages to the list.
	}

	
  		
	/**
	 * This method runs after a change on the message list is received.  It appends
	 * every message not yet presented to the text pane.
	 * 
	 */
	public void refreshMessageList()

	{
		try{
			int currentListSize = outputMessages.size();

	
			// If the model is now smaller than lastPresentedListItem, nothing is appended until
			// the model grows past that index.
			while (lastPresentedListItem < currentListSize) {
				textPane.appendText((String) outputMessages.getElementAt( lastPresentedListItem ));
				lastPresentedListItem++;
			}
		}
		catch(Throwable t){
			// lastPresentedListItem is advanced only after a successful append. An entry whose
			// append throws is therefore tried again on the next change.
			System.out.println(new StringBuffer("currentListSize: ").append(outputMessages.size()).append(", last presented: ").append(lastPresentedListItem).toString());
		}


	} // ... refreshMessageList

	
	/**
	 * Set the title for this dialog.
	 */
	public void setTitle( String title )  {
		JFrame theFrame = getEnclosingFrame();
		theFrame.setTitle( title );
	}
	
	public static MessageDialog getHandle() {
		return theDialog;
	}
	
	public static Notification getNotification() { return theNotification;	}
	public static RPWProgressMonitor getElementCounter() { return theElementCountMonitor; }
	public static RPWProgressMonitor getFileCounter() { return theFileCountMonitor; }

	/**
	 * Make the dialog appear and run a thread which updates it.
	 */
	public void show() {
		final JFrame theFrame = getEnclosingFrame();
			
		if( theFrame.isVisible() ) {
			theFrame.toFront();		// Bring to front if it is not.
		} else {
			display();
		}

		// A new thread is started only if none exists or the previous one has ended.
		if (progressUpdateThread == null || !progressUpdateThread.isAlive())
		{
			progressUpdateThread = new ProgressUpdateThread( this );
			int thisThreadsPrio = Thread.currentThread().getPriority();
			// Thread.setPriority rejects values above Thread.MAX_PRIORITY, so the calling thread
			// must run below the maximum.
			progressUpdateThread.setPriority( thisThreadsPrio + 1 );
			progressUpdateThread.start();
		} 
	}

	
	///////////////////////////////////////////////////////////////////////////////
	/** 
	 * interprocess communication (such as from button clicks)
	 */
	/**
	 * Meant to be a command which runs in the context of the button click.
	 * <p>
	 * Stops the progress thread and closes the dialog window.
	 */
	public void closeWindow()
	{
 		// progressUpdateThread is set only by show, so show must have run before this.
 		progressUpdateThread.interrupt();
		closeDialog();
	}
	

	 	
	/**
	 * Meant to be a command which runs in the context of the button click.  This
	 * command clears the contents of the information list and the Text Pane holding
	 * those messages. 
	 */

	public void clearWindow()
	{
	
		// Clearing the model first fires a refresh that appends nothing, because
		// lastPresentedListItem is still at or past the new size.
		outputMessages.clear();
		textPane.clear();
					
	}

	 
	/**
	 * Meant to be a command which runs in the context of the button click.  This
	 * command presents a file chooser to the user and, if the user approves,
	 * saves the current contents of the text pane holding the messages.
	 */	

	public void saveAsTextFile() 
	{

	   // The pane's text, not the model, is saved. Each icon occupies one space character, so
	   // lines that carry an icon begin with a space.
	   String theMessage = textPane.getText();
	   String defaultPath = null;
	   String installDir = null;

	   	RegistryService theService = RegistryService.getInstance();

	   	try
		{
		 	installDir = theService.getInstallDirectory();
		}
		catch (EnvironmentException exception) 
		{
		
		}

	   	// If getInstallDirectory fails, installDir stays null and String.valueOf makes the path
	   	// start with "null".
	   	defaultPath = new StringBuffer(String.valueOf(installDir)).append(File.separator).append(StringConstants.defaultLogPath).append("informationLog").append(".txt").toString();

		RPWFileChooserDlg chooseFile = new RPWFileChooserDlg( 2, new JFrame());
		chooseFile.setInitialDir( defaultPath, false );
		chooseFile.setInitialFileFilter(8);
		boolean result = chooseFile.display( MessageDialog.saveAsLabel, 1 );

		if ( result ) {

			String fileName = chooseFile.getLibraryPath();
			try
			{
				WriteFile( theMessage, fileName );
			}
			catch (IOException ioe)
			{
				
				RPWAlertDlg.showErrorMessage(
			    	new JFrame(),
			        	new StringBuffer(String.valueOf(Translations.getString("RPWAPPLICATION_22"))).append(ioe.getMessage()).toString(), Translations.getString("RPWAPPLICATION_23"));
				// Returns after reporting the error; nothing is retried.
				return;
			}
			
		} // … result true
	   
	}  // … saveAsTextFile

	public void WriteFile( String message, String fileName ) throws IOException
	{
		
		File file = new File( fileName );
		// FileWriter uses the platform default encoding and replaces any existing file.
		FileWriter fw = new FileWriter( file );
		fw.write( message );
		fw.close();	    
	 	
	} // … WriteFile
	
	public void setLogTitle(String title)  {
		JFrame theFrame = getEnclosingFrame();
		theFrame.setTitle( title );
	}
	

	public void setPosition()
	{
		JFrame theFrame = getEnclosingFrame();
		Toolkit tk = Toolkit.getDefaultToolkit();
	    Dimension d = tk.getScreenSize();		
		Dimension maxSize = theFrame.getSize();
		
		// The frame is always placed at the top-left corner of the screen.
		theFrame.setLocation(0, 0);	
	}
	
	private int calculateFrameHeight()
	{
		Toolkit tk = Toolkit.getDefaultToolkit();
	    Dimension screenSize = tk.getScreenSize();		
		
		int frameHeight = screenSize.height;

		// Two-thirds of the screen height, using integer division: 1080 gives 720.
		frameHeight = (frameHeight*2)/3;
		return frameHeight;
		
   	}

	private int calculateFrameWidth()
	{
		Toolkit tk = Toolkit.getDefaultToolkit();
	    Dimension screenSize = tk.getScreenSize();		
		
		int frameWidth = screenSize.width;
			
		// Half the screen width, using integer division: 1920 gives 960.
		frameWidth = (frameWidth)/2;
		
		return frameWidth;

   	}
	/**
	 * Cleanup the state of the message dialog: closes the dialog if it is showing and
	 * closes the error log of the message list.
	 */

	public void cleanup()
	{  
		JFrame theFrame = getEnclosingFrame();
		// The dialog is closed only if it is showing; the error log is closed either way.
		if ( theFrame.isShowing() ) {
			closeDialog();
		}
		outputMessages.closeErrorLog();
	}
	
	public void killDescendants() {
	}
	
	protected void cancelPublishing() {
		// The cancel message is added only while theNotification is not yet notified, and this
		// then marks it. Repeated cancels therefore add the message once.
		if ( ! theNotification.isNotified() ) {
			outputMessages.addErrorMessage(Translations.getString("RPWAPPLICATION_24"));
			theNotification.setNotified();
		}
	} 

	public void cleanupOnClose() {}
	
    // **********************************************************************
    // *************************                        *********************
    // *************************   MessageDialog   *********************
    // *************************   message filtering   *********************
    // *************************                        *********************
    // **********************************************************************

    	/**
		 * Listener for the message filter check boxes.
		 */ 
    	private class messageFilterListener
    	implements ActionListener 
    	{ 
    		///////////////////////////////////////////////////////////////////////////////
    		/** callbacks */
			
    		public void actionPerformed(ActionEvent e){
    			JCheckBox source = ((JCheckBox) e.getSource());
    		}
    	}  
    	
    	public void clearErrorLog() {
			outputMessages.clearErrorLog();
		}
    	
    	public void viewErrorLog() {
			outputMessages.showErrorLog();
		}
    	
    	/**
    	 * Polls the current totals of the element monitor and the file monitor.
    	 * This thread runs recurrently while the dialog is shown.
    	 * 
    	 *
    	 */
    	private static class ProgressUpdateThread 
    		extends Thread
    	{
    		
    		// -----------------------------------------------------------------
    		// traits
    		private final MessageDialog messageDialog;
    		
    		// -----------------------------------------------------------------
    		// ProgressUpdateThread
    		
    		ProgressUpdateThread(MessageDialog dialog) { messageDialog = dialog; }
    		
    		// -----------------------------------------------------------------
    		// formatMonitorValue
    		private String formatMonitorValue( RPWProgressMonitor theMonitor ) {
    			// Formats the monitor as "  actual (total)": actual 3 of total 10 gives "  3
    			// (10)".
    			return new StringBuffer( "  " ).append( theMonitor.getActual() ).append( " (" ).append(  theMonitor.getTotal() ).append( ")" ).toString();
    		}
    		
    		// -----------------------------------------------------------------
    		// run
    		
    		public void run() 
    		{	
    			while(true)  // until closed
    			{
    				try { 						
    					// Polls the element and file monitors about every 50 ms.
    					sleep( 50 );
    					getElementCounter().getTotal();   	
    					getFileCounter().getTotal();
    					
    				} catch (Throwable e) { ; } // this is a continuous loop, so ignore exceptions
    			}
     		}  	
    	}
 
} // … class MessageDialog
