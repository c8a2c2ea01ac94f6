package com.bravoria.rpw.rpwapplication;

import com.bravoria.rpw.environment.EnvironmentException;
import com.bravoria.rpw.environment.RegistryService;
import com.bravoria.rpw.processview.TopicFile;
import com.bravoria.rpw.processview.TopicFileParser;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

/**
* Launches Xhelp, Rational extended help, with content from the Rational Unified Process
*/

public abstract class ExtendedHelpLauncher
    {
    /**
     * Appended to the RUP directory to form the path passed to launchXhelpBrowser.
     */
    public static final String   HTML_FILE = "index_contextrup.htm";

    /**
    * Launches the extended help browser on the given index_contextrup.htm location.
    */

    protected abstract void launchXhelpBrowser(String pRUPLocation) throws IOException;

    /**
    * Demands that xhelp be launched and populated with a single topic pFile
    */

    public void show(String   pTool, String pFile) throws EnvironmentException, IOException
        {
        // Wraps the single topic so it goes through the list overload.
        Vector  topicList = new Vector();

        topicList.addElement(pFile);

        show(pTool, topicList);
        }

    /**
    * Demands that xhelp be launched and populated with a single topic pFile from
    * the RUP installation pRUP
    */

    public void show(
        String      pTool,
        String      pFile,
        String      pRUP) throws EnvironmentException, IOException
        {
        Vector  topicList = new Vector();

        topicList.addElement(pFile);

        show(pTool, topicList, pRUP);
        }

    /**
    * Demands that xhelp be launched with content from the RUP installation recorded in the
    * local Windows Registry, for a given tool pTool, and the containing the topics specified
    * by pFiles.
    */

    public void show(
        String      pTool,
        List        pFiles) throws EnvironmentException, IOException
        {
        // A registry lookup failure comes out as EnvironmentException.
        RegistryService theService = RegistryService.getInstance();
        String rupDirectory = theService.getRUPInstallDirectory();

        show(pTool, pFiles, rupDirectory);
        }

    /**
    * Demands that xhelp be launched with content from the RUP installation pRUP, for a
    * given tool pTool, and the containing the topics specified by pFiles.
    */

    public void show(
        String  pTool,
        List    pFiles,
        String  pRUP) throws EnvironmentException, IOException
        {
        TopicFile       topicFile;

        topicFile = new TopicFile();
        topicFile.setTool(pTool);

        // Every element must be a String or the cast throws. An empty list writes a topic file
        // with no topics.
        for (int i = 0; i < pFiles.size(); ++ i)
            {
            topicFile.addTopic((String) pFiles.get(i));
            }

        // The topic file goes to <user.home>/rup/xhelp.context and is written before the browser
        // starts. The launch path does not name it.
        String  applicationDirectory = System.getProperty("user.home") +
                File.separator + "rup" + File.separator;

        TopicFileParser.writeTopicFile(applicationDirectory, "xhelp.context", topicFile);

		String	extendedHelpProgram = null;

		// Avoids a doubled separator, so "D:\RUP" and "D:\RUP\" both give
		// "D:\RUP\index_contextrup.htm".
		if (pRUP.endsWith(File.separator))
			{
			extendedHelpProgram = pRUP + HTML_FILE;
			}

		else
			{
			extendedHelpProgram = pRUP + File.separator + HTML_FILE;
			}

        launchXhelpBrowser(extendedHelpProgram);
        }
    }
