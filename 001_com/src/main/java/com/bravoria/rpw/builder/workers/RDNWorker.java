package com.bravoria.rpw.builder.workers;

import com.bravoria.rpw.rpwapplication.RPWAlertDlg;
import com.bravoria.rpw.rpwapplication.RunExternalProgram;

import java.io.IOException;

import javax.swing.JFrame;

/**
 * RDNWorker handles launching an external browser to 
 * the online community site.
 * 
 */
public class RDNWorker
{
	/**
	 * A fixed page is opened in the external browser. If it cannot be launched, the IOException
	 * text is shown in an error dialog.
	 */
	public RDNWorker(JFrame parent)
	{
 		//launch new view in window
        RunExternalProgram theExternalProgram = new RunExternalProgram();

        try
        {
            theExternalProgram.invokeBrowser("http://www.process-portal.example/community"); //$NON-NLS-1$
        }
        catch(IOException ioe)
        {
             RPWAlertDlg.showErrorMessage(parent,
                                          Translations.getString("WORKERS_78"), //$NON-NLS-1$
                                          Translations.getString("WORKERS_79")+ioe.getMessage()); //$NON-NLS-1$

        }
    }
}
