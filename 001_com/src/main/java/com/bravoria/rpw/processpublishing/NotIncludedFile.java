package com.bravoria.rpw.processpublishing;

import com.bravoria.rpw.environment.RPWConfiguration;
import com.bravoria.rpw.html.RPWContentModel;
import com.bravoria.rpw.html.RPWHTMLFile;
import com.bravoria.rpw.html.RPWHTMLFileException;
import com.bravoria.rpw.html.RPWListObject;
import com.bravoria.rpw.html.command.Constants;
import com.bravoria.rpw.utilities.CommonFunctions;
import com.bravoria.rpw.utilities.MessageListModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;

/**
 * This class is used to update the base include file with the contents
 * of entry form files not marked to be included.
 * 
 */
public class NotIncludedFile
{
    // DEFINITIONS and CONSTANTS
    public static final String INCLUDE_START_BLOCK = "<!-- Plugin Not Include Start Block -->";
    /**
     * Only the plugin text between these two markers is merged. A plugin file lacking either
     * marker is merged whole.
     */
    public static final String INCLUDE_END_BLOCK = "<!-- Plugin Not Include End Block -->";
    /**
     * The rpw_tag value of the VariantContent command in the base file that is replaced by the
     * merged plugin text.
     */
    private static final String NOINC_PLACEHOLDER_FOR_BASE = "PluginAdditions";
    private static final int IOBUFFER_SIZE = 512;

    private String baseIncludeFile;
    private List pluginFiles;

    /**
     * theMessageDialog - logs all publisher messages.
     */
    private MessageListModel theMessageDialog;

    private RPWHTMLFile theBaseFile;

    private String inputEncoding;
    private String outputEncoding;

    /**
     * This initializes the class with the base include file and the list of
     * plugin files.
     */
    public NotIncludedFile( String pBaseInclude, List pPluginFiles )
    {
        theMessageDialog = MessageListModel.getHandle();
        theBaseFile = null;
        baseIncludeFile = pBaseInclude;
        pluginFiles = pPluginFiles;

        RPWConfiguration theConfiguration = RPWConfiguration.getHandle();

        // Plugin files are decoded with the content library encoding.
        inputEncoding = theConfiguration.getContentLibraryEncoding();
        outputEncoding = theConfiguration.getPublishWebsiteEncoding();
    }

    /**
     * This iterates through the plugin files storing the text
     * into a buffer, then it iterates through a copy of the model
     * in the base file looking for a marked variant to be replaced
     * with all the contents of the plugin files.
     */
    public void processFiles() throws RPWHTMLFileException
    {
        // extract model from base file
        theBaseFile = new RPWHTMLFile( baseIncludeFile );
        // The model is copied element by element into a new RPWContentModel instead of being
        // edited while it is iterated.
        RPWContentModel theModel = theBaseFile.getModel();

        Iterator theElements = theModel.getElements();
        RPWListObject theObject;
        RPWContentModel theNewFile = new RPWContentModel();

        // iterate through the base file model looking for variant
        // to be replaced
        RPWListObject theAdditions = null;
        while (theElements.hasNext())
        {
            theObject = (RPWListObject) theElements.next();

            if (theObject.isRPWCommand()
                    && theObject.getLabel().equals("VariantContent"))
            {
                String theTag = theObject.getAttribute("rpw_tag");

                // VariantContent commands without an rpw_tag are dropped from the new model.
                if (theTag == null)
                {
                    continue;
                }
                else if (theTag.equals(NOINC_PLACEHOLDER_FOR_BASE))
                {
                    // A new empty object stands in for the placeholder, and its data is set once
                    // all plugin files are read. If several placeholders exist, only the last one
                    // receives the text.
                    theAdditions = new RPWListObject(
                            (byte) 3, "", "" );
                    theNewFile.add( theAdditions, false );
                }
                else
                {
                    theNewFile.add( theObject, false );
                }
            }
            else
            {
                theNewFile.add( theObject, false );
            }
        }

        // Without a placeholder the base file stays loaded with its model unchanged, so outputFile
        // still writes it back.
        if (theAdditions == null)
        {
            return;
        }

        // iterate through plugin files
        Iterator thePluginFiles = pluginFiles.iterator();
        StringBuffer theNewHTML = new StringBuffer( NotIncludedFile.IOBUFFER_SIZE );

        while (thePluginFiles.hasNext())
        {
            String theFilePath = (String) thePluginFiles.next();

            try
            {
                // Null entries are skipped, and each plugin's text is followed by a line break. An
                // unreadable file only logs a warning, and the remaining files are still merged.
                if( theFilePath != null )
                    theNewHTML.append( getPluginIncludeString( theFilePath )
                                        + Constants.lineBreak );
            }
            catch (IOException ioe)
            {
                theMessageDialog.addWarningMessage( ioe.getMessage() );
            }
        }

        // replace content variant with buffer
        theAdditions.setData( theNewHTML.toString() );

        // save model to base file
        theBaseFile.setModel( theNewFile );
    }

    /**
     * Writes out the base include file to disk
     */
    public void outputFile() throws RPWHTMLFileException
    {
        if( theBaseFile != null )
            theBaseFile.publishHTML();
    }
    
    /**
     * Write out the base include file to disk to the specified location 
     */
    public void outputFile(String pTarget) throws RPWHTMLFileException
    {
        if( theBaseFile == null )
            return;
        
        // The target path is set only for this publish and the original path is restored
        // afterwards, so a later outputFile() writes to the base file again.
        String theCurrFile = theBaseFile.getFile().getAbsolutePath();
        
        theBaseFile.setFile(pTarget);
        theBaseFile.publishHTML();
        theBaseFile.setFile( theCurrFile );
    }

    /**
     * This loads a plugin file, extracts contents between includes start and
     * end markers and returns the contents as a string.
     */
    public String getPluginIncludeString( String pFile ) throws IOException{

        // load plugin file from disk
        pFile = CommonFunctions.formatPath(pFile);
        File theFile = new File( pFile );

        // A missing plugin file contributes an empty string, and the caller still appends a line
        // break.
        if (!theFile.exists())
        {
            return "";
        }

        InputStreamReader theInputStreamReader = null;
        FileInputStream theFileInputStream = null;

        theFileInputStream = new FileInputStream( theFile );
        theInputStreamReader = new InputStreamReader( theFileInputStream,
                                                        inputEncoding );
        
        BufferedReader theReader = new BufferedReader(
            theInputStreamReader );
        
        // load up the plugin file
        char[] charBuffer = new char[NotIncludedFile.IOBUFFER_SIZE];
        StringBuffer theBuffer = new StringBuffer( NotIncludedFile.IOBUFFER_SIZE );
        
        int numCharRead = 0;
        int currNumRead = 0;
        try
        {
            while( ( currNumRead =  theReader.read( charBuffer ) ) != -1 )
            {
                numCharRead += currNumRead;
                theBuffer.append( charBuffer, 0, currNumRead );
            }
        }
        finally
        {
            // Closing the BufferedReader also closes the wrapped reader and stream.
            theReader.close();
        }
        
        charBuffer = null;
        theBuffer.setLength( numCharRead );
        
        // look for not include block and extract the middle
        int idx = -1;
        // The end marker is searched from the start marker's position. For example,
        // "a<start>b<end>c" yields "b". If either marker is missing, the whole file text is
        // returned.
        if( ( idx = theBuffer.indexOf( INCLUDE_START_BLOCK ) ) != -1 )
        {
            int idx2 = -1;
            if( ( idx2 = theBuffer.indexOf( INCLUDE_END_BLOCK , idx ) ) != -1 )
            {
                return theBuffer.substring( idx + INCLUDE_START_BLOCK.length() ,
                                                          idx2 );
            }
        }
        return theBuffer.toString();
    }
}
