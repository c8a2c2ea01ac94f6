/*
 * Opens a JavaHelp browser window for one of three help sets: the main help, the builder help or
 * the organizer help. Each create method sets the frame icon and title, and gets the install
 * directory from RegistryService. It turns that directory plus a help set file constant into a
 * file URL, loads a HelpSet and wraps it in a JHelp browser. It then stacks the browser above a
 * close button, packs the frame and shows it. The integer constants select topic IDs in
 * setCurrentSection, which needs the browser field to have been created already.
 */
package com.bravoria.rpw.rpwapplication;

import com.bravoria.rpw.environment.EnvironmentException;
import com.bravoria.rpw.environment.RegistryService;
import com.bravoria.rpw.environment.StringConstants;
import com.bravoria.rpw.utilities.CommonFunctions;

import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.help.HelpSet;
import javax.help.JHelp;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * This class manages the help system used by Rational Process Workbench.
 *
 */

public class RPWHelp extends JFrame
{

	/**
	 * Dialog identifiers passed as typeOfDialog (1, 2, 10, 11, 12); the element identifiers 3 to 9
	 * below are read only when the dialog is OVERVIEW_DIALOG.
	 */
	public static final int OVERVIEW_DIALOG = 1;

	public static final int PROCESS_TEXT_DIALOG = 2;

	public static final int ATTACH_ACTIVITY_DIALOG = 10;

	public static final int ATTACH_WORKFLOWDETAIL_DIALOG = 11;

	public static final int PUBLISH_DIALOG = 12;

	public static final int ACTIVITY_ELEMENT = 3;

	public static final int ARTIFACT_ELEMENT = 4;

	public static final int ROLE_ELEMENT = 5;

	public static final int TOOL_ELEMENT = 6;

	public static final int TOOLMENTOR_ELEMENT = 7;

	public static final int WORKFLOWDETAIL_ELEMENT = 8;

	public static final int DISCIPLINE_ELEMENT = 9;

	/**
	 * Set by createRPWHelpSystem and createBuilderHelpSystem; setCurrentSection dereferences
	 * browser, so one of them must run first.
	 */
	private HelpSet hs;

	private URL hsURL;

	private JHelp browser;

	/** 
	  * Constructor for the RPWHelp object
	  *
	  */
	public RPWHelp() throws Exception
	{
	}

	/** 
	  * Sets the id of the section which may be displayed
	  *
	  * @param typeOfDialog Identifier for the dialog that is displaying help
	  * @param typeOfElement Identifier for the type of element being edited
	  */
	private void setCurrentSection(int typeOfDialog, int typeOfElement)
	{
		// Only OVERVIEW_DIALOG consults typeOfElement, e.g. (OVERVIEW_DIALOG, ROLE_ELEMENT)
		// selects "Role_Overview", while (PUBLISH_DIALOG, anything) selects "Publish_command";
		// unmatched values leave the current topic unchanged.
		switch(typeOfDialog)
		{
			case OVERVIEW_DIALOG:
				switch(typeOfElement)
				{
					case ACTIVITY_ELEMENT:
						browser.setCurrentID("Activity_Overview");
						break;
					case ARTIFACT_ELEMENT:
						browser.setCurrentID("Artifact_Overview");
						break;
					case ROLE_ELEMENT:
						browser.setCurrentID("Role_Overview");
						break;
					case TOOL_ELEMENT:
						browser.setCurrentID("Tool_Overview");
						break;
					case TOOLMENTOR_ELEMENT:
						browser.setCurrentID("Tool_Mentor_overview");
						break;
					case WORKFLOWDETAIL_ELEMENT:
						browser.setCurrentID("Workflow_overview");
						break;
					case DISCIPLINE_ELEMENT:
						browser.setCurrentID("Workflow_Detail_overview");
						break;
				} 
				break;

			case PROCESS_TEXT_DIALOG:
				browser.setCurrentID("Process_Content_Files_command");
				break;

			case ATTACH_ACTIVITY_DIALOG:
				browser.setCurrentID("Attach_Ativity_command_");
				break;

			case ATTACH_WORKFLOWDETAIL_DIALOG:
				browser.setCurrentID("Attach_Workflow_Detail_command_");
				break;

			case PUBLISH_DIALOG:
				browser.setCurrentID("Publish_command");
				break;

		}
	}


	/** 
	  * Closes the help 
	  *
	  */
	public void closeHelp()
	{
		// close the dialog
		dispose(); 
	}


	/** 
	  * Actual creation of the screen dialog 
	  *
	  */
	public void createRPWHelpSystem() throws Exception
	{
		JPanel panel = new JPanel();
		// The button's only behaviour is the mouseReleased listener added after the browser is
		// built, which disposes the frame.
		JButton button = new JButton(Translations.getString("RPWAPPLICATION_35"));

		// See if there's an icon for the frame
		IconManager theIconManager = IconManager.getInstance();
		String iconFileName = theIconManager.getIconName("HelpIcon");
		// With no icon name configured the frame keeps its default icon.
		if (iconFileName != null)
		{
			setIconImage(Toolkit.getDefaultToolkit().getImage(iconFileName));
		}

		// add the OK button to the dialog
		panel.add( button );

		// set the layout and title of the dialog
		getContentPane().setLayout( new BoxLayout(getContentPane(), BoxLayout.Y_AXIS) );
		setTitle(Translations.getString("RPWAPPLICATION_36"));

		RegistryService theService;
		String path;
		try
		{
			theService = RegistryService.getInstance();
			path = theService.getInstallDirectory();
		}
		catch (EnvironmentException ee)
		{
			// The EnvironmentException is replaced, so callers see only the translated message and
			// no frame is shown.
			throw new Exception(Translations.getString("RPWAPPLICATION_37"));
		}

		// The install directory and the help set file name are joined as-is; no separator is
		// inserted here.
		String pathToHelpSetFile = CommonFunctions.convertToFileURL(
                                                                    path + StringConstants.RPW_HELP_SET_FILE);
		hsURL = new URL("file", "", pathToHelpSetFile);       
		// Passes a null class loader, whereas the builder and organizer variants pass RPWHelp's
		// own loader.
		hs = new HelpSet(null, hsURL);
		browser = new JHelp(hs);
		button.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) 
			{
				closeHelp();
			}
		});

		// Adding the browser before the button panel makes the Y_AXIS BoxLayout place the help
		// content above the close button.
		getContentPane().add( browser );
		getContentPane().add( panel );
		// pack sizes the frame to its children's preferred sizes before show makes it visible.
		pack();
		show();
	}

	/**
	 * Static cache of the RPWHelp Class, shared by all instances and filled lazily by the first
	 * builder or organizer call.
	 */
	static Class helpClass;

	/** 
	  * Actual creation of the screen dialog for the builder help
	  *
	  */
	public void createBuilderHelpSystem() throws Exception
	{
		JPanel panel = new JPanel();
		JButton button = new JButton(Translations.getString("RPWAPPLICATION_38"));

		// See if there's an icon for the frame
		IconManager theIconManager = IconManager.getInstance();
		// The builder and organizer help frames both use the "RUPBuilderHelpKey" icon.
		String iconFileName = theIconManager.getIconName("RUPBuilderHelpKey");
		if (iconFileName != null)
		{
			setIconImage(Toolkit.getDefaultToolkit().getImage(iconFileName));
		}

		// add the OK button to the dialog
		panel.add( button );

		// set the layout and title of the dialog
		getContentPane().setLayout( new BoxLayout(getContentPane(), BoxLayout.Y_AXIS) );
		setTitle(Translations.getString("RPWAPPLICATION_39"));

		RegistryService theService;
		String path;
		try
		{
			theService = RegistryService.getInstance();
			path = theService.getInstallDirectory();
		}
		catch (EnvironmentException ee)
		{
			throw new Exception(Translations.getString("RPWAPPLICATION_40"));
		}

		String pathToHelpSetFile = CommonFunctions.convertToFileURL(
                                                                    path + StringConstants.BUILDER_HELP_SET_FILE); 
		hsURL = new URL("file", "", pathToHelpSetFile);       
		Class c = helpClass;
		if (c == null)
		{
			try {
				// Looks up this class by name; a ClassNotFoundException is rethrown as
				// NoClassDefFoundError carrying only its message.
				c = Class.forName("com.bravoria.rpw.rpwapplication.RPWHelp");
			}
			catch (ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
			helpClass = c;
		}
		// The cached class's loader is used to resolve the help set and its resources.
		hs = new HelpSet(c.getClassLoader(), hsURL);
		browser = new JHelp(hs);
		button.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) 
			{
				closeHelp();
			}
		});

		getContentPane().add( browser );
		getContentPane().add( panel );
		pack();
		show();
	}


	/** 
	  * Actual creation of the screen dialog for the organizer help
	  *
	  */
	public void createOrganizerHelpSystem() throws Exception
	{
		JPanel panel = new JPanel();
		JButton button = new JButton(Translations.getString("RPWAPPLICATION_82"));

		// See if there's an icon for the frame
		IconManager theIconManager = IconManager.getInstance();
		String iconFileName = theIconManager.getIconName("RUPBuilderHelpKey");
		if (iconFileName != null)
		{
			setIconImage(Toolkit.getDefaultToolkit().getImage(iconFileName));
		}

		// add the OK button to the dialog
		panel.add( button );

		// set the layout and title of the dialog
		getContentPane().setLayout( new BoxLayout(getContentPane(), BoxLayout.Y_AXIS) );
		setTitle(Translations.getString("RPWAPPLICATION_83"));

		RegistryService theService;
		String path;
		try
		{
			theService = RegistryService.getInstance();
			path = theService.getInstallDirectory();
		}
		catch (EnvironmentException ee)
		{
			throw new Exception(Translations.getString("RPWAPPLICATION_84"));
		}

		String pathToHelpSetFile = CommonFunctions.convertToFileURL(
                                                                    path + StringConstants.ORGANIZER_HELP_SET_FILE); 
		// These locals shadow the fields of the same names, so this method leaves hs, hsURL and
		// browser as earlier calls left them.
		URL hsURL;
		hsURL = new URL("file", "", pathToHelpSetFile);       
		Class c = helpClass;
		if (c == null)
		{
			try {
				c = Class.forName("com.bravoria.rpw.rpwapplication.RPWHelp");
			}
			catch (ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
			helpClass = c;
		}
		HelpSet hs;
		hs = new HelpSet(c.getClassLoader(), hsURL);
		JHelp browser; 
		browser = new JHelp(hs);
		button.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) 
			{
				closeHelp();
			}
		});

		getContentPane().add( browser );
		getContentPane().add( panel );
		pack();
		show();
	}

}
