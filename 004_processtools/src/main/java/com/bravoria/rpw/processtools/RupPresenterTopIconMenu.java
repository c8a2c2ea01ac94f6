package com.bravoria.rpw.processtools;

import com.bravoria.rpw.environment.FontFactory;
import com.bravoria.rpw.processview.IconManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import netscape.javascript.JSObject;

/**
 *  Display a panel of extra RUP Presenter specific action buttons
 */
public class RupPresenterTopIconMenu implements ActionListener

   {
        // The applet required by some button functionality.
    private RupPresenterApplet _applet = null;

        // Provides icons.
    private IconManager _iconManager = null;

    private String _applicationDirectory = null;
    
    private File _viewStateCookieFile = null;
    
	private JButton _whereAmIButton  = null;

	private JButton _viewStateButton = null;

	private JPanel _buttonPanel = null;

	/**
	 * Class constructor.
	 * 
	 * @param rupPresenterApplet Applet where functionality required by
	 *  icons is implemented.
	 * @param iconManager Manager of icons for this toolbar.
	 * @param applicationDirectory Directory holding the view state cookie file.
	 */
	public RupPresenterTopIconMenu(RupPresenterApplet rupPresenterApplet,
								   IconManager iconManager,
								   String applicationDirectory) {
		
		_applet = rupPresenterApplet;
		_iconManager = iconManager;
		_applicationDirectory = applicationDirectory;
		initialize();
	}
	
	/**
	 * Return the panel of action buttons.
	 * 
	 * @return The panel of action buttons.
	 */
	public JPanel getMenuPanel() {
		
		// Each call rebuilds the view-state button and the panel, so the returned panel shows the
		// icon for the cookie file's current state.
		initialize();
		return _buttonPanel;
	}
	
	/**
	 * Initialize any resources and create the UI buttons.
	 */
	private void initialize()
	  {
	   // The file name is read from the applet parameter on every rebuild and resolved against
	   // _applicationDirectory.
	   _viewStateCookieFile = new File( _applicationDirectory,
		 							    _applet.getParameter( "viewstatecookiefile" ));
	   
	   Insets  insets = new Insets( 0, 0, 0 ,0 );
	   Color background = new Color( 0, 102, 153 );
	   Font font = FontFactory.getCommonFont(Font.PLAIN, 10);
	   
	   String imageDir = "applet/images/";
	   // The where-am-I button is created only once and reused in every new panel.
	   if( null == _whereAmIButton )
	     {
			ImageIcon whereAmIIcon = 
						_iconManager.getIcon( imageDir + "ni_where.gif" );
			_whereAmIButton = new JButton( Translations.getString("PROCESSTOOLS_83"), whereAmIIcon); //$NON-NLS-1$
			_whereAmIButton.setFont(font);
			_whereAmIButton.setToolTipText(
					Translations.getString("PROCESSTOOLS_84")); //$NON-NLS-1$
			_whereAmIButton.setMargin( insets );
			_whereAmIButton.setBackground( background );
			_whereAmIButton.setForeground( Color.white );
			_whereAmIButton.setBorder( BorderFactory.createLineBorder( Color.white ) );
			_whereAmIButton.addActionListener( this );
	     }
	   ImageIcon viewStateIcon = null;
	   //Check the cookie for either hiding or showing the bookmark library.
	   if( _viewStateCookieFile.exists() )
	     {
     	  viewStateIcon = _iconManager.getIcon( imageDir + "action_unhide.gif" );
	     }
	   else
	     {
     	  viewStateIcon = _iconManager.getIcon( imageDir + "action_hide.gif" );
	     }
	   if( null != _viewStateButton )
	     {
	      // Detaching the old button's listener keeps a discarded button from still toggling the
	      // state.
	      _viewStateButton.removeActionListener( this );
	      _viewStateButton = null;
	     }
	   _viewStateButton = new JButton( Translations.getString("PROCESSTOOLS_85"), viewStateIcon); 
	   _viewStateButton.setFont(font);
	   _viewStateButton.setToolTipText(Translations.getString("PROCESSTOOLS_86")); 
	   _viewStateButton.setMargin( insets );
	   _viewStateButton.setBackground( background );
	   _viewStateButton.setForeground( Color.white );
	   _viewStateButton.setBorder( BorderFactory.createLineBorder( Color.white ) );
	   _viewStateButton.addActionListener( this );
	   _buttonPanel = new JPanel();
	   _buttonPanel.setLayout( new GridLayout( 1, 0 ) );
	   _buttonPanel.setBackground( Color.white );
	   _buttonPanel.add( _whereAmIButton );
	   _buttonPanel.add( _viewStateButton );
	  }
	  
    /**
     * Determine where we are in the learning aid tree
     */
    private void whereAmI()
      {
       try
        {
         JSObject  theJSObject =  JSObject.getWindow( _applet );
         // Evaluated in the browser page through the JavaScript bridge. The result may be a plain
         // string or a location object, whose href is then read.
         String  theCommandString = "parent." + _applet.getParameter( "target" ) + ".location";
         Object  theReturnValue = theJSObject.eval( theCommandString );
         String  theTarget = null;
         if( theReturnValue instanceof String )
           {
            theTarget = (String)theReturnValue;
           } 
         else 
           {
            JSObject  theTmpObject = (JSObject) theReturnValue;
            theTarget = (String)theTmpObject.getMember( "href" );
           }
         
         if( ( theTarget.indexOf( "file:///" ) == -1 ) && ( theTarget.indexOf( "http:" ) == -1 )
             && ( theTarget.indexOf( "https:" ) == -1 ) )
           {
            // Pad the file URL prefix to three slashes
            if( theTarget.indexOf( "file://" ) == -1 )
              theTarget = theTarget.substring( 0, 5 ) + "//" + theTarget.substring( 5 );
            else
              theTarget = theTarget.substring( 0, 5 ) + "/" + theTarget.substring( 5 );
           }
         //Remove the anchor if necessary.
         StringTokenizer anchorTokenizer = new StringTokenizer( theTarget, "#" );
         String finalTarget = null;
         // The part before the first '#' is used. There are no tokens only when the string is
         // empty or consists entirely of '#'.
         if( anchorTokenizer.hasMoreTokens() )
           {
            finalTarget = anchorTokenizer.nextToken();
           }
         else
           {
            finalTarget = theTarget;
           }
         boolean status = _applet.selectNode( finalTarget );
         if( !status )
          {
            //Cannot find the page in the tree
            JOptionPane.showMessageDialog( null, Translations.getString("PROCESSTOOLS_87"), 
                                           Translations.getString("PROCESSTOOLS_88"), //$NON-NLS-1$
                                           JOptionPane.INFORMATION_MESSAGE );
          }
        }
       catch( Throwable t )
        {
          // Any failure, including a missing JavaScript bridge, is printed and no dialog is shown.
          t.printStackTrace();  
        }
      }

    /**
     * Handle specific or relay other button events.
     *
     * @param e Button event.
     */
    public void actionPerformed(ActionEvent e)
       {
        if( e.getSource() == _whereAmIButton )
          {
           whereAmI();
          }
        else if( e.getSource() == _viewStateButton )
          {
           //Toggle the cookie file
           if( _viewStateCookieFile.exists() )
             {
              _viewStateCookieFile.delete();
              _applet.showAll();
             }
           else
             {
              // If createNewFile throws, hideTrees is skipped, so the trees stay shown while the
              // file is still absent.
              try
                {
                 _viewStateCookieFile.createNewFile();
                 _applet.hideTrees();
                }
              catch( Exception ex )
                {
                }
             }
          }
       }
   }
/* End of RupPresenterTopIconMenu.java */
