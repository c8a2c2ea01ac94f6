package com.bravoria.rpw.builder.workers;

import com.bravoria.rpw.abstractelements.visitors.AscertainAssociationsVisitor;
import com.bravoria.rpw.builder.Builder;
import com.bravoria.rpw.builder.BuilderTabPane;
import com.bravoria.rpw.builder.ConfigurationTreePanel;
import com.bravoria.rpw.builder.OperationProgressMonitor;
import com.bravoria.rpw.environment.UserPreferences;
import com.bravoria.rpw.html.command.general.InsertConfigurationDescriptionCommand;
import com.bravoria.rpw.html.command.general.InsertConfigurationReasonCommand;
import com.bravoria.rpw.layout.Layout;
import com.bravoria.rpw.processpublishing.IPublisherCaller;
import com.bravoria.rpw.processpublishing.Publisher;
import com.bravoria.rpw.processview.BookmarkPublisher;
import com.bravoria.rpw.repository.Repository;
import com.bravoria.rpw.repository.RepositoryProcess;
import com.bravoria.rpw.rpwapplication.MessageDialog;
import com.bravoria.rpw.rpwapplication.RPWAlertDlg;
import com.bravoria.rpw.rpwapplication.RPWFileChooserDlg;
import com.bravoria.rpw.rpwapplication.RunExternalProgram;
import com.bravoria.rpw.utilities.CommonFunctions;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * PublishConfigurationWorker can publish a configuration to a specific output folder. 
 * 
 */
public class PublishConfigurationWorker implements IPublisherCaller
{


	/** Instance variables */
    /** Frame from which this app was called. */
    JFrame theParentFrame  = null;

    /**
     * The whole publish runs inside the constructor. Every exit after the menu is locked must stop
     * the bar, set 524290 and re-enable publishing.
     */
    public PublishConfigurationWorker(BuilderTabPane theTabbedPane,
                                      Repository myRepository,
                                      JFrame parent,
                                      OperationProgressMonitor theBar)
    {
        try
        {
            // The start time is taken before validation and user prompts, so the time given to the
            // Publisher includes them.
            long theStartTime = System.currentTimeMillis();
            // This must be set before publishing, because the Publisher calls getParentFrame on
            // this object.
            theParentFrame = parent; //reference for callbacks from the Publisher
            // Preferences are refreshed first so the output folder and the chosen views read below
            // are current.
            theTabbedPane.updatePublishingPreferences();

            //verify output folder exists
            String outputDirectory = theTabbedPane.getOutputFolder();
            // An empty output folder is rejected before any file or UI state is touched.
            if (outputDirectory.equals("")) //$NON-NLS-1$
            {
                RPWAlertDlg.showErrorMessage(parent,
                                             Translations.getString("WORKERS_125"), //$NON-NLS-1$
                                             Translations.getString("WORKERS_126")); //$NON-NLS-1$
                return;
            }
            File output = new File(outputDirectory);
            //verify that no characters have been translated - this version of Builder doesn't support this language
            String theEncodedString = CommonFunctions.encodeToUnicodeNotation(outputDirectory);
            // If encoding changes the path in any way, the path is rejected.
            if (!theEncodedString.equals(outputDirectory))
            {
                //this doesn't support this path - encoded version has different chars than actual dir name
                String message = Translations.getString("The_output_path_contains_invalid_characters.__This_version_of_RUP_Builder_only_recognizes_US_ASCII_characters_in_the_path._1");  //$NON-NLS-1$
                RPWAlertDlg.showInformationMessage(parent,
                                                   Translations.getString("WORKERS_132"), //$NON-NLS-1$
                                                   message);
                return;
            }
            if (!output.exists())
            {
                //prompt whether to create directories
                String message = Translations.getString("WORKERS_138"); //$NON-NLS-1$
                Object[] args = { output.getAbsolutePath() };
                int result = RPWAlertDlg.showConfirmDialog(parent,
                                             Translations.getString("WORKERS_137"), //$NON-NLS-1$
                                             MessageFormat.format(message,args));

                // Any answer other than cancel or no goes on to create the missing directories.
                if (result == JOptionPane.CANCEL_OPTION ||
                    result == JOptionPane.NO_OPTION)
                    return;
                else
                {
                    //otherwise, create directories
                    output.mkdirs();
                }
            }
            // At least one process view must be chosen. This is checked before the menu is locked,
            // so returning needs no cleanup.
            if (theTabbedPane.getChosenProcessViews().size() == 0)
            {
                RPWAlertDlg.showErrorMessage(parent,
                                             Translations.getString("WORKERS_200"), //$NON-NLS-1$
                                             Translations.getString("WORKERS_201")); //$NON-NLS-1$
                return;
            }
            // From here on, every exit path must undo this lock and re-enable publishing.
            theTabbedPane.setMenuState(458754);
            theTabbedPane.disablePublish();
            //print progress bar to status bar
            theBar.start();

            //get compiled layout
            Layout compiledLayout = theTabbedPane.getCompiledLayout();

            UserPreferences	theUserPrefs = UserPreferences.getInstance();
            //now, display the error log if user selected that option
            if (theUserPrefs.getErrorLogDisplayFlag())
            {
                MessageDialog	theMessageDialog = MessageDialog.getHandle();
                theMessageDialog.setTitle(Translations.getString("WORKERS_127")+compiledLayout.getName()); //$NON-NLS-1$
                theMessageDialog.show();
            }

            //get the content libraries to include in the HTML version.
            List theListOfCLs = new ArrayList();
            RepositoryProcess baseProcess = myRepository.getBaseProcess();
            baseProcess.getContentLibrary();
            // This list is the set of content libraries passed to the Publisher.
            theListOfCLs = ConfigurationTreePanel.getListOfCLs(myRepository, theTabbedPane.getConfiguration());

            if (theListOfCLs.size() == 0)
            {
                // The lock set above is undone before the error dialog is shown.
                theBar.stop();
                theTabbedPane.setMenuState(524290);
                theTabbedPane.enablePublish();
                RPWAlertDlg.showErrorMessage(parent,
                                             Translations.getString("WORKERS_132"), //$NON-NLS-1$
                                             Translations.getString("WORKERS_136")); //$NON-NLS-1$
                return;
            }

            // These are static fields, so they are shared by every publisher. They must be set
            // before publish runs.
            InsertConfigurationDescriptionCommand.DESCRIPTION_STRING =
                theTabbedPane.getConfigurationDescription();
            InsertConfigurationReasonCommand.REASON_STRING =
                theTabbedPane.getConfigurationReason();

            //for conditional options...first associate compiled elements with uncompiled counterparts
            AscertainAssociationsVisitor ascertainAssociationsVisitor =
                new AscertainAssociationsVisitor(compiledLayout);
            // Compiled elements must be linked to their uncompiled counterparts before the
            // Publisher is built from this layout.
            compiledLayout.acceptVisitor(ascertainAssociationsVisitor);

            
            //publish elements according to layout
            Publisher thePublisher = new Publisher(compiledLayout,
                                                   null,
                                                   output.getAbsolutePath(),
                                                   theListOfCLs,
                                                   null,
                                                   null,
                                                   null,
                                                   this);

            thePublisher.setStartTime(theStartTime);
            thePublisher.setProgressMonitor(theBar);
            boolean successfulPublish = thePublisher.publish();
            // The bar and menu are restored whether or not publishing succeeded, before any view
            // publishing or prompts.
            theBar.stop();
            theTabbedPane.setMenuState(524290);
            theTabbedPane.enablePublish();


            //publish any Process View Views that are selected
            if (successfulPublish)
            {
                BookmarkPublisher viewPublisher = new BookmarkPublisher();
                Vector chosenBookmarks = theTabbedPane.getChosenProcessViews();

                // Views receive the output path as entered, while the Publisher received its
                // absolute form.
                viewPublisher.publishGivenBookmarks(chosenBookmarks, outputDirectory);
            }
            //display a message asking if user would like to view the index page
            //if one was generated correctly
            if (successfulPublish)
            {
                int result = RPWAlertDlg.showYesNoDialog(parent,
                                                         Translations.getString("WORKERS_128"), //$NON-NLS-1$
                                                         Translations.getString("WORKERS_129")); //$NON-NLS-1$

                if (result == JOptionPane.YES_OPTION)
                {
                    //display publishing window
                    try
                    {
                        String targetDirectory = output.getAbsolutePath();
                        RunExternalProgram exProg = new RunExternalProgram();

                        //figure out the index file name

                        if (!targetDirectory.endsWith(File.separator))
                            targetDirectory += File.separator;
                        // For example, an output path of "/out" becomes "/out/index.htm", and a
                        // path that already ends in a separator gets no second one.
                        targetDirectory += "index.htm"; //$NON-NLS-1$
                        //invoke the default .htm viewer
                        exProg.invokeBrowser(targetDirectory);
                    }
                    //in case we don't have permission or find the app
                    catch(IOException ioe)
                    {
                        //there is no associated viewing app for htm files.  ask user
                        //to browse, accept the location, and save it to their preferences
                        RPWAlertDlg.showInformationMessage(parent,
                                           Translations.getString("Viewing_application_2"), //$NON-NLS-1$
 										   Translations.getString("A_valid_application_for_viewing_html_files_was_not_found.__n_You_will_have_to_specify_one_3")); //$NON-NLS-1$

                        RPWFileChooserDlg theDlg = new RPWFileChooserDlg(2,
                                                                         parent);
                        theDlg.setInitialFileFilter (4);
                        boolean appResult = theDlg.display(Translations.getString("Browse_for_Viewing_Application_4") , //$NON-NLS-1$
                                                        2);
                        if (appResult)
                        {
                            //otherwise, try invoking the browser now
                            try
                            {
                                UserPreferences thePref = UserPreferences.getInstance();
                                // The chosen application is stored as the viewer for ".htm" before
                                // the retry, so it stays saved even if the retry fails.
                                thePref.setViewingApplication(".htm", theDlg.getLibraryPath()); //$NON-NLS-1$
                                String targetDirectory = output.getAbsolutePath();
                                RunExternalProgram exProg = new RunExternalProgram();

                                //figure out the index file name

                                if (!targetDirectory.endsWith(File.separator))
                                    targetDirectory += File.separator;
                                targetDirectory += "index.htm"; //$NON-NLS-1$
                                //invoke the default .htm viewer
                                exProg.invokeBrowser(targetDirectory);
                            }
                            catch(IOException subIoe)
                            {
                                RPWAlertDlg.showErrorMessage(parent,
                                                             Translations.getString("WORKERS_130"), //$NON-NLS-1$
                                                             Translations.getString("WORKERS_131")+subIoe.getMessage()); //$NON-NLS-1$
                            }
                        }
                        return;
                    }
                }
            }
        }//end try block
        catch (IOException ioe)
        {
            theBar.stop();
            theTabbedPane.setMenuState(524290);
            theTabbedPane.enablePublish();
            RPWAlertDlg.showErrorMessage(parent,
                                         Translations.getString("WORKERS_132"), //$NON-NLS-1$
                                         Translations.getString("WORKERS_133")+ioe.getMessage()); //$NON-NLS-1$
        }
        catch (Throwable t)
        {
            // Throwable also catches runtime exceptions and errors. The stack trace goes to
            // standard output, not to a dialog.
            theBar.stop();
            theTabbedPane.setMenuState(524290);
            theTabbedPane.enablePublish();
            RPWAlertDlg.showErrorMessage(parent,
                                         Translations.getString("WORKERS_134"), //$NON-NLS-1$
                                         Translations.getString("WORKERS_135")+t.getMessage()); //$NON-NLS-1$
            System.out.println("THROWABLE ERROR"); //$NON-NLS-1$
            t.printStackTrace(System.out);
            System.out.flush();
        }
	}


    //implementation of methods for IPublisherCaller
	public JFrame getParentFrame()
	{
        return theParentFrame;
	}
    public void setStatusString(String pStatus)
    {
        Builder.updateStatusPanel(pStatus);
    }
	public String getStatusString()
	{
        return Builder.getStatusString();
	}
    //end implementation of methods for IPublisherCaller
}
