package com.bravoria.rpw.rpwapplication;

import java.io.IOException;
import java.util.Vector;

/**
* Launches Xhelp, Rational extended help, with content from the Rational Unified Process
*/

public class ExtendedHelp extends ExtendedHelpLauncher
    {
    /**
    * Ask the Operating System to launch the Rational Unified Process extended help files as requested
    */

    protected void launchXhelpBrowser(String pRUPLocation) throws IOException
        {
        // Hands the path to index_contextrup.htm, built by the launcher, to RunExternalProgram's
        // browser call.
        RunExternalProgram runExternalProgram = new RunExternalProgram();

		runExternalProgram.invokeBrowser(pRUPLocation);
        }

    /**
     * Runs the help for "Rose" with two sample topics, using the RUP directory from the registry.
     * Any failure is only printed.
     */
    public static void main(String[] args)
        {
        try
            {
            ExtendedHelp	help = new ExtendedHelp();
                Vector	topics = new Vector();

			topics.addElement("Class Diagram");
			topics.addElement("Use Case Diagram");

            help.show(
                "Rose",
                topics);
            }

        catch (Exception e)
            {
            e.printStackTrace();
            }
        }
    }
