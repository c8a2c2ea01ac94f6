package com.bravoria.rpw.utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Utility class to extract files from a Zip archive.
 * 
 */
public class FileExtractor 
{
    // The buffer that is allocated to read in bytes from the streams, for performance reasons.
    private static byte[] bytes = new byte[16384];
    
    /**
     * Extract files contained in a Zip archive into a destination directory.
     * @param pZipFile - The (fully qualified) name of the Zip archive.
     * @param pDestinationDir - The name of the destination directory.
     * @returns The number of files that were extracted.
     */
    public static long extract( String pZipFile, String pDestinationDir ) throws IOException
    {
        // startTime is never read; the timing is done in main instead.
        long startTime = System.currentTimeMillis();
        long tally = 0;
        
        try
        {
            File theDestDir = new File( pDestinationDir );
            
            // Create the destination directory as needed.
            if (!theDestDir.exists() )
            {
                theDestDir.mkdirs();
            }
            
            // The canonical form of the destination directory, resolved the same way as the entry files.
            String theDestPath = new File( pDestinationDir, "" ).getCanonicalPath();
            // The trailing separator makes the prefix test below match whole directory names only.
            // For example "/tmp/out" becomes "/tmp/out/", so "/tmp/outer/a" fails the check.
            if (!theDestPath.endsWith( File.separator ) )
            {
                theDestPath = theDestPath + File.separator;
            }
            
            // Create a ZipInputStream to supply data to read the Zip archive from.
            ZipInputStream zStream = new ZipInputStream( new FileInputStream( pZipFile ) );
            
            // Get the first entry, if any, contained in the Zip archive.
            ZipEntry zEntry = zStream.getNextEntry(); 
            
            // while there is still an entry to process....
            while ( zEntry != null )
            {
                // Derive an output file object for the current entry.
                File file = new File( pDestinationDir, zEntry.getName() );
                
                // The entry must resolve to a location inside the destination directory.
                if (!file.getCanonicalPath().startsWith( theDestPath ) )
                {
                    // A rejected entry stops the whole extraction, but files written for earlier
                    // entries stay on disk.
                    zStream.close();
                    throw new IOException( "Zip entry is outside of the destination directory: " + zEntry.getName() );
                }
                
                // Every entry path is printed, directories included, before anything is written.
                printString( "Writing file=>" + file.getAbsolutePath() + "<=" );
                
                // If the current entry is not a folder then we need to create an output stream
                // to receive the file bytes from the input stream.
                if (!zEntry.isDirectory() )
                {
                	// We need to explicitly make any parent folders so a condition
                	// where  we have a Zip file with entries that do not explicitly 
                	// have folder entries but we still want our structure to be
                	// echoed.
                	file.getParentFile().mkdirs();
                	
                    // An existing file with the same name is overwritten.
                    FileOutputStream outs = new FileOutputStream(file);
                    
                    // While data from the input stream is available.... 
                    while ( zStream.available() > 0 )
                    {
                        // Read from the input stream into the byte array.
                        int num = zStream.read( bytes );
                        
                        // If we were able to read bytes into our array then write the bytes 
                        // from the array to the output stream.
                        if ( num > 0 ) 
                        {
                            // Only the num bytes just read are written; the rest of the buffer
                            // still holds data from earlier reads.
                            outs.write( bytes, 0, num );
                        }
                    }
                    
                    // Close the output stream.
                    outs.close();
                    
                    // Increment our file count.
                    tally++;
                }
                else
                {
                    // The entry is a folder so just make it.
                    file.mkdir();
                }
                
                // Get the next entry.
                zEntry = zStream.getNextEntry();
            }
            
            // Close our file input stream.
            zStream.close();
        }
        catch (IOException ioe)
        {
            printString( "Exception:" + ioe.getMessage() );
            // The message is printed and the same exception is rethrown, so callers still see the
            // failure.
            throw ioe;
        }
        // Only regular-file entries are counted; directory entries are not.
        return tally;
    }
    
    /**
     * Prints strings for debugging purposes.
     */
    private static void printString( String pMsg )
    {
        // Debug output goes to standard output, prefixed with the class name.
        System.out.println( "FileExtractor => " + pMsg );
    }
    
    /**
     * Main entry point to allow us to run this utility non-interactively from a command line.
     *
     * @param args String[] Command line parameters.
     */
    public static void main( String[] args )
    {
    	// Get the start time.
        long startTime = System.currentTimeMillis();
        
        String theZipFile = "";
        String theDestDir = "";
        
        // Exactly two arguments are expected: the Zip file, then the destination directory. Any
        // other count exits with status 0 and prints nothing.
        if (args.length == 2 )
        {
            theZipFile = args[0];
            theDestDir = args[1];
            // A trailing double quote is removed from the destination, so out" becomes out.
            if (theDestDir.endsWith( "\"" ) ) 
            {
                theDestDir = theDestDir.substring( 0, theDestDir.length()-1 );
            }
        }
        else 
        {
            System.exit( 0 );
        }
        
        // Check to see if the incoming source file exists.
        File theSourceFile = new File( theZipFile );
        // A missing archive ends the program with status 0 before any directory is created.
        if (!theSourceFile.exists() ) 
        {
            System.out.println( "\"" + theZipFile + "\" does not exist." );
            System.exit( 0 );
        }
    
        long numFiles = 0;
        try
        {
            // Decompress the file and keep a count of how many files there are.
        	numFiles = FileExtractor.extract( theZipFile, theDestDir );
        }
        catch (IOException ioe )
        {
            // On failure the summary below is still printed, and numFiles stays 0.
            System.out.println( "Error => " + ioe.getMessage() );
        }
        
        // Derive the end time.
        long endTime = System.currentTimeMillis();
        
        // Derive the total elapse time for this operation and convert to seconds. 
        long elapseTime = endTime - startTime;
        // Integer division truncates, so 1999 ms is shown as 1 second.
        elapseTime = elapseTime / 1000;
        
        // Show the total elapsed time.
        System.out.println( "Total Time => " + String.valueOf( elapseTime ) + " seconds" );
        
        // Print the number of files that were extracted. 
        System.out.println( "Total number of files extracted => " + String.valueOf( numFiles ) );
    }
}
