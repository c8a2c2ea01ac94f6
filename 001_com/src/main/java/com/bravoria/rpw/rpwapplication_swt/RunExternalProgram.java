package com.bravoria.rpw.rpwapplication_swt;

import com.bravoria.rpw.environment.EnvironmentException;
import com.bravoria.rpw.environment.RegistryService;
import com.bravoria.rpw.environment.UserPreferences;
import com.bravoria.rpw.rpwapplication.ErrorLog;
import com.bravoria.rpw.utilities.CommonFunctions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

/**
 * This class is used for invoking the default editor or viewer
 * application configured for a file type.
 */

public class RunExternalProgram
{
	private UserPreferences theUserPref = UserPreferences.getInstance();
	private Process theCurrentProcess = null;
	/**
	 * Starts at -1 while no failure has happened. Each failure stores its code here, and a later
	 * successful call leaves it unchanged.
	 */
	private int ERROR_CONDITION = -1;
	/**
	 * Messages from every failure are appended here in order. Nothing clears them, so the text
	 * covers all failures since construction.
	 */
	private StringBuffer problemDescription = new StringBuffer();
	/**
	 * Set only when printStackTrace has written a log. Until then it stays null.
	 */
	private String errorLogName = null;
	public static final int NATIVE_INTERFACE_ERROR = 1;
	public static final int APPLICATION_NOT_EXIST_ERRROR = 2;
	public static final int GENERAL_INVOCATION_ERROR = 3;
	
	
	/**
	 * This method is the interface method used to invoke the user's desired 
	 * file editor application.
	 * @param pFileName : The name of the file to be edited.
	 */
	public boolean invokeEditor(String pFileName )
	{
		// Suffixes are matched case-sensitively, so a name ending in ".HTML" goes to the
		// unknown-type handler. All three HTML suffixes share the ".html" preference.
		if( pFileName.endsWith(".htm") || pFileName.endsWith(".html") || pFileName.endsWith(".shtml") )
		{
			String pathToHTMLExecutable = CommonFunctions.formatPath( theUserPref.getEditingApplication(".html") );
			
			return invokeHTMLHandler( pFileName, pathToHTMLExecutable );	
		}
		else if(pFileName.endsWith(".gif"))
		{
			String pathToGIFExecutable = CommonFunctions.formatPath( theUserPref.getEditingApplication(".gif") );
			
			return invokeGIFHandler( pFileName, pathToGIFExecutable );
		}
		else if( pFileName.endsWith(".jpeg") || pFileName.endsWith(".jpg") )
		{
			String pathToJPEGExecutable = CommonFunctions.formatPath( theUserPref.getEditingApplication(".jpeg") );
			
			return invokeJPEGHandler( pFileName, pathToJPEGExecutable );
		}
		else if( pFileName.endsWith(".doc") )
		{
			String pathToDocEditor = CommonFunctions.formatPath( theUserPref.getEditingApplication(".doc") );
			
			return invokeDOCHandler( pFileName, pathToDocEditor );
		}
		else
		{
			// Any type not matched above uses the preference stored under the empty-string key.
			String pathToUnknown = CommonFunctions.formatPath( theUserPref.getEditingApplication("") );
			
			return invokeUnknownHandler( pFileName, pathToUnknown );
		}
		
	}

	/**
	 * Method used to invoke the user's viewer application
	 * for the file type passed into the method.
	 * @param pFileName : The name of the file to be viewed.
	 */
	public boolean invokeViewer(String pFileName)
	{

		// Uses the same suffix rules as invokeEditor, but reads the viewing preferences.
		if( pFileName.endsWith( ".htm" ) || pFileName.endsWith( ".html" ) || pFileName.endsWith( ".shtml" ) )
		{
			String pathToHTMLExecutable = CommonFunctions.formatPath( theUserPref.getViewingApplication( ".html" ) );
			
			return invokeHTMLHandler( pFileName, pathToHTMLExecutable );	
		}
		else if( pFileName.endsWith( "_temp" ) )
		{
			// Names ending in "_temp" skip the user preferences and formatPath, and use the
			// platform viewer for ".htm". If that lookup fails, "DEFAULT" makes invokeHTMLHandler
			// try the platform editor instead.
			RegistryService theService = RegistryService.getInstance();
			String applicationPath = "DEFAULT";
			try
			{
				applicationPath = theService.getViewer( ".htm" );
			}
			catch( EnvironmentException e )
			{
				applicationPath = "DEFAULT";
			}
					
			return invokeHTMLHandler( pFileName, applicationPath );
		}
		else if( pFileName.endsWith( ".gif") )
		{
			String pathToGIFExecutable = CommonFunctions.formatPath( theUserPref.getViewingApplication( ".gif" ) );
			
			return invokeGIFHandler( pFileName, pathToGIFExecutable );
		}
		else if( pFileName.endsWith( ".jpeg" ) || pFileName.endsWith( ".jpg" ) )
		{
			String pathToJPEGExecutable = CommonFunctions.formatPath( theUserPref.getViewingApplication( ".jpeg" ) );
			
			return invokeJPEGHandler( pFileName, pathToJPEGExecutable );
		}
		else if( pFileName.endsWith( ".doc" ) )
		{
			String pathToDocEditor = CommonFunctions.formatPath( theUserPref.getViewingApplication( ".doc" ) );
			
			return invokeDOCHandler( pFileName, pathToDocEditor );
		}
		else
		{
			String pathToUnknown = CommonFunctions.formatPath( theUserPref.getViewingApplication( "" ) );
			
			return invokeUnknownHandler( pFileName, pathToUnknown );
		}		
	}
	
	/**
	 * This method implements the method for invoking the HTML editor.
	 * @param pFileName : Name of the file to open in the HTML editor
	 * @param pApplicationPath : Path to the HTML editor application
	 */
	private boolean invokeHTMLHandler( String pFileName, String pApplicationPath  )
	{
		// "DEFAULT" and "-1" both mean no application was chosen. The platform editor for ".htm"
		// is then used, even when this is reached from invokeViewer.
		if( pApplicationPath.equals( "DEFAULT" )  ||  pApplicationPath.equals( "-1" ) )
		{
			RegistryService theService = RegistryService.getInstance();
			
			try
			{
				pApplicationPath = theService.getEditor( ".htm" );
			}
			catch( EnvironmentException ee )
			{
				ERROR_CONDITION = NATIVE_INTERFACE_ERROR;
				
				problemDescription.append( "The application association for HTML files could not be read from the platform" );
				// printStackTrace returns true only if the log was written, so the log file is
				// mentioned only when it exists.
				boolean result = printStackTrace( ee );
				
				if( result )
				{
					problemDescription.append( "\n" );
					problemDescription.append("More information is available in the log file " + errorLogName );
					problemDescription.append( "\n" );
				}				
				return false;		
			}			
		}		
		// Checking existence first reports APPLICATION_NOT_EXIST_ERRROR, not the general
		// invocation error that exec would raise.
		File htmlEditor = new File( pApplicationPath );
		
		if( !htmlEditor.exists() )
		{
			ERROR_CONDITION = APPLICATION_NOT_EXIST_ERRROR;
			
			problemDescription.append( "The application association for HTML files: " + pApplicationPath + " does not exist" );
			problemDescription.append( "\n" );
			return false;
		}
		
		try
		{
			Runtime rt = Runtime.getRuntime();

			// As an array, each path stays a single argument, however many spaces it contains.
			String[] runTimeString = { pApplicationPath, pFileName };

			// The process is not waited on. A true result means it was started, not that it
			// finished, and callers reach it through getCurrentProcess.
			theCurrentProcess = rt.exec( runTimeString );

			return true;
		}
		catch( java.io.IOException ioe )
		{
			ERROR_CONDITION = GENERAL_INVOCATION_ERROR;
			
			problemDescription.append( "The application " + pApplicationPath + " could not be started" );
			boolean result = printStackTrace( ioe );
				
			if( result )
			{
				problemDescription.append( "\n" );
				problemDescription.append("More information is available in the log file " + errorLogName );
				problemDescription.append( "\n" );
			}	
			return false;
		}		
	}
	
	/**
	 * This method implements the method for invoking the GIF editor.
	 * @param pFileName : Name of the file to open in the GIF editor
	 * @param pApplicationPath : Path to the GIF editor application
	 */
	private boolean invokeGIFHandler( String pFileName, String pApplicationPath  )
	{
		if( pApplicationPath.equals( "DEFAULT" )  ||  pApplicationPath.equals( "-1" ) )
		{
			RegistryService theService = RegistryService.getInstance();
			try
			{
				pApplicationPath = theService.getEditor( ".gif" );
			}
			catch( EnvironmentException ee )
			{
				ERROR_CONDITION = NATIVE_INTERFACE_ERROR;
				
				problemDescription.append( "The application association for GIF files could not be read from the platform" );
				boolean result = printStackTrace( ee );
				
				if( result )
				{
					problemDescription.append( "\n" );
					problemDescription.append("More information is available in the log file " + errorLogName );
					problemDescription.append( "\n" );
				}	
				return false;		
			}
		}
		File gifEditor = new File( pApplicationPath );
		
		if( !gifEditor.exists() )
		{
			ERROR_CONDITION = APPLICATION_NOT_EXIST_ERRROR;
			
			problemDescription.append( "The application association for GIF files: " + pApplicationPath + " does not exist" );
			problemDescription.append( "\n" );
			return false;
		}
		
		try
		{
			Runtime rt = Runtime.getRuntime();

			// Unlike the HTML handler, this builds the command as one string.
			String runTimeString = pApplicationPath + " " + "\"" + pFileName + "\"";

			theCurrentProcess = rt.exec( runTimeString );

			return true;
		}
		catch( java.io.IOException ioe )
		{
			ERROR_CONDITION = GENERAL_INVOCATION_ERROR;
			
			problemDescription.append( "The application " + pApplicationPath + " could not be started" );
			boolean result = printStackTrace( ioe );
				
			if( result )
			{
				problemDescription.append( "\n" );
				problemDescription.append("More information is available in the log file " + errorLogName );
				problemDescription.append( "\n" );
			}	
			return false;
		}
	}
	
	/**
	 * This method implements the method for invoking the jpeg editor.
	 * @param pFileName : Name of the file to open in the jpeg editor
	 * @param pApplicationPath : Path to the jpeg editor application
	 */
	private boolean invokeJPEGHandler( String pFileName, String pApplicationPath )
	{
		if( pApplicationPath.equals( "DEFAULT" )  ||  pApplicationPath.equals( "-1" ) )
		{
			RegistryService theService = RegistryService.getInstance();
			try
			{
				pApplicationPath = theService.getEditor( ".jpeg");
			}
			catch( EnvironmentException ee )
			{
				ERROR_CONDITION = NATIVE_INTERFACE_ERROR;
				
				problemDescription.append( "The application association for JPEG files could not be read from the platform" );
				boolean result = printStackTrace( ee );
				
				if( result )
				{
					problemDescription.append( "\n" );
					problemDescription.append("More information is available in the log file " + errorLogName );
					problemDescription.append( "\n" );
				}	
				return false;		
			}
		}
		File jpegEditor = new File( pApplicationPath );
		
		if( !jpegEditor.exists() )
		{	
			ERROR_CONDITION = APPLICATION_NOT_EXIST_ERRROR;
			
			problemDescription.append( "The application association for JPEG files: " + pApplicationPath + " does not exist" );
			problemDescription.append( "\n" );
			return false;
		}
		
		try
		{
			Runtime rt = Runtime.getRuntime();

			String runTimeString = pApplicationPath + " " + "\"" + pFileName + "\"";

			theCurrentProcess = rt.exec( runTimeString );

			return true;
		}
		catch( java.io.IOException ioe )
		{
			ERROR_CONDITION = GENERAL_INVOCATION_ERROR;
			
			problemDescription.append( "The application " + pApplicationPath + " could not be started" );
			boolean result = printStackTrace( ioe );
				
			if( result )
			{
				problemDescription.append( "\n" );
				problemDescription.append("More information is available in the log file " + errorLogName );
				problemDescription.append( "\n" );
			}	
			return false;
		}
	}
	
	/**
	 * This method implements the method for invoking the DOC editor.
	 * @param pFileName : Name of the file to open in the DOC editor
	 * @param pApplicationPath : Path to the DOC editor application
	 */
	private boolean invokeDOCHandler( String pFileName, String pApplicationPath )
	{
		if( pApplicationPath.equals( "DEFAULT" )  ||  pApplicationPath.equals( "-1" ) )
		{
			RegistryService theService = RegistryService.getInstance();
			try
			{
				pApplicationPath = theService.getEditor( ".doc");
			}
			catch( EnvironmentException ee )
			{
				ERROR_CONDITION = NATIVE_INTERFACE_ERROR;
				
				problemDescription.append( "The application association for DOC files could not be read from the platform" );
				boolean result = printStackTrace( ee );
				
				if( result )
				{
					problemDescription.append( "\n" );
					problemDescription.append("More information is available in the log file " + errorLogName );
					problemDescription.append( "\n" );
				}	
				return false;		
			}
		}	
		File docEditor = new File( pApplicationPath );
		
		if( !docEditor.exists() )
		{
			ERROR_CONDITION = APPLICATION_NOT_EXIST_ERRROR;
			
			problemDescription.append( "The application association for DOC files: " + pApplicationPath + " does not exist" );
			problemDescription.append( "\n" );
			return false;
		}		
		try
		{
			Runtime rt = Runtime.getRuntime();

			String runTimeString = pApplicationPath + " " + "\"" + pFileName + "\"";

			theCurrentProcess = rt.exec( runTimeString );

			return true;
		}
		catch( java.io.IOException ioe )
		{
			ERROR_CONDITION = GENERAL_INVOCATION_ERROR;
			
			problemDescription.append( "The application " + pApplicationPath + " could not be started" );
			boolean result = printStackTrace( ioe );
				
			if( result )
			{
				problemDescription.append( "\n" );
				problemDescription.append("More information is available in the log file " + errorLogName );
				problemDescription.append( "\n" );
			}	
			return false;
		}		
	}
	
	/**
	 * Launches the application set for unrecognised file types. It does no existence check before
	 * exec.
	 */
	private boolean invokeUnknownHandler( String pFileName, String pApplicationPath )
	{		
		// Only null starts the prompt. "DEFAULT" or "-1" are passed straight to exec.
		if( pApplicationPath == null )
		{
			//code that will prompt to choose a default program for that type
			RPWAlertDlg.openError(new Shell(), Translations.getString("RPWAPPLICATION_SWT_31"), Translations.getString("RPWAPPLICATION_SWT_32") );
			RPWFileChooserDlg theDlg = new RPWFileChooserDlg(new Shell(), Translations.getString("RPWAPPLICATION_SWT_33"), SWT.OPEN);
			boolean theResult = theDlg.display();
			
			// Cancelling the chooser returns true, so callers do not treat it as a failure.
			if( !theResult )
				return true;

			pApplicationPath = theDlg.getLibraryPath();
			
			// The choice is saved as the editing application for the empty-string key, even when
			// reached from invokeViewer.
			theUserPref.setEditingApplication( "", pApplicationPath );
		}
	
		try
		{
			Runtime rt = Runtime.getRuntime();
			String runTimeString = pApplicationPath + " " + "\"" + pFileName + "\"";
			theCurrentProcess = rt.exec( runTimeString );
			return true;
		}
		catch( java.io.IOException ioe )
		{
			ERROR_CONDITION = GENERAL_INVOCATION_ERROR;
			
			problemDescription.append( "The application associated to handle unknown file types is invalid" );
			boolean result = printStackTrace( ioe );
				
			if( result )
			{
				problemDescription.append( "\n" );
				problemDescription.append("More information is available in the error log " + errorLogName );
				problemDescription.append( "\n" );
			}	
			return false;
		}		
	}
	
	/**
	 * Get the current error condition
	 * @return The current error condition
	 */
	public int getErrorCondition()
	{
		return ERROR_CONDITION;
	}
	
	/**
	 * This method logs the stack trace from an exception to a log file.
	 * @param e : Exception contained the stack trace to log
	 */
	private boolean printStackTrace( Exception e )
	{
		try 
		{
			ByteArrayOutputStream error = new ByteArrayOutputStream();
			PrintWriter theWriter = new PrintWriter( error );
			e.printStackTrace( theWriter );
			// The flush is needed so the writer's buffered text is in the byte stream before
			// toString reads it.
			theWriter.flush();
			String theStackTrace = error.toString();
			theWriter.close();
			error.close();			
			ErrorLog theLog = new ErrorLog();
			theLog.open();
			theLog.write( theStackTrace );
			errorLogName = theLog.getErrorLogFileName();	
			return true;
		}
		catch( java.io.IOException ioe ) 
		{
			//we don't want to do anything on an exception while attemping to log
			//another error that has happened
			return false;
		}				
	}
	
	/**
	 * Get the decription of the last problem encountered
	 * if any. If no problems have been encountered, the
	 * resulting description is empty.
	 * @return The problem description.
	 */
	public String getProblemDescription()
	{
		// Holds every message appended since construction, not only the latest one.
		return problemDescription.toString();		
	}
	
	/**
	 * Get a reference to the current process.
	 * @return A reference to the current process.
	 */
	public Process getCurrentProcess()
	{
		// This is null until a handler starts a process, and each later launch replaces it.
		return theCurrentProcess;
	}
}
