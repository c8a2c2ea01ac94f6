package com.bravoria.rpw.environment;

import java.io.File;

/**
 * Wrapper class to get OS-specific information for Windows.
 * This will get information from the Windows Registry
 */
public class WindowsRegistry implements IRegistryService {

   /**
    * Set once by the static initializer. Every registry-backed getter checks it first and throws
    * EnvironmentException when it is false. The Application Data getters never check it, because
    * they use only system properties.
    */
   private static boolean loaded = false;
	
   private String loadLibraryFailureErrorMessage =
						"Shared library for interfacing with OS is not loaded";

  /* Properties on the global Registry.  These are initialized
   * to null at start up, but once the value is found, it is cached
   * so further calls to the same method to get the property will return
   * quicker
   */
   
   private String processLibraryRoot       = null;   
   private String repositoryDirectory      = null;

   /**
    * Each cache field stays null until a lookup succeeds. A failed lookup throws before the
    * assignment, so the next call tries the registry again.
    */
   private String htmlEditor                = null;
   private String gifEditor                = null;
   private String jpegEditor               = null;
   private String txtEditor                = null;
   private String docEditor                = null;
   
   private String htmlViewer               = null;
   private String gifViewer                = null;
   private String jpegViewer               = null;
   private String txtViewer                = null;
   private String docViewer                = null;
   
   private String builderInstallDirectory    = null;
   private String modellerInstallDirectory   = null;
   private String organizerInstallDirectory  = null;
   private String rupLocation                = null;
   private String rcjdLocation               = null;
   private String rcndLocation               = null;
   private String tempDirectory              = null;
   
/* CONSTANTS */

   /* verbose key symbols */
   public static final int HKEY_CLASSES_ROOT  =   1;
   /**
    * These codes, together with HKEY_CLASSES_ROOT = 1 above, are the topLevelKey values handed to
    * the native methods. They are not the Windows predefined handle values.
    */
   public static final int HKEY_CURRENT_USER  =   2;
   public static final int HKEY_LOCAL_MACHINE =   3;
   public static final int HKEY_USERS         =   4;
   public static final int HKEY_CURRENT_CONFIG =  5;
   
   static {
      try {
         // A load failure is only printed and not rethrown, so the class still loads. The failure
         // then surfaces as the EnvironmentException thrown by each registry getter.
         System.loadLibrary( "environment" );
         loaded = true;
      } catch ( Throwable te ) {
          te.printStackTrace();
          loaded = false;
      }
   }

   /**
    * Native method to retrieve a key's value from the global Windows registry
    *
	* @param topLevelKey       top-level key identifier
    * @param theKey         name of key
    * @param theField       name of the field or value
    */
   protected native String getRegistryValue( int topLevelKey, String theKey, String theField );

   /**
    * Native method to get the Windows temporary directory.
    */
   protected native String getWindowsTempDirectory( );

   /**
    * Native method to set a key in the global Windows registry to a new value
    *
	* @param topLevelKey        top-level key identifier
    * @param theKey         name of key
    * @param theField       name of the field or value
    * @param theValue       name of the value to replace
    */
   protected native int writeRegistryKey( int topLevelKey, String theKey, String theField, String theValue );

   protected native int getDeviceCapsX( );
   protected native int getDeviceCapsY( );

   /**
    * Calls the Windows registry function to get the information.
    * It expects to get a good result, doing some exception handling
    * but then returning the result having already been stripped of
    * any arguments appended at the end of the command
    */
   private String getResult( int topLevelKey, String theKey, String theField ) throws EnvironmentException {
      String theValue = null;
      // Any Throwable from the native call, including a link error, is rethrown as
      // EnvironmentException, so callers deal with one exception type.
      try {
         theValue = getRegistryValue( topLevelKey, theKey, theField );
      } catch ( Throwable e ) {
         e.printStackTrace();
         throw new EnvironmentException( "Error getting values: " + e.getMessage() );
      }
      // Stripping runs outside the try, so its failures are not wrapped in EnvironmentException.
      return stripInputArguments( theValue );  
   }

   /**
    * Utility to strip out any trailing command-line arguments
    * that may have come from the Windows Registry call
    */
   private String stripInputArguments( String input ) {
      // Cuts at the first "%" so that a command such as "C:\Apps\view.exe" "%1" (each part quoted)
      // becomes "C:\Apps\view.exe" " before trimming. The input must not be null; a null here ends
      // in a NullPointerException, which getResult does not wrap.
      int index = input.indexOf( "%" );
      if( index != -1 ) {
         input = input.substring( 0, index );
      }
      input = input.trim();
      // With a leading quote, only the text up to the matching quote is kept, so the example above
      // yields C:\Apps\view.exe. If there is no closing quote, everything after the first
      // character is kept.
      if ( input.startsWith( "\"" ) ) {
         int closingQuote = input.indexOf( "\"", 1 );
         input = input.substring( 1, closingQuote == -1 ? input.length() : closingQuote );
      }
      // This only matters when the value had no leading quote, e.g. C:\Apps\view.exe" becomes
      // C:\Apps\view.exe. After the branch above no trailing quote can remain.
      if ( input.endsWith( "\"" ) ) {
         input = input.substring( 0, input.length() - 1 );
      }
      return input;
   }


   /**
    * Returns the location of an application components library, if used.
    * This is a directory containing the process description/libraries.
    * The information is stored in the registry.
    *
	* @return String
    */ 
   public String getProcessLibrary( ) throws EnvironmentException {
   if( !loaded ) {
      throw new EnvironmentException( loadLibraryFailureErrorMessage );
   }       
      if ( processLibraryRoot == null ) {
          
          String STANDALONE_ORGANIZER_INSTALL_KEY = "SOFTWARE\\Rational Software\\RUPOrganizer";
          String STANDALONE_PROCESS_LIBRARY_FIELD   = "ProcessLibrary";
      
          processLibraryRoot = getResult( HKEY_LOCAL_MACHINE, STANDALONE_ORGANIZER_INSTALL_KEY, STANDALONE_PROCESS_LIBRARY_FIELD );
           
          // The trailing separator lets callers append a file name directly, e.g. C:\Lib becomes
          // C:\Lib\. The cached value already carries it.
          if ( !processLibraryRoot.endsWith( File.separator ) ) {
              processLibraryRoot += File.separator;
          }
      }
        
      return processLibraryRoot;
   }


   /**
    * Gets the location of the repository directory for the install.
    * The information is stored in the registry.
	*
    * @return String
    */ 
   public String getRepositoryDirectory( ) throws EnvironmentException {
   if( !loaded ) {
      throw new EnvironmentException( loadLibraryFailureErrorMessage );
   }       
      if ( repositoryDirectory == null ) {
          
          String RUPBUILDER_INSTALL_KEY = "SOFTWARE\\Rational Software\\RUPBuilder";
      
          String RUPBUILDER_REPOSITORY_FIELD     = "Repository";
      
          repositoryDirectory = getResult( HKEY_LOCAL_MACHINE, RUPBUILDER_INSTALL_KEY, RUPBUILDER_REPOSITORY_FIELD );
           
          // Separator appended as in getProcessLibrary.
          if ( !repositoryDirectory.endsWith( File.separator ) ) {
              repositoryDirectory += File.separator;
          }
      }
        
      return repositoryDirectory;
   }

   /** 
    * Gets the viewer that is bound to the given file extension.
    * Returns an empty string for unknown extensions.
    */ 
   public String getViewer( String fileEnding ) throws EnvironmentException {
   if( !loaded ) {
      throw new EnvironmentException( loadLibraryFailureErrorMessage );
   }
      // Upper-casing makes the match case-insensitive, so ".Htm" and ".HTML" both reach the HTML
      // branch and share one cached value. The leading dot is required: "html" gives "". A null
      // argument throws NullPointerException.
      fileEnding = fileEnding.toUpperCase();
           
      if ( fileEnding.equals( ".HTML" ) || 
           fileEnding.equals( ".HTM" ) ) {
        
          if ( htmlViewer == null ) {
              String HTML_VIEWER_KEY = "htmlfile\\shell\\opennew\\command";
              String HTML_VIEWER_FIELD = "";
      
              htmlViewer = getResult( HKEY_CLASSES_ROOT, HTML_VIEWER_KEY, HTML_VIEWER_FIELD );          
          }
          return htmlViewer;
      }
      else if ( fileEnding.equals( ".GIF" ) ) {
        
          if ( gifViewer == null ) {
              String GIF_VIEWER_KEY = "giffile\\shell\\open\\command";
              String GIF_VIEWER_FIELD = "";
      
              gifViewer = getResult( HKEY_CLASSES_ROOT, GIF_VIEWER_KEY, GIF_VIEWER_FIELD );          
          }
          return gifViewer;
      }
      else if ( fileEnding.equals( ".JPEG" ) || 
                fileEnding.equals( ".JPG" ) ) {
        
          if ( jpegViewer == null ) {
              String JPEG_VIEWER_KEY = "jpegfile\\shell\\open\\command";
              String JPEG_VIEWER_FIELD = "";
      
              jpegViewer = getResult( HKEY_CLASSES_ROOT, JPEG_VIEWER_KEY, JPEG_VIEWER_FIELD );          
          }
          return jpegViewer;
      }
      else if ( fileEnding.equals( ".TXT" ) ) {
        
          if ( txtViewer == null ) {
              String TEXT_FILE_KEY = "txtfile\\shell\\open\\command";
              String TEXT_FILE_FIELD = "";
      
              txtViewer = getResult( HKEY_CLASSES_ROOT, TEXT_FILE_KEY, TEXT_FILE_FIELD );          
          }
          return txtViewer;
      }
      else if ( fileEnding.equals( ".DOC" ) ) {
        
          if ( docViewer == null ) {
              String DOC_VIEWER_KEY     = "WordDocument\\protocol\\StdFileEditing\\server";
              String DOC_VIEWER_FIELD   = "";
      
              docViewer = getResult( HKEY_CLASSES_ROOT, DOC_VIEWER_KEY, DOC_VIEWER_FIELD );          
          }
          return docViewer;
      }
      // Unknown extensions return "" without touching the registry.
      return "";
   }

	/** 
	 * Gets the Editor that is bound to the extension.
     * For example, for a .txt file this would return the program
     * which is bound to .txt on the user's machine.  The same goes for 
     * the other supported extensions; unknown extensions give an empty string.
	 * @return String
     *
	 */ 
   public String getEditor( String fileEnding ) throws EnvironmentException {
   if( !loaded ) {
      throw new EnvironmentException( loadLibraryFailureErrorMessage );
   }                
      // Matching works as in getViewer. Only the HTML editor reads an Edit verb. GIF, JPEG and TXT
      // read the same open commands as getViewer, and DOC reads the same server key. They are
      // stored in separate cache fields, so each key is read once per method.
      fileEnding = fileEnding.toUpperCase();
           
      if ( fileEnding.equals( ".HTML" ) || 
           fileEnding.equals( ".HTM" ) ) {
        
          if ( htmlEditor == null ) {
              String HTML_EDITOR_KEY = "htmlfile\\shell\\Edit\\command";
              String HTML_EDITOR_FIELD = "";
      
              htmlEditor = getResult( HKEY_CLASSES_ROOT, HTML_EDITOR_KEY, HTML_EDITOR_FIELD );          
          }
          return htmlEditor;
      }
      else if ( fileEnding.equals( ".GIF" ) ) {
        
          if ( gifEditor == null ) {
              String GIF_EDITOR_KEY = "giffile\\shell\\open\\command";
              String GIF_EDITOR_FIELD = "";
      
              gifEditor = getResult( HKEY_CLASSES_ROOT, GIF_EDITOR_KEY, GIF_EDITOR_FIELD );          
          }
          return gifEditor;
      }
      else if ( fileEnding.equals( ".JPEG" ) || 
                fileEnding.equals( ".JPG" ) ) {
        
          if ( jpegEditor == null ) {
              String JPEG_EDITOR_KEY = "jpegfile\\shell\\open\\command";
              String JPEG_EDITOR_FIELD = "";
      
              jpegEditor = getResult( HKEY_CLASSES_ROOT, JPEG_EDITOR_KEY, JPEG_EDITOR_FIELD );          
          }
          return jpegEditor;
      }
      else if ( fileEnding.equals( ".TXT" ) ) {
        
          if ( txtEditor == null ) {
              String TEXT_FILE_KEY = "txtfile\\shell\\open\\command";
              String TEXT_FILE_FIELD = "";
      
              txtEditor = getResult( HKEY_CLASSES_ROOT, TEXT_FILE_KEY, TEXT_FILE_FIELD );          
          }
          return txtEditor;
      }
      else if ( fileEnding.equals( ".DOC" ) ) {
        
          if ( docEditor == null ) {
              String DOC_EDITOR_KEY     = "WordDocument\\protocol\\StdFileEditing\\server";
              String DOC_EDITOR_FIELD   = "";
      
              docEditor = getResult( HKEY_CLASSES_ROOT, DOC_EDITOR_KEY, DOC_EDITOR_FIELD );          
          }
          return docEditor;
      }
      // Unknown extensions return "" without touching the registry.
      return "";
   }
   
	/** 
	 * Gets the application directory for storage of any
	 * generated information by the Builder-- whether
     * it be user information, cached properties,
     * etc.
	 *
     * The directory lies under "Application Data" in the
     * user's home directory, which is created if missing.
	 * @return String
	 */ 
   public String getBuilderApplicationDirectory( ) throws EnvironmentException {
       // The path is rebuilt on every call and not cached. Only the Application Data folder is
       // created. The product subfolder in the returned path is not created, and a failed mkdirs
       // is ignored. The result ends with a separator.
       String applicationDirectory = System.getProperty( "user.home" ) + 
                                                       File.separator + 
                                                       "Application Data" + 
                                                       File.separator;
		
       File theDir = new File( applicationDirectory );
       if( !theDir.exists() ) {
			theDir.mkdirs();
       }

       return applicationDirectory + StringConstants.BUILDER_USER_STORAGE + File.separator;
   }
   
	/** 
	 * Gets the application directory for storage of any
	 * generated information by the Modeler-- whether
     * it be user information, cached properties,
     * etc.
	 *
     * The directory lies under "Application Data" in the
     * user's home directory, which is created if missing.
	 * @return String
	 */ 
   public String getModellerApplicationDirectory( ) throws EnvironmentException {
       // Same rules as getBuilderApplicationDirectory: only Application Data is created, and the
       // returned subfolder may not exist.
       String applicationDirectory = System.getProperty( "user.home" ) + 
                                                       File.separator + 
                                                       "Application Data" + 
                                                       File.separator;
		
       File theDir = new File( applicationDirectory );
       if( !theDir.exists() ) {
			theDir.mkdirs();
       }

       return applicationDirectory + StringConstants.MODELER_USER_STORAGE + File.separator;
   }

	/** 
	 * Gets the application directory for storage of any
	 * generated information by the Standalone Organizer-- whether
     * it be cached properties, etc.
	 * @return String
	 */ 
   public String getStandaloneOrganizerApplicationDirectory() throws EnvironmentException {
       // Same rules as getBuilderApplicationDirectory: only Application Data is created, and the
       // returned subfolder may not exist.
       String applicationDirectory = System.getProperty( "user.home" ) + 
                                                       File.separator + 
                                                       "Application Data" + 
                                                       File.separator;
		
       File theDir = new File( applicationDirectory );
       if( !theDir.exists() ) {
			theDir.mkdirs();
       }

       return applicationDirectory + StringConstants.ORGANIZER_USER_STORAGE + File.separator;
   }

	/** 
	 * Gets the application directory of the Extended Help Authoring
     * Assistant; always an empty string here.
	 * @return String
	 */ 
   public String getExtendedHelpApplicationDirectory() throws EnvironmentException {
        return "";
   }


	/** 
	 * Gets the builder installation directory as specified in the registry.
	 * @return String
	 */ 
   public String getBuilderInstallDirectory( ) throws EnvironmentException {
   if( !loaded ) {
      throw new EnvironmentException( loadLibraryFailureErrorMessage );
   }                
      if ( builderInstallDirectory == null ) {
          String RUPBUILDER_INSTALL_FIELD   = "Install";
          String RUPBUILDER_INSTALL_KEY     = "SOFTWARE\\Rational Software\\RUPBuilder";
          builderInstallDirectory = getResult( HKEY_LOCAL_MACHINE, RUPBUILDER_INSTALL_KEY, RUPBUILDER_INSTALL_FIELD );          
          // Separator appended as in getProcessLibrary.
          if ( !builderInstallDirectory.endsWith( File.separator ) ) {
              builderInstallDirectory += File.separator;
          }
      }
      return builderInstallDirectory;
   }

	
	/** 
	 * Gets the modeler installation directory as specified in the registry.
	 * @return String
	 */ 
   public String getModellerInstallDirectory( ) throws EnvironmentException {
   if( !loaded ) {
      throw new EnvironmentException( loadLibraryFailureErrorMessage );
   }                
      if ( modellerInstallDirectory == null ) {
          String MODELLER_INSTALL_KEY = "SOFTWARE\\Rational Software\\XDE\\AddIns\\RUP Modeler";
          String MODELLER_INSTALL_FIELD = "InstallDir";
      
          modellerInstallDirectory = getResult( HKEY_LOCAL_MACHINE, MODELLER_INSTALL_KEY, MODELLER_INSTALL_FIELD );          
          // Separator appended as in getProcessLibrary.
          if ( !modellerInstallDirectory.endsWith( File.separator ) ) {
              modellerInstallDirectory += File.separator;
          }
      }
      return modellerInstallDirectory;
   }

	/** 
	 * Gets the standalone organizer installation directory as specified in the registry.
	 * @return String
	 */ 
   public String getStandaloneOrganizerInstallDirectory( ) throws EnvironmentException {
   if( !loaded ) {
      throw new EnvironmentException( loadLibraryFailureErrorMessage );
   }                
      if ( organizerInstallDirectory == null ) {
          String STANDALONE_ORGANIZER_INSTALL_KEY = "SOFTWARE\\Rational Software\\RUPOrganizer";
          String STANDALONE_ORGANIZER_INSTALL_FIELD = "Install";

          organizerInstallDirectory = getResult( HKEY_LOCAL_MACHINE, STANDALONE_ORGANIZER_INSTALL_KEY, STANDALONE_ORGANIZER_INSTALL_FIELD );
          // Separator appended as in getProcessLibrary.
          if ( !organizerInstallDirectory.endsWith( File.separator ) ) {
              organizerInstallDirectory += File.separator;
          }
      }
      return organizerInstallDirectory;
   }

	/** 
	 * Gets the Extended Help Authoring Assistant installation directory;
     * always an empty string here.
	 * @return String
	 */ 
   public String getExtendedHelpInstallDirectory( ) throws EnvironmentException {
       return "";
   }

	/** 
	 * Gets the temporary directory to be used on the local machine,
	 * as specified in the registry.
	 * @return String
	 */ 
   public String getTempDirectory( ) throws EnvironmentException {
   if( !loaded ) {
	   throw new EnvironmentException( loadLibraryFailureErrorMessage );
   }                
	   // Unlike the install directories, no trailing separator is added. The value is returned
	   // exactly as stripped.
	   if ( tempDirectory == null ) {
          String TEMP_DIRECTORY_KEY = "SOFTWARE\\Rational Software\\RUPBuilder";
          String TEMP_DIRECTORY_FIELD = "tempDirectory";
      
		  tempDirectory = getResult( HKEY_LOCAL_MACHINE, TEMP_DIRECTORY_KEY, TEMP_DIRECTORY_FIELD );          
      }

	   return tempDirectory;
   }

	/** 
	 * Gets the installation directory for RUP, as specified
	 * in the registry.  The Japanese install key is tried first;
     * if it cannot be read, the 5.1 install key is used.
	 * @return String
	 */ 
   public String getRUPInstallDirectory( ) throws EnvironmentException {
           
   if( !loaded ) {
      throw new EnvironmentException( loadLibraryFailureErrorMessage );
   }                
      // The ja-JP key is tried first, then the 5.1 key. A cached value skips both lookups. A
      // successful ja-JP read is cached and returned at once, so later calls never consult the 5.1
      // key.
      try {
          if ( rupLocation == null ) {
           
              String RUP_JAP_INSTALL_FIELD = "RootDir";
              String RUP_JAP_INSTALL_KEY = "SOFTWARE\\Rational Software\\Rational Unified Process.ja-JP";
              // If this read throws, rupLocation is still null, and that is what lets the fallback
              // below run. Only EnvironmentException is caught; other exceptions propagate.
              rupLocation = getResult( HKEY_LOCAL_MACHINE, RUP_JAP_INSTALL_KEY, RUP_JAP_INSTALL_FIELD );          
              return rupLocation;
          
          }
       } catch ( EnvironmentException ee ) {
          //do nothing, look for the other key
       }
              
       if ( rupLocation == null ) {
           
          String RUP_INSTALL_FIELD      = "RootDir";
          String RUP_INSTALL_KEY        = "SOFTWARE\\Rational Software\\Rational Unified Process\\5.1";
          
          // A failure on this second key propagates to the caller. No trailing separator is added
          // here, nor in the rcjd and rcnd getters.
          rupLocation = getResult( HKEY_LOCAL_MACHINE, RUP_INSTALL_KEY, RUP_INSTALL_FIELD );
      }
      return rupLocation;
   }
   
	/**
	 * Gets the location of the RUP Eclipse Library (rcjd lifecycle) directory
	 * @returns String
	 */
   public String getRUPEclipseInstallDirectory() throws EnvironmentException {
   if( !loaded ) {
      throw new EnvironmentException( loadLibraryFailureErrorMessage );
   }                
      if ( rcjdLocation == null ) {
          String RUP_ECLIPSE_INSTALL_KEY= "SOFTWARE\\Rational Software\\Rational Unified Process.rcjd";
          String RUP_INSTALL_FIELD      = "RootDir";
          
          rcjdLocation = getResult( HKEY_LOCAL_MACHINE, RUP_ECLIPSE_INSTALL_KEY, RUP_INSTALL_FIELD );
      }
      return rcjdLocation;

   }

	/**
	 * Gets the location of the RUP .NET Library (rcnd lifecycle) directory
	 * @returns String
	 */
   public String getRUPDotNetInstallDirectory() throws EnvironmentException {
   if( !loaded ) {
      throw new EnvironmentException( loadLibraryFailureErrorMessage );
   }                
      if ( rcndLocation == null ) {
          String RUP_DOTNET_INSTALL_KEY= "SOFTWARE\\Rational Software\\Rational Unified Process.rcnd";
          String RUP_INSTALL_FIELD      = "RootDir";
          
          rcndLocation = getResult( HKEY_LOCAL_MACHINE, RUP_DOTNET_INSTALL_KEY, RUP_INSTALL_FIELD );
      }
      return rcndLocation;

   }
}
