package com.bravoria.rpw.processtools;

import com.bravoria.rpw.processview.Bookmark;
import com.bravoria.rpw.processviewer.ViewerUtilities;

import java.io.File;

/**
 *  Utility for finding Nodes which have specific document locations.
 */

public class NodeFinder {

public Bookmark findNode( String documentCodeBase, String documentReadRoot,
  							Bookmark rootBookmark )
   { 
	//documentCodeBase looks like this on the server:			
	//  file:/home/<user>/public_html/demo1/./index.html
	//  file:/<drive>:/Inetpub/www/<directory>/index.html
	//documentReadRoot looks like this on the server:			
	//  file:/home/<user>/public_html/demo1/
	//                file:/<drive>:/Inetpub/wwwroot/
	//
	// We have to assume that Windows has directories of the form drive:/directoryName
	// and that a UNIX format string will start with with slash.  If you do not
	// like this then modify ViewerUtilities.convertFilename to force slashes to
	// uniformly point one direction.
	String browserDocumentUrl = ViewerUtilities.handleNetscapeFilePrefix( documentCodeBase );
	String documentUrl1, documentUrl2 = null;
	documentUrl1 = ViewerUtilities.convertFileSpacing( browserDocumentUrl );
	
	//if this file has the network format of file://, then convert it into the
	//File URL format, file:///
	documentUrl2 = ViewerUtilities.convertToUNC( documentUrl1 );
	String documentUrl = documentUrl2.replace('/', File.separator.charAt(0) );
	String documentReadRoot1 = null;
	documentReadRoot1 = ViewerUtilities.convertFileSpacing( documentReadRoot );
	String finalDocumentReadRoot = documentReadRoot1.replace( '/', File.separator.charAt( 0 ) );
	String documentOnly = null;
	//is the absolute document URL actually relative to the documentRoot
	if( documentUrl.startsWith( finalDocumentReadRoot ) )
	  { //the filename is local to the PRESENTATION tree
		documentOnly = ViewerUtilities.convertFilename( documentUrl2.substring
													    ( finalDocumentReadRoot.length() ) );
	  }
	else
	  {
		//some other document base was given, so assume the file is in the same directory
		//as the learning aid html.
		documentOnly = ViewerUtilities.convertFilename( documentUrl2 );
	  }
	// Lookups go from strictest to loosest: the converted path, then the spacing variant, then a
	// rewritten file prefix, then slash and backslash swaps. The first hit wins.
	Bookmark bookmark = findBookmark( rootBookmark, documentOnly );
	if( null == bookmark )
	  {
	   //maybe it didn't work due to file name spacing (%20)
	   //you need to find both the documentUrl and documentReadRoot
	   //that hasn't been converted to get the proper filename
	   bookmark = findNodeWithSpacing(  browserDocumentUrl, documentReadRoot, rootBookmark );
	  }
	if( ( null == bookmark ) && finalDocumentReadRoot.startsWith( "file:\\\\" ) )
	  {
	   //We are under the situation where we have a 'file:////local/path/docName.xxx'
	   //or a 'file://local/path/docName.xxx', whose prefix we rewrite to two separators
		if( documentUrl.startsWith( "file:\\\\\\\\" ) )
		  {
		   // 9 is the length of "file:" plus four backslashes, 8 of three, and 6 of one. Longer
		   // prefixes are tested first because each of them also starts with the shorter ones.
		   documentUrl = "file:\\\\" + documentUrl.substring( 9 );
		  }
		else if( documentUrl.startsWith( "file:\\\\\\" ) )
		  {
		   documentUrl = "file:\\\\" + documentUrl.substring( 8 );
		  }
		else if( documentUrl.startsWith( "file:\\" ) )
		  {
		   documentUrl = "file:\\\\" + documentUrl.substring( 6 );
		  }
		// If the rewritten URL still lacks the root prefix, documentOnly keeps its earlier value
		// and is searched again.
		if( documentUrl.startsWith( finalDocumentReadRoot ) )
		  {
		   documentOnly = ViewerUtilities.convertFilename( documentUrl.substring
		    ( finalDocumentReadRoot.length() ) );
		  }
		bookmark = findBookmark( rootBookmark, documentOnly );
	  }
	if( null == bookmark )
	  {
		//Also look for backslash and / variations!
		String bogusDocumentOnly = documentOnly.replace( '\\', '/' );
		bookmark = findBookmark( rootBookmark, bogusDocumentOnly );
		if( null == bookmark )
		  {
			bogusDocumentOnly = documentOnly.replace( '/', '\\' );
			bookmark = findBookmark( rootBookmark, bogusDocumentOnly );  
		  }
	  }
	
	return bookmark;
   }


private Bookmark findNodeWithSpacing( String documentUrl, 
      								  String documentReadRoot,
      								  Bookmark rootBookmark )
  {
   boolean status = false;
   String documentUrl1 = ViewerUtilities.convertToUNC( documentUrl );
   String documentUrl2 = ViewerUtilities.convertFileSpacing( documentUrl1 );
   String documentUrl3 = ViewerUtilities.convertToUNC( documentUrl2 );
   String documentOnly = null;
   //is the absolute document URL actually relative to the documentRoot
   String documentUrl11 = documentUrl1.replace( '/', File.separator.charAt( 0 ) );
   String documentReadRoot11 = documentReadRoot.replace( '/', File.separator.charAt( 0 ) );
   if( documentUrl11.startsWith( documentReadRoot11 ) )
     { //the filename is local to the PRESENTATION tree
	  // documentUrl1 has only been through convertToUNC, so the name keeps the spacing form the
	  // browser gave.
	  documentOnly = documentUrl1.substring( documentReadRoot.length() );
     }
   else
     {
       //some other document base was given, so assume the file is in the same directory
       //as the learning aid html.
       documentOnly = ViewerUtilities.convertFilename( documentUrl1 );
     }
   Bookmark bookmark = findBookmark( rootBookmark, documentOnly );
   return bookmark;
  }


/**
 * Depth-first, in child order. The node passed in is never compared itself, only its descendants.
 * Children without a file name are skipped, but their subtrees are still searched. Both names are
 * trimmed before comparing.
 */
private Bookmark findBookmark( Bookmark bookmarkToFind, String filename )
   {
	//Search the children
	for( int i = 0; i < bookmarkToFind.getChildCount(); i++ )
	  {
		Bookmark childBookmark = (Bookmark)bookmarkToFind.getChildAt( i );
		String childFilename = childBookmark.getFileName();
		if( null == childFilename )
		  {
			//continue
		  }
		else if( childFilename.trim().equals( filename.trim() ) )
		  {
			return( childBookmark );
		  }
		Bookmark foundBookmark = findBookmark( childBookmark, filename );
		if( null != foundBookmark )
		  {
		   return( foundBookmark );
		  }
	   }
	return( null );
   }

}
/* End of NodeFinder.java */
