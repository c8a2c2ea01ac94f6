package com.bravoria.rpw.utilities;

import com.bravoria.rpw.environment.EnvironmentException;
import com.bravoria.rpw.environment.RegistryService;
import com.bravoria.rpw.rpwapplication.InformationLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * A list model for message lists.  It allows users to add information,
 * warning and error messages, control which messages are displayed, as well as maintain
 * an error log.
 */
public final class MessageListModel extends DefaultListModel  
{
	/** The one and only instnace of this class */
    private static MessageListModel theListModel = new MessageListModel();

    /** Start out with a successful operation */
    private static boolean generationResult = true;

    // constants for turning informational and warning messages on or off
    public static boolean ON=true;
    public static boolean OFF=false;

    //Logging variables
    // handle to a file
    private FileOutputStream fos;
    // handle to a writer
    private OutputStreamWriter osw;
    // master lever for logging  - on by default
    private boolean isLoggingEnabled = true;
    // location of error file
    private final String errorFileName = "error_log.txt";
    // encoding of the error log : always UTF8
    private final String fileEncoding = "UTF8";
    // the application directory concatenated with the errorFileName
    private String currentErrorFileName;

    // whether or not we accept warning and information messages
    private boolean reportInformations = true;
    /**
     * Turning warnings off keeps them out of both the list and the error log. Errors ignore these
     * flags.
     */
    private boolean reportWarnings = true;

    /**
     * Private constructor
     */
    private MessageListModel()
    {
    }

    /** Singleton accessor */
    public static MessageListModel getHandle()
    {
        // The single instance is created when the class loads, so every caller shares one list and
        // one error log.
        return theListModel;
    }

    /**
     * Allows one to see what the status is after a generation request
     * @return boolean True if the generation completed without errors
     */
    public static boolean getGenerationResult()
    {
        return generationResult;
    }

    /**
     * Prepares the result status of future generations for success
     */
    public static void clearGenerationResult()
    {
        // The flag is static and is reset only here. Any warning or error since the last call
        // leaves it false.
        generationResult = true;
    }

    /*
     * The following methods permit the addition of information, warning, and error
     * messages to the model.
     */
    private void addMessage(String infoTitle, String theMsg)
    {
        // Each element has the form "TITLE#message", for example "ERROR#Disk full".
        addElement (infoTitle + "#" + theMsg);
    }

    public void addInformationMessage(String theMsg)
    {
        if (reportInformations)
        {
            addMessage("INFORMATION", theMsg);
        }
    }

    public void addWarningMessage(String theMsg)
    {
        // A warning marks the generation as failed even when warnings are hidden.
        generationResult = false;
        if (reportWarnings)
        {
            addErrorLogMessage(theMsg);
            addMessage("WARNING", theMsg);
        }
    }

    public void addErrorMessage(String theMsg)
    {
        generationResult = false;
        // Errors are always logged and always listed, whatever the show flags say.
        addErrorLogMessage(theMsg);
        addMessage( "ERROR", theMsg);
    }

    /**
     * The following methods permit the users to control whether or not certain
     * messages get displayed.
     */
    public void setShowInformationMessages(boolean newValue)
    {
        reportInformations = newValue;
    }

    public void setShowWarningMessages( boolean newValue)
    {
        reportWarnings = newValue;
    }

    public boolean getShowInformationMessages()
    {
        return reportInformations;
    }

    public boolean getShowWarningMessages()
    {
        return reportWarnings;
    }

    /**
     * Initialize the error log
     * @param append Whether an existing log should be appended to
     */
    public void initializeErrorLog( boolean append)
    {
        //local variable for toString of File
        String appDir = null;
        // are we logging at all?
        if (! isLoggingEnabled)
        {
            // isLoggingEnabled is only ever set to false in this class, so once logging is
            // disabled it stays off.
            return;
        }
        try
        {
            RegistryService theService = RegistryService.getInstance();
            appDir = theService.getApplicationDirectory();
            File theFile = new File( appDir ); 
            if (!theFile.exists())
            {
                // Only the last directory level is created here.
                theFile.mkdir();
            }
            // This avoids a doubled separator: both "C:\App\" and "C:\App" give
            // "C:\App\error_log.txt".
            if (appDir.endsWith(File.separator))
            {
                currentErrorFileName = appDir+errorFileName;
            }
            else
            {
                currentErrorFileName = appDir+File.separator+errorFileName;
            }
        }
        catch (EnvironmentException ee)
        {
            // Disable logging as we cannot determine where to log
            isLoggingEnabled = false;
            InformationLog theLog = InformationLog.getInstance();
            theLog.setTitle("Error Logging");
            theLog.addErrorMessage("Could not determine the Application Directory -- logging will be disabled");
            theLog.showDialog();
            return;
        }
        try
        {
            // With append false an existing log is truncated; with true its content is kept. Text
            // is written as UTF8.
            fos = new FileOutputStream(currentErrorFileName,append);
            osw = new OutputStreamWriter(fos,fileEncoding);
        } // try
        catch (IOException ioe)
        {
            // post a message that logging was disabled
            JOptionPane.showMessageDialog(new JFrame(), "Error Log could not be created - Logging will be disabled", "Logging Disabled", JOptionPane.INFORMATION_MESSAGE);
            // From here on, addErrorLogMessage writes nothing.
            isLoggingEnabled = false;
        } // catch
    } // method

    /**
     * Close the output streams
     */
    public void closeErrorLog()
    {
        if (!isLoggingEnabled)
        {
            return;
        }
        // close the streams -- ignore any errors here
        if( (fos != null) && (osw != null) )
        {
            try
            {
                fos.close();
                osw.close();
            } // try
            catch (IOException ioe)
            {
                return;
            }
        } // if
    } // method

    /**
     * Clear the error log
     */
    public void clearErrorLog()
    {
        if (! isLoggingEnabled)
        {
            InformationLog theLog = InformationLog.getInstance();
            theLog.setTitle("Rational Process WorkBench");
            theLog.addErrorMessage("Logging is currently disabled.");
            theLog.showDialog();
            return;
        }
        // The file is closed first so it can be reopened with append false, which empties it.
        closeErrorLog();
        initializeErrorLog(false);
        // report it to the user
        JOptionPane.showMessageDialog(new JFrame(), "Error Log has been cleared", "Error Log Reset", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Show the log in the default text editor
     */
    public void showErrorLog()
    {
        if (!isLoggingEnabled)
        {
            InformationLog theLog = InformationLog.getInstance();
            theLog.setTitle("Rational Process WorkBench");
            theLog.addErrorMessage("Logging is currently disabled.");
            theLog.showDialog();
            return;
        }
        RegistryService theService = RegistryService.getInstance();
        String txtBinding;
        try
        {
            // If the viewer lookup fails, the method returns without telling the user.
            txtBinding = theService.getViewer(".TXT");
        }
        catch (EnvironmentException ee)
        {
            return;
        }
        int pos;
        // remove everything from the last % in the viewer command
        if (txtBinding!=null && (pos=txtBinding.lastIndexOf("%"))!=-1)
        {
            // Everything from the last % on is cut off, so "notepad.exe %1" becomes "notepad.exe
            // ".
            txtBinding = txtBinding.substring(0, pos);
        }
        try
        {
            Runtime rt = Runtime.getRuntime();
            // The log path is added after a space as the viewer's argument.
            rt.exec(txtBinding + " " + currentErrorFileName);
        } // try
        catch (IOException ioe)
        {
            // if an IO exception occurs display the message
            JOptionPane.showMessageDialog(new JFrame(), "Could not start the viewing application" + ioe.getMessage(), "Application Invocation Error", JOptionPane.INFORMATION_MESSAGE);
        } // catch
    } // method

    /**
     * Add a line to the error log
     * @param msg Add a line to the error log
     */
    public void addErrorLogMessage(String msg)
    {
        // if we are not logging - get out
        if (!isLoggingEnabled)
        {
            return;
        }
        // osw stays null until initializeErrorLog succeeds, so messages sent before then are
        // dropped.
        if (osw != null)
        {
            try
            {
                osw.write(msg);
                osw.write(System.getProperty("line.separator"));
                // Flushing after every line keeps the file current even if closeErrorLog is never
                // called.
                osw.flush();
            } // try
            catch (IOException ioe)
            {
                // A failed write is dropped without turning logging off.
                return;
            } // catch
        } // if
    } // method

}
