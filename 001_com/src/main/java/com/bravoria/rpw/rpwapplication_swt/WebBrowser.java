/*
 * Hosts an OLE web browser control, created from the "Shell.Explorer" ProgID, in its own Display
 * and Shell, driving it through OLE automation. The constructor stores the start location and
 * calls initialize, which builds the window and control and then resolves dispatch IDs by name.
 * display shows the control, turns on its menu and tool bars, navigates to the stored location,
 * and then runs the SWT event loop until the shell is disposed, so it blocks. cleanUp disposes the
 * client site afterwards.
 */
package com.bravoria.rpw.rpwapplication_swt;

import java.net.URL;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.ole.win32.OLE;
import org.eclipse.swt.ole.win32.OleAutomation;
import org.eclipse.swt.ole.win32.OleClientSite;
import org.eclipse.swt.ole.win32.OleFrame;
import org.eclipse.swt.ole.win32.Variant;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;

public class WebBrowser
{		
    /**
     * These dispatch IDs are static but filled in by initPropertyCmdIDs on each instance, so every
     * new browser overwrites the values all instances use; they are 0 until then.
     */
    public static int PROPERTY_TOOL_BAR = 0;
    public static int PROPERTY_MENU_BAR = 0;
    public static int METHOD_NAVIGATE  = 0;
    public static int METHOD_SHOW_BROWSER_BAR = 0;
    
    protected String theCurrentLocation = "";
    protected boolean isInitialized     = false;

    protected Display display;
    protected Shell   shell;
    protected Menu    bar;
    protected OleFrame frame; 
    OleClientSite clientsite;
	OleAutomation automation;	
	int navigateCmd = 0;
	
    public WebBrowser( String pURL )
    {  
    	theCurrentLocation = pURL; 
    	initialize();	
    }

    protected void display()
    {  
        shell.layout();    
	  	clientsite.doVerb (OLE.OLEIVERB_SHOW);	  
        shell.open ();
        shell.setFocus ();
	  	
        try
        {
        	Variant result = getProperty( PROPERTY_TOOL_BAR );
        	System.out.println( result.getString() );
        	Variant TRUE = new Variant( true );
        	setProperty( PROPERTY_MENU_BAR, TRUE );
        	setProperty( PROPERTY_TOOL_BAR, TRUE );
        	result = getProperty( PROPERTY_TOOL_BAR );
        	System.out.println( result.getString() );
        	navigate( theCurrentLocation );        	
        }
        catch( WebBrowserException wbe )
        {
        	System.out.println( wbe.getMessage() );
        }        	

        // Standard SWT event loop: it dispatches pending events and sleeps while the queue is
        // empty, and returns only once the shell has been closed.
        while (shell != null && !shell.isDisposed ())
	    {
		    if (!display.readAndDispatch ())
			{
                display.sleep();		 
			}
		}		
	}

	public void cleanUp()
	{
		clientsite.dispose();
	}
	
    protected void initialize()
    {	
		display = new Display (); 
	    shell = new Shell( display );
	    shell.setLayout( new FillLayout() );
	  
	    bar = new Menu( shell, SWT.BAR );
	    shell.setMenuBar( bar );
  	  
	    frame = new OleFrame (shell, SWT.NONE);
	    
		try
		{
			clientsite = new OleClientSite (frame, SWT.NONE, "Shell.Explorer");
			automation = new OleAutomation (clientsite);
		}
		catch( SWTException ex )
		{	
		    // On failure isInitialized stays false, so navigate later throws a
		    // WebBrowserException.
		    System.out.println( "Failed to create <> : " + ex.getMessage() );			
		    return;
		}
		
        isInitialized = initPropertyCmdIDs();
	}
	
	/**
	 * Resolves each member name to its dispatch ID in turn and returns false at the first name the
	 * control does not know, leaving the later IDs unchanged.
	 */
	protected boolean initPropertyCmdIDs()
	{
		int [] theNames = automation.getIDsOfNames( new String[]{ "MenuBar" } );
		if( theNames == null )
			return false;
		PROPERTY_MENU_BAR = theNames[0];
		
		theNames = automation.getIDsOfNames( new String[]{ "ToolBar" } );
		if( theNames == null )
			return false;
		PROPERTY_TOOL_BAR = theNames[0];

		theNames = automation.getIDsOfNames( new String[]{ "Navigate" } );
		if( theNames == null )
			return false;
		METHOD_NAVIGATE  = theNames[0];

		theNames = automation.getIDsOfNames( new String[]{ "ShowBrowserBar" } );
		if( theNames == null )
			return false;
		METHOD_SHOW_BROWSER_BAR = theNames[0];
		
		return true;
	}

	/**
	 * Any failure inside the automation call, including runtime errors, comes back as a
	 * WebBrowserException carrying only the original message.
	 */
	public Variant getProperty( int pProperty ) throws WebBrowserException
	{
		Variant theResult = new Variant( "" );
		
		try
		{
			theResult = automation.getProperty( pProperty );
		}
		catch( Throwable e )
		{
			throw new WebBrowserException( e.getMessage() );
		}
		return theResult;
	}

	public void setProperty( int pProperty, Variant pPropertyValue ) throws WebBrowserException
	{
		try
		{
			automation.setProperty( pProperty, pPropertyValue );
		}
		catch( Throwable e )
		{
			throw new WebBrowserException( e.getMessage() );
		}		
	}

	protected void navigate( String pURL ) throws WebBrowserException
	{
		// Checked first so that no invoke is attempted while the dispatch IDs are unresolved.
		if(!isInitialized)
        	throw new WebBrowserException( Translations.getString("RPWAPPLICATION_SWT_43") );
		
		try
		{	
			Variant thePath = new Variant( pURL.toString() );
			Variant [] theParams = new Variant[ 1 ];
			theParams[0] = thePath;	
			automation.invoke( METHOD_NAVIGATE, theParams );		
		}
		catch( Throwable e )
		{
			throw new WebBrowserException( e.getMessage() );
		}		
	}

	public void navigate(URL pURL) throws WebBrowserException
	{
		navigate( pURL.toString() );    
	}

	public void printTest()
	{
		System.out.println( "Testing" );
	}
	
	/**
	 * Test entry point: display blocks until the window is closed, and only then is the client
	 * site disposed.
	 */
	public static void main(String [] args)
    {
        WebBrowser theBrowser = new WebBrowser( "http://www.home.example" );
        theBrowser.display();        
        theBrowser.cleanUp();
    }
}
