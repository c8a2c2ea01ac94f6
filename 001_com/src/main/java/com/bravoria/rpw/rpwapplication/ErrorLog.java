/*
 * Appends timestamped error entries to a log file in the application directory read from the
 * registry. The constructor fixes the full path once; each write opens the file in append mode if
 * needed, writes one entry framed by dashed lines and closes the file again.
 */
package com.bravoria.rpw.rpwapplication;

import com.bravoria.rpw.environment.EnvironmentException;
import com.bravoria.rpw.environment.RegistryService;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

public class ErrorLog
	{
	private String errorFileName = "applicationLog.log";
	
	
	private FileWriter theWriter;
	
	
	public ErrorLog()
		{
        String applicationDirectory = "";
        try
            {
            RegistryService theService = RegistryService.getInstance();
            applicationDirectory = theService.getApplicationDirectory();
            }
            
        catch  (EnvironmentException ee)
            {
            }
        
        // Adds a trailing separator so the file name joins cleanly; if the registry lookup failed,
        // the directory stays empty and the name gets only a leading separator.
        if (!applicationDirectory.endsWith(File.separator))
            {
            applicationDirectory = applicationDirectory + File.separator;	
            }
        
        
        errorFileName = applicationDirectory + errorFileName;
		}
	
	
	public void open() throws IOException
		{
	
		theWriter = new FileWriter(errorFileName, true);
		}
	
	
	public void write(String theErrorText) throws IOException
		{
		if (theWriter == null)
			open();
			
			
		
		
		Date theDate = new Date();
		
		// Fields are not zero-padded: the month is zero-based, hence the +1, the year counts from
		// 1900, and 9 minutes 5 seconds prints as 9:5.
		String dateString = (theDate.getMonth() + 1) + "/" + (theDate.getDate()) + "/" + (theDate.getYear() + 1900);
		String timeString = (theDate.getHours()) + ":" + (theDate.getMinutes()) + ":" + (theDate.getSeconds());
		
		String errorTitle = "Error Generated on " + dateString + " at " + timeString;
		
		
		String lineSep = System.getProperty("line.separator");
		
		
		theWriter.write("--------------------------------------------------------");
		
		theWriter.write(lineSep);
		
		
		theWriter.write(errorTitle);
		theWriter.write(lineSep);
		theWriter.write(theErrorText);
		theWriter.write("--------------------------------------------------------");
		theWriter.write(lineSep);
		theWriter.write(lineSep);
		
		
		
		// Closing and clearing the writer after every entry flushes it and makes the next write
		// reopen the file, so open need not be called first.
		theWriter.close();
		theWriter = null;
		}
	
	
	public String getErrorLogFileName()
		{
		return errorFileName;
		}
	
	}
