package com.bravoria.rpw.processpublishing;

import com.bravoria.rpw.utilities.ProcessRunnable;

import java.io.File;

/**
 * Once the viewer is invoked, even if the file is still in use and
 * has not been closed, the garbage collection would be able to collect this
 * thread because a ref was not held to it. It would wait for the process
 * to finish, then it would delete the temp file and then essentially dispose of itself.
 * 
 */
public class PreviewRunnable extends ProcessRunnable
{
    File theFile;
	
	public PreviewRunnable(Process pProcess, File pFile) {
	    super(pProcess);
	    theFile = pFile;
	}
	
    /**
     * Deletes the previewed temp file.
     */
    protected void executeAfterWait()
    {
        // A file that is already gone is not an error. A failed deletion only prints a message.
        if( theFile.exists() && ! theFile.delete() )
        {
            System.out.println(Translations.getString( "Unable_to_delete__1" ) + theFile.getAbsolutePath());
        }
    }

    /**
     * Make sure that the file is cleared from memory so that the
     * system might be able to delete the file and remove the
     * escalated process.
     */
    public void finalize() throws Throwable
    {
        // On finalization, deleting the temp file is tried again and the viewer process is
        // destroyed.
        executeAfterWait();
        super.getProcess().destroy();
    }

    public static void main( String[] args )
    {
    }

}
