package com.bravoria.rpw.html;

import com.bravoria.rpw.filelibrary.FileLocation;
import com.bravoria.rpw.html.command.Constants;
import com.bravoria.rpw.html.command.ErrorOutput;
import com.bravoria.rpw.html.command.PublishingUtilities;
import com.bravoria.rpw.layout.LayoutNode;
import com.bravoria.rpw.processpublishing.UniqueFileListResolver;
import com.bravoria.rpw.utilities.CommonFunctions;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.List;

/** 
 * This class handles the processing of hyperlinks and area map links in the generated
 * HTML content.  Links that refer to local files will be checked 
 * for existence and modified if they are not valid.  
 * Links that are external can be tested to see if they are reachable.
 */
public class RPWHyperlinkProcessor
{

    // For linking:
    public static final String ANCHOR_OPEN_TAG     = "<a";        //$NON-NLS-1$ le-ignore
    public static final String ANCHOR_CLOSE_TAG    = "</a>";      //$NON-NLS-1$ le-ignore
    public static final String HYPERLINK_REF       = "href";      //$NON-NLS-1$ le-ignore

    // Area map tags:
    public static final String AREAMAP_OPEN_TAG     = "<area";      //$NON-NLS-1$ le-ignore
    /**
     * Area elements have no closing tag, so their end tag is empty. buildInvalidPathLink tells
     * anchors and area links apart by this value.
     */
    public static final String AREAMAP_CLOSE_TAG    = "";          //$NON-NLS-1$ le-ignore

    // Prefix to indicate a model element
    private static String theElementModifier = ":";                //$NON-NLS-1$ le-ignore


    // Stores an array of all the tags to search for.
    private String[] theStartTags = new String[]{ANCHOR_OPEN_TAG, 
                                                    AREAMAP_OPEN_TAG};

    // Stores an array of each tag's close tag.
    private String[] theEndTags = new String[]{ANCHOR_CLOSE_TAG,
                                                AREAMAP_CLOSE_TAG};          

    //=====================================================================
    //=====================================================================

    // The location where the current page will be published
    String theOutputDir = "";                   //$NON-NLS-1$ le-ignore

    /** The HTML Content being processed */
    String theHTMLText;

    /** Stores all of the content files that have been 
     *  generated or submitted for generation.
    */
    UniqueFileListResolver theUniqueFileList = null;


    //=========================================================
    // The goal is to output a clean list of messages and an
    // overall assessment about the problems. (Problem is defined as 
    // an error, a warning or a message)
    //=========================================================

    /** Check for External Hyperlinks:  
     *  External = protocols, such as http.  
     */ 
    boolean checkExternalLink = false;
    /**
     * Local links are checked by default. External links are checked only after
     * setCheckExternalLink(true).
     */
    boolean checkLocalLink = true;
    boolean modifyPName = false;

    FileLocation  theRPWDirectory = null;
    FileLocation  theCurrentFile  = null;
    ErrorOutput   theErrorOutput  = new ErrorOutput();

    /** Keeps track of directories used for storing publishing content */
    List          theListOfCLs    = null;

    /** Layout node for the generated output. */
    LayoutNode    theLayoutNode   = null;


    //====================================================================================
    public RPWHyperlinkProcessor(String pHTML, 
                                String pOutputDir, 
                                FileLocation pCurrentFile, 
                                List pListOfCLs, 
                                UniqueFileListResolver pUniqueFileList)
    //====================================================================================
    {
        // The list must hold only String directory paths and must be non-null before a local link
        // is checked, because trimBaseLibPaths and checkLocalPath iterate it and cast each entry
        // to String. The unique file list must also be set by then.
        theListOfCLs = pListOfCLs;
        theHTMLText = pHTML;
        theOutputDir = pOutputDir;
        theCurrentFile = pCurrentFile;
        theUniqueFileList = pUniqueFileList;
    }

    //====================================================================================
    public void setHTMLText(String pHTML)
    //====================================================================================
    {
	    theHTMLText = pHTML;
    }
    //====================================================================================
    public void setRPWDir(FileLocation pFile)
    //====================================================================================
    {
        theRPWDirectory = pFile;
    }

    //====================================================================================
    /** Turns on or off the checking of external Hyperlinks.
    */
    public void setCheckExternalLink(boolean pValue)
    //====================================================================================
    {
        checkExternalLink = pValue;
    }
    //====================================================================================

    //====================================================================================
    /** Turns on or off the checking of local links.
     */
    public void setCheckLocalLink(boolean pValue)
    //====================================================================================
    {
        checkLocalLink = pValue;
    }
    //====================================================================================

    //====================================================================================
    public void setUniqueFileList(UniqueFileListResolver pList){

        theUniqueFileList = pList;
    }
    //====================================================================================

    //====================================================================================
    public void setModifyModelElementsPresentationName(boolean pValue){
    //====================================================================================

        modifyPName = pValue;
    }
    //====================================================================================

    //====================================================================================
    public boolean getModifyModelElementsPresentationName(){
    //====================================================================================

        return modifyPName;
    }
    //====================================================================================

    //====================================================================================
    public void setElementModifier(String pValue){
    //====================================================================================
        // Assign the value as the new Element Modifier
        theElementModifier = pValue;
    }
    //====================================================================================

    //====================================================================================
    public String getElementModifier(){
    //====================================================================================

        return theElementModifier;
    }
    //====================================================================================

    //=====================================================================================
    public void setCurrentFile(FileLocation pPath)
    //=====================================================================================
    {
        theCurrentFile = pPath;
    }
    //=====================================================================================

    //=====================================================================================
    public String processHTML() throws RPWHTMLFileException
    //=====================================================================================
    {
        // Rebuilds the page from the parser's pieces, passing each tag through processHyperlink
        // first so any rewritten start tag or label is what gets appended.
        HTMLFileParser theParser = new HTMLFileParser(theHTMLText, 
            theStartTags, theEndTags);

        // The input length is only the starting capacity. Rewritten broken links make the output
        // longer.
        StringBuffer theNewFormattedString = new StringBuffer(theHTMLText.length());
        HTMLFileParserObject theObject = null;

        while(theParser.hasNext()){
            theObject = theParser.next();
            processHyperlink(theObject);
            theNewFormattedString.append(theObject.getTheBeforeHTML());
            theNewFormattedString.append(theObject.getTheStartTag());
            theNewFormattedString.append(theObject.getTheLabel());
            theNewFormattedString.append(theObject.getTheEndTag());
            }


        // No link or area tag was found, so the text is returned unchanged.
        if (theObject == null){
            return theHTMLText;
            }

        // Only the text after the last tag still needs to be appended; each object already
        // supplied the text before its own tag.
        theNewFormattedString.append(theObject.getTheAfterHTML());
        return theNewFormattedString.toString();
    }
    //=====================================================================================

    //=====================================================================================
    public void processHyperlink(HTMLFileParserObject pListObject)
    //=====================================================================================
        {
        boolean isValid = false;
        String theOriginalLink = "";

        pListObject.getTheLabel();

        // The hyperlink value is the path + bookmark only;
        String theHyperLinkValue = "";  //$NON-NLS-1$ le-ignore

        // The href position and the quotes are found in a lower-cased copy. The indices are then
        // applied to the original tag so the extracted link keeps its case.
        String theTagString = pListObject.getTheStartTag().toLowerCase();


        // Determine where the href is in the data
        int theStartIdx = theTagString.indexOf(HYPERLINK_REF);
        int theEndIdx = -1; //$NON-NLS-1$ le-ignore

        String theLink = ""; //$NON-NLS-1$ le-ignore

        if (theStartIdx != -1)
            {
            // Find the starting " for the value.  Skip over that too
            theStartIdx = theTagString.indexOf("\"",theStartIdx); //$NON-NLS-1$ le-ignore
            if (theStartIdx != -1)
            {
                // Only double-quoted values are recognised. Single-quoted or unquoted href values
                // leave the start index or end index at -1, and the tag is left untouched.
                theStartIdx ++;

                // find the ending "
                theEndIdx = theTagString.indexOf("\"",theStartIdx); //$NON-NLS-1$ le-ignore
                if (theEndIdx != -1)
                    {
                    // theStartIdx now points just past the opening quote and theEndIdx at the
                    // closing quote. buildInvalidPathLink relies on exactly these positions.
                    theHyperLinkValue = pListObject.getTheStartTag().substring(theStartIdx,theEndIdx);
                    // From here on theTagString is the lower-cased link, so the protocol prefixes
                    // below match in any case.
                    theTagString = theHyperLinkValue.toLowerCase();
                    }
               }
            }


        // No quoted href value was found
       if (theStartIdx == -1 || theEndIdx == -1) return;

        // Keep a copy of the original link.
       theOriginalLink = theHyperLinkValue;

        // Did the link specify a bookmark ?  Separate the url from the bookmark
        int idx = theHyperLinkValue.indexOf("#");  //$NON-NLS-1$ le-ignore
        String theBookmark = "";  //$NON-NLS-1$ le-ignore
        // "page.html#sec" gives the path "page.html" and the bookmark "sec". "#top" gives an empty
        // path, so only the bookmark is looked up in the current file. "page.html#" gives an empty
        // bookmark, so only the file is checked.
        if (idx != -1){
            theBookmark = theHyperLinkValue.substring(idx + 1);
            if (idx > 0){
                theHyperLinkValue = theHyperLinkValue.substring(0, idx);
             } else
                theHyperLinkValue = "";
        }

        // If it exists, then process the bookmark only
        if (theHyperLinkValue.equals("")) //$NON-NLS-1$ le-ignore
            {
            // Check if the bookmark doesn't exist.
            isValid = checkForBookmark(theCurrentFile.getAbsolutePath(), theBookmark);

            }else if (theTagString.startsWith("http://") || theTagString.startsWith("https://")) //$NON-NLS-1$ //$NON-NLS-2$ le-ignore
                {

                // If the test for external link is OFF, then assume it is valid.
                if (checkExternalLink == false)
                    isValid = true;
                else
                    isValid = connectToSite(theHyperLinkValue, true);


                // Check for other external links?
            }else if (   theTagString.startsWith("javascript:") //$NON-NLS-1$ le-ignore
                    || theTagString.startsWith("mailto:") //$NON-NLS-1$ le-ignore
                    || theTagString.startsWith("ftp:")) //$NON-NLS-1$ le-ignore
                {
                // These schemes are never checked and always count as valid.
                isValid = true;

            } // If the start tag doesn't take us to a file, then it may be a link we can't process.
            else if (checkLocalLink) {
                // When local checking is off, local links count as valid and are never rewritten.
                String theRefCurrentFilePath = theCurrentFile.getAbsolutePath();

                // Decode %xx escapes in the link
                theHyperLinkValue = convertPath(theHyperLinkValue);

                /* Process the path again.  Need to modify it so
                 *  it is stored in the right format in the Unique List  Ex:
                 *  Current file => C:\test\common\foo.html
                 *  hyperlink    => file:/c:/test/process1/help.html
                 *  Need to trim to => process1\help.html
                 *                  => process1/help.html
                */
                // Local links can be in the form of a path and can start with a protocol.
                // Trim the protocol.
                if (theHyperLinkValue.startsWith("file:/")){  //$NON-NLS-1$ le-ignore
                    // Remove the protocol from the path
                    CommonFunctions.formatPath(theHyperLinkValue);
                    theHyperLinkValue = theHyperLinkValue.substring("file:/".length());  //$NON-NLS-1$ le-ignore

                    while (theHyperLinkValue.startsWith("/")){  //$NON-NLS-1$ le-ignore
                        theHyperLinkValue = theHyperLinkValue.substring(1);
                    }

                // This path is not absolute.
                } else
                    theHyperLinkValue = PublishingUtilities.buildPath(theCurrentFile.getRelativePath(),theHyperLinkValue);

                theHyperLinkValue = CommonFunctions.formatPath(theHyperLinkValue);

                // Check the path against all of the baselibs paths.  Remove the beginning portion.
                theHyperLinkValue  = trimBaseLibPaths(theHyperLinkValue);


                // The split is done on the platform separator. A path with no separator is treated
                // as a bare file name with an empty relative path.
                int idIdx = theHyperLinkValue.lastIndexOf(File.separator);

                String theFileName = "";  //$NON-NLS-1$ le-ignore
                String theRelativePath = "";  //$NON-NLS-1$ le-ignore

                if (idIdx == -1)
                    theFileName = theHyperLinkValue;
                else{
                    theFileName = theHyperLinkValue.substring(idIdx + 1);
                    theRelativePath = theHyperLinkValue.substring(0,idIdx);
                }

               // Make a new FileLocation for this file 
               FileLocation theNewPath = 
                    new FileLocation(11, 
                        theFileName, theRelativePath, theCurrentFile.getProcessModelName());

               // Check if this file path is in the UniqueList
               isValid = checkLocalPath(theNewPath, theBookmark);
               }else isValid = true;

        // Validate the hyperlink
       if (!isValid) {
           // A warning is recorded against the current page, and the link is then redirected to
           // the not-included page.
           theErrorOutput.addWarningMessage(theCurrentFile.getAbsolutePath(),
               new StringBuffer("\"").append( //$NON-NLS-1$ le-ignore
               pListObject.getTheStartTag()).append(Translations.getString("RPWHyperlinkProcessor___may_not_point_to_a_valid_location_27")).toString());

           buildInvalidPathLink(pListObject, theStartIdx, theEndIdx, theOriginalLink);
       }

       // This runs after every link, not once per page.
       theErrorOutput.displayAssessment();
       }
    //=====================================================================================


    //=====================================================================================
    private boolean connectToSite(String pPath, boolean pPrintErrorMsg)
    //=====================================================================================
        {
        URL theURL = null;
        URLConnection theURLConnection;

        try{
            theURL = new URL(pPath);

            // Connect to the site
            theURLConnection = theURL.openConnection();
            theURLConnection.connect();
            // An HTTP status of 400 or higher means unreachable, and no warning is added for it. A
            // non-HTTP connection that connects counts as reachable.
            if (theURLConnection instanceof HttpURLConnection
                && ((HttpURLConnection)theURLConnection).getResponseCode() >= 400)
                return false;

            theURLConnection = null;
            theURL = null;

            return true;
        }catch(MalformedURLException mue){
            // Warnings are only added when the caller asks for them. The link is reported invalid
            // either way.
            if (pPrintErrorMsg)
                theErrorOutput.addWarningMessage(theCurrentFile.getAbsolutePath(), 
                new StringBuffer("\"").append(pPath).append("\" => ").append(mue.getMessage()).toString()); //$NON-NLS-1$ le-ignore

        }catch(IOException ioe){
            if (pPrintErrorMsg)
                theErrorOutput.addWarningMessage(theCurrentFile.getAbsolutePath(), 
                new StringBuffer("\"").append(pPath).append("\" => ").append(ioe.getMessage()).toString()); //$NON-NLS-1$ le-ignore
            }

        return false;
        }
    //=====================================================================================

    //=====================================================================================
    public void buildInvalidPathLink(HTMLFileParserObject pListObject, 
                int pStartIdx, int pEndIdx, String pOriginalLink)
    //=====================================================================================
        {

        // Replace the <a href...> with the path of the no_include file.
        // Build the relative link to that html file
        // Insert a warning message in place of the html that was taken out..
        String theOutputFilePath = new StringBuffer(Constants.DEFAULT_RPW_CONTENT_DIR).append(File.separator).append("noinc.htm").toString();  //$NON-NLS-1$ le-ignore
        String theOutputImagePath = new StringBuffer(Constants.DEFAULT_RPW_CONTENT_DIR).append(File.separator).append("no_rup.gif").toString();  //$NON-NLS-1$ le-ignore
        // Both targets are made relative to the current file, so the rewritten links work from
        // wherever the page sits in the output tree.
        String thePathToFile = buildRelativeLink(theCurrentFile, theOutputFilePath, theOutputDir);
        String thePathToIcon = buildRelativeLink(theCurrentFile, theOutputImagePath, theOutputDir);


        StringBuffer noLink = new StringBuffer(pListObject.getTheStartTag().length());


        // Strip out old link value 
        noLink.append(pListObject.getTheStartTag().substring(0, pStartIdx));


        // The original tag up to and including the opening quote is kept, and everything from the
        // closing quote on is kept. Only the quoted href value is replaced.
        if (pListObject.getTheEndTag().equalsIgnoreCase(ANCHOR_CLOSE_TAG)){
            // Stuff in the new path
            noLink.append(thePathToFile);

            // Keep the rest of the tag
            noLink.append(pListObject.getTheStartTag().substring(pEndIdx));


            // Set the new <a href= > tag
            pListObject.setTheStartTag(noLink.toString());

            // Reuse the buffer for adding in a small image
            noLink.setLength(0);
            // The icon goes in the label, before the original label text, and carries the original
            // link in its alt text.
            noLink.append("<img src=\""); //$NON-NLS-1$ le-ignore
            noLink.append(thePathToIcon);
            noLink.append("\" alt=\""); //$NON-NLS-1$ le-ignore
            noLink.append(pOriginalLink);
            noLink.append(Translations.getString("RPWHyperlinkProcessor__--_This_hyperlink_in_not_present_in_this_generated_website_34")); //$NON-NLS-1$
            noLink.append("\" border=\"0\">");  //$NON-NLS-1$ le-ignore

            // Now add the label to the end of the image
            noLink.append(pListObject.getTheLabel());

            // Set the new display label value
            pListObject.setTheLabel(noLink.toString());

        }else
            if (pListObject.getTheEndTag().equalsIgnoreCase(AREAMAP_CLOSE_TAG)){
            // Put in the path to the file.
            noLink.append(thePathToFile);

            // The appended text closes the href value and opens an alt value, which the kept
            // remainder of the tag then closes with its own quote. For example, <area href="x.htm"
            // shape="rect"> becomes <area href="PATH" alt="x.htm MSG" shape="rect">.
            noLink.append("\" alt=\""); //$NON-NLS-1$
            noLink.append(pOriginalLink);
            noLink.append(Translations.getString("RPWHyperlinkProcessor__--_This_hyperlink_in_not_present_in_this_generated_website_38")); //$NON-NLS-1$


            // Keep the rest of the <area href > tag
            noLink.append(pListObject.getTheStartTag().substring(pEndIdx));

            // stick the new link back into the object
            pListObject.setTheStartTag(noLink.toString());
            }
        }
    //=====================================================================================

    //=====================================================================================
    public boolean checkForBookmark(String pFile, String pBookmark)
    //=====================================================================================
        {

        // Read in the file contents.
        try{

            // The whole file is read into memory before it is parsed for anchors.
            FileReader theReader = new FileReader(pFile);
            BufferedReader theBufReader = new BufferedReader(theReader);

            char[] theBuffer = new char[1024];

            // Arbritary size, not too long for reallocs or short to waste too much
            StringBuffer theFileContents = new StringBuffer(1024);

            int theNumRead = theBufReader.read(theBuffer);

            while (theNumRead != -1){
                // Only keep the characters actually read
                theFileContents.append(theBuffer, 0, theNumRead);
                theNumRead = theBufReader.read(theBuffer);
                }

            theBufReader.close();
            theReader.close();


            // Only anchor tags are searched, so a bookmark is found only as the name attribute of
            // an anchor. An id attribute on another element does not count.
            HTMLFileParser theParser = new HTMLFileParser(theFileContents.toString(), new String[]{ANCHOR_OPEN_TAG},
                new String[]{ANCHOR_CLOSE_TAG});


            String theAnchorTag;
            String theAnchor = ""; //$NON-NLS-1$

            try{
                while(theParser.hasNext()){
                    HTMLFileParserObject theObject = theParser.next();

                    // value example:  <A name="bookmarkHere">...</A>
                    theAnchorTag = theObject.getTheStartTag().toLowerCase();

                    // Do we have a name attribute ?
                    int idx;
                    // The first "name" substring in the lower-cased tag is used, and the value is
                    // taken between the next pair of double quotes.
                    if ((idx = theAnchorTag.indexOf("name")) != -1){ //$NON-NLS-1$ le-ignore

                        // Find the starting " for the value.  Skip over that too
                        idx = theAnchorTag.indexOf("\"",idx); //$NON-NLS-1$

                        if (idx != -1){
                            idx++;
                            int idx2 = theAnchorTag.indexOf("\"",idx); //$NON-NLS-1$
                            if (idx2 != -1){
                                theAnchor = theAnchorTag.substring(idx,idx2);
                                }
                            }
                        }

                    // ok, we may have a bookmark
                    if (!theAnchor.equals("")){   //$NON-NLS-1$
                        // Convert %xx style characters to unicode
                        theAnchor = convertPath(theAnchor);

                        // Check to see if this is the bookmark we are looking for
                        if (theAnchor.equalsIgnoreCase(pBookmark))
                            return true;
                        }
                    }
                }catch(RPWHTMLFileException rhe){
                    // Malformed file: treat the bookmark as missing
                }
        }catch(IOException ioe){
            // An unreadable or missing file counts as a missing bookmark.
            return false;
            }
        return false;
        }
    //=====================================================================================

    //=====================================================================================
    public String buildRelativeLink(FileLocation pCurrentFile, String pTarget, String pOutputDirectory)
    //=====================================================================================
        {
        // Only the target is normalised here. The source is the current file's stored relative
        // path, as is.
        pTarget = CommonFunctions.formatPath(pTarget);

        String theSource = pCurrentFile.getRelativePath();

        // Generate the relative path
        String theRelPath = PublishingUtilities.getRelativePath(theSource, pTarget);
        return theRelPath;
        }
    //=====================================================================================




    //=====================================================================================
    private boolean checkLocalPath(FileLocation pPath, String pBookmark)
    //=====================================================================================
        {

        // A file state of 1 rejects the link right away
        if (theUniqueFileList.getFileState(pPath) != 1){

            // Try to locate the file
            Iterator theLibs = theListOfCLs.iterator();
            boolean foundFile = false;

            File theTestFile =null;

            // Try to find the file that the link is referring to. 
            while (theLibs.hasNext()){

                String thePath = (String)theLibs.next();


                // Libraries are tried in list order, and the first directory that contains the
                // file wins.
                thePath = new StringBuffer(thePath).append(File.separator).append(pPath.getRelativePath()).toString();

                theTestFile = new File(thePath);
                if (theTestFile.exists()){
                    foundFile = true;
                    break;
                    }
                }

            // Otherwise look for the file in the output directory.
            if (!foundFile){
                // The output directory is the fallback, because the target may already have been
                // published there.
                theTestFile = new File(new StringBuffer(theOutputDir).append(File.separator).append(pPath.getRelativePath()).toString());
                if (!theTestFile.exists())
                        return false;
                }
            // Now try to find the bookmark in the file (if there was one)
            if (pBookmark.length() > 0)
                return checkForBookmark(theTestFile.getAbsolutePath(), pBookmark);

            // No bookmark, so we are done.
            return true;
            }
        // A file in state 1 is reported invalid without any lookup on disk.
        return false;

        }
    //=====================================================================================


    //=====================================================================================
    private String trimBaseLibPaths(String pPath)
    //=====================================================================================
        {
        Iterator theLibs = theListOfCLs.iterator();
        String theLib;

        // Check all of the Common Lib file paths
        while (theLibs.hasNext()){
            theLib = (String)theLibs.next();
            // This is a plain string prefix test. Only the first matching library in list order is
            // removed, so with a path matching two libraries the result depends on their order.
            if (pPath.startsWith(theLib)){
                pPath = pPath.substring(theLib.length());
                break;
                }
            }

        return pPath;
        }
    //=====================================================================================


    //*********************************************************************************
    public static String convertPath(String pURLPath)
    //*********************************************************************************
        {
        // No allocation until we find something that needs to be replaced

        int idx = 0;
        // Each valid %XX escape becomes one character with code 0 to 255. "a%20b" becomes "a b"
        // and "%2E" becomes ".". A multi-byte UTF-8 sequence such as %C3%A9 becomes two separate
        // characters.
        int theStartIdx = 0;		

        // Check if we have any  % characters to convert
        while ((idx = pURLPath.indexOf("%",theStartIdx)) != -1){   //$NON-NLS-1$ le-ignore
            // A '%' with fewer than two characters after it ends the conversion, and the rest of
            // the string is kept as is.
            if (idx + 3 > pURLPath.length())
                break;
            String theHexValue = new StringBuffer("0x").append(pURLPath.substring(idx + 1, (idx + 3))).toString(); //$NON-NLS-1$ le-ignore

            Integer theTest = null;

            // Try to build the hex value from the value given
            try{
                // Integer.decode rejects non-hex digits. "%6J" and "%Pa" are therefore left in
                // place.
                theTest = Integer.decode(theHexValue);

                // If not a hex value, then just skip this % and continue
                }catch(NumberFormatException nfe){
                    // This advances from the previous start position, not from the '%', so the
                    // same '%' may be found again until the start index moves past it.
                    theStartIdx = theStartIdx+3;
                    continue;
                }

            // ok, we have a valid number

            // Convert 
            char theNewChar = (char)theTest.intValue();

            // Stuff replacement back into path
            pURLPath = new StringBuffer(pURLPath.substring(0, idx)).append(theNewChar).append(pURLPath.substring(idx + 3)).toString();

            // Move the start value past the replacement.
            theStartIdx = idx + 1;
            }

        return pURLPath;
        }
    //*********************************************************************************


    //================================================================================
    public void setOutputDirectory(String pPath)
    //================================================================================
        {
        theOutputDir = pPath;
        }
    //================================================================================


    //************************************************************************************
    public static void main(String[] args)
    //************************************************************************************
        {
        // Test url string conversions
        String TestString1 = "file:/c:\\mytest%20Path\\tester%27s\\%73cript%2Ehtml";  //$NON-NLS-1$
        // A manual check of convertPath covering valid escapes, invalid escapes, a string with no
        // escapes, and a trailing non-hex pair.
        String theNewPath = convertPath(TestString1);

        System.out.println(new StringBuffer("Old Path=>").append(TestString1).toString()); //$NON-NLS-1$
        System.out.println(new StringBuffer("New Path=>").append(theNewPath).toString()); //$NON-NLS-1$


        String TestString2 = "file:/c:\\mytest%Path\\tester%FFs\\%73cript%2Ehtml";  //$NON-NLS-1$
        theNewPath = convertPath(TestString2);

        System.out.println(new StringBuffer("Old Path=>").append(TestString2).toString()); //$NON-NLS-1$
        System.out.println(new StringBuffer("New Path=>").append(theNewPath).toString()); //$NON-NLS-1$


        String TestString3 = "file:/c:\\mytest Path\\tester's\\scriptEhtml";  //$NON-NLS-1$
        theNewPath = convertPath(TestString3);

        System.out.println(new StringBuffer("Old Path=>").append(TestString3).toString()); //$NON-NLS-1$
        System.out.println(new StringBuffer("New Path=>").append(theNewPath).toString()); //$NON-NLS-1$

        String TestString4 = "file:/c:\\mytest%6JPath\\tester's\\scriptEhtml";  //$NON-NLS-1$
        theNewPath = convertPath(TestString4);

        System.out.println(new StringBuffer("Old Path=>").append(TestString4).toString()); //$NON-NLS-1$
        System.out.println(new StringBuffer("New Path=>").append(theNewPath).toString()); //$NON-NLS-1$

        }
    //************************************************************************************

}
