/*
 * Builds the main page of the ClearCase sharing wizard. On this page the user picks a directory to
 * move the project into. If the project's current location already reports status 8 or 4, the user
 * only confirms adding the nature. createControl builds the widgets, checkStatus then chooses the
 * mode, initializeValues loads the saved location history, and validateFields sets the first
 * completion state; each edit of the combo revalidates the page. On finish, performMove moves the
 * project under the chosen directory, notifies the CM service, connects the project and queues an
 * add of its units on the display thread, and the entered location is saved to the history.
 */
package com.bravoria.clearcase.team.ui.clearcase;

import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.clearcase.RSCMService;
import com.bravoria.clearcase.team.ui.BaseWizardPage;
import com.bravoria.resourcemanagement.cmframework.ClearCaseConnection;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmutil.CMDetialDialog;
import com.bravoria.resourcemanagement.cmutil.CMTypeConverter;

import java.io.File;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;

/**
 * Main wizard page for ClearCase Configuration wizard.
 */
public class ClearCaseWizardMainPage extends BaseWizardPage 
{
	/**
	 * Holds the last text seen by the combo's modify listener. It stays null until the combo text
	 * first changes, so getLocation can return null.
	 */
	String location;
	Combo locationCombo;
	Label label;
	Button browse;
	Button info;
	IProject project;
	/**
	 * True when the page only adds the nature. It is set by checkStatus or setJustAddNature, and
	 * it makes validateFields skip every location check and finish skip the move.
	 */
	boolean justAddNature = false;
	
	/**
	 * Dialog-settings key under which the location history array is kept; initializeValues reads
	 * it and saveWidgetValues writes it.
	 */
	private final static String STORE_LOCATION= "BaseCCWizardMainPage.STORE_LOCATION";

	public ClearCaseWizardMainPage(	String pageName, String title, String description,
									ImageDescriptor titleImage, IProject proj) {
		super(pageName, title, titleImage);
		setDescription(description);
		setTitle(title);
		project = proj;
	}

	/**
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		composite.setLayout(layout);
		
		setControl(composite);
		label = new Label(composite, SWT.NONE);
		label.setLayoutData(new GridData());
		label.setText(ResourceClass.GetResourceString("clearcaseWizard.location"));
		label.setLayoutData(new GridData());

		locationCombo = createEditableCombo(composite);
		locationCombo.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.FILL_HORIZONTAL));
		// Every edit, whether typed, chosen from the list or set by the browse button, refreshes
		// the location field and revalidates the page.
		locationCombo.addListener(SWT.Modify, new Listener() {
			public void handleEvent(Event e) {
			        location = ((Combo)e.widget).getText();
				validateFields();
			}
		});
        
        locationCombo.setFocus();
		info = new Button(composite, SWT.NONE);
		info.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
		info.setText(ResourceClass.GetResourceString("clearcaseWizard.info"));
		info.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				MessageBox mb = new MessageBox(getShell());
				mb.setText(ResourceClass.GetResourceString("ccMainPage.name"));
				mb.setMessage(ResourceClass.GetResourceString("clearcaseWizard.long_info"));
				mb.open();				
			}
		});
		browse = new Button(composite, SWT.NONE);
		browse.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		browse.setText(ResourceClass.GetResourceString("clearcaseWizard.browseDir"));
		final ClearCaseWizardMainPage mainPage = this;
		// Opens a directory chooser that starts at the current location when there is one. A
		// chosen directory becomes the combo text, which fires the modify listener. It is added to
		// the list only when no existing item matches it exactly, so repeated picks leave one
		// entry. Cancelling returns null and changes nothing.
		browse.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				DirectoryDialog d = new DirectoryDialog(getShell());
                            
				String locationPath = mainPage.getLocation();
				if(locationPath != null && locationPath.length() > 0)
					d.setFilterPath(locationPath);
				String directory = d.open();
				if(directory != null)
				{
					locationCombo.setText(directory);
					String [] items = locationCombo.getItems();
					boolean isThere = false;
					for (int k = 0; k < items.length; k++)
					{
						if(items[k].equals(directory))
						{
							isThere = true;
							break;
						}
					}
					if(isThere == false)
					{
						locationCombo.add(directory);
					}
				}
			}
		});
		// checkStatus must run after the label, combo and browse button exist, because the
		// just-add-nature setup hides and relabels them. validateFields then sets the first error
		// message and completion state.
		checkStatus();
		initializeValues();
		validateFields();
	}

	/**
	 * @return the location entered in the combo
	 */
	public String getLocation() {
		return location;
	}

	/**
	 * Moves the project to the chosen location unless only the nature is added.
	 */
	public boolean finish(IProgressMonitor monitor) {
		// Stays false in just-add-nature mode, so finish reports false there even though nothing
		// failed.
		boolean move = false;
		if(!justAddNature)
		{
			// The target is the combo text plus the last segment of the project's current
			// location. For example, combo text /vobs/src with the project at /work/proj gives
			// /vobs/src/proj.
			String lastSegment = project.getLocation().lastSegment();
			String pathName = locationCombo.getText();
			Path newLocation = new Path(pathName + java.io.File.separator + lastSegment);
			String projectName = project.getName();
			move = performMove(monitor, project, projectName, newLocation);
 		}
		// Runs whether or not the move succeeded, so a location whose move failed is still stored
		// in the history.
		saveWidgetValues();
		return move;
	}

	/**
	 * Fills the combo with the stored location history.
	 */
        private void initializeValues(){
 	
		getWizard();
		IDialogSettings settings;
		
		settings = ClearCasePlugin.getPlugin().getDialogSettings();
	 	
		// Saved locations fill the list in stored order, with the first one selected. An empty
		// item is then appended at the end, even when no history exists yet.
		if (settings != null) {
	            String[] locations = settings.getArray(STORE_LOCATION);
	            if (locations != null) {
	                for (int i = 0; i < locations.length; i++) {
	                locationCombo.add(locations[i]);
	            }
	            locationCombo.select(0);
	        }
	        
	             locationCombo.add("");
		}
	}
	
	/**
	 * Stores the current location in the location history.
	 */
	private void saveWidgetValues() {
		final IDialogSettings settings = ClearCasePlugin.getPlugin().getDialogSettings();
		if (settings != null) {
			String[] locations = settings.getArray(STORE_LOCATION);
			// A missing array starts an empty history, so addToHistory always receives an array.
			if (locations == null) {
				locations = new String[0];
			}
                        String txtField = "";
                        // Reading the text throws SWTException once the widget is disposed; the
                        // history is then left unchanged.
                        try {
                            txtField = locationCombo.getText();
                        }
                        catch (SWTException swtexc) {
                               // The combo text is unavailable, so nothing is saved.
			       return;
	                }   
			locations = addToHistory(locations, txtField);
			settings.put(STORE_LOCATION, locations);
		}
	}

	/**
	 * Sets the error message and page completion from the combo text, running the checks in order
	 * and stopping at the first failure. Empty text gives no error but an incomplete page. A path
	 * that is not an existing directory gives the not-valid message. A path inside a project gets
	 * its message from insideExistingProject. A ClearCase status of -1 gives the not-VOB message.
	 * Only a path that passes all four checks completes the page.
	 */
	private void validateFields(){
		if(justAddNature)
			setJustAddNature();
		else {
			String location = locationCombo.getText();
			if (location.length() == 0) {
				setErrorMessage(null);
				setPageComplete(false);
				return;
			}
			File file = new File(location);
			if (!file.exists() || !file.isDirectory()) {
				setErrorMessage(ResourceClass.GetResourceString("clearcaseWizard.notValidLocation"));
				setPageComplete(false);
				return;
			} else if (insideExistingProject(location)) {
				setPageComplete(false);
				return;
			} else {
				int status = ClearCaseConnection.getCalStatus(location);
				if (status == -1) {
					setErrorMessage(ResourceClass.GetResourceString("clearcaseWizard.notVobLocation"));
					setPageComplete(false);
					return;
				}
			}
		}
		setErrorMessage(null);
		setPageComplete(true);
	}

	/**
	 * Returns true only when every step finishes without a CoreException. Listeners are notified
	 * with code 64 before the move and 16 after it, then the project is connected and its units
	 * converted. The on-demand add of those units is posted to the display thread, so it runs
	 * after this method returns.
	 */
	public boolean performMove(	IProgressMonitor monitor, IProject project, String projectName, IPath newLocation) {
		RSCMService cmService = (RSCMService) ClearCasePlugin.getCMService();
		try {
			// Notify listeners before and after the move.
			cmService.notifyListeners(64, project);
			
			project.getWorkspace();
			IProjectDescription newDescription = createDescription(project, projectName, newLocation);
			// FORCE lets the move go ahead even when resources are out of sync with the file
			// system.
			project.move(newDescription, IResource.SHALLOW | IResource.FORCE, monitor);
			cmService.notifyListeners(16, project);

			cmService.connectProject(project);
			
			final Vector units = cmService.convertToCMUnits(project);
			ClearCasePlugin.getCurrentDisplay().asyncExec(
				new Runnable() {
					public void run() {
						((RSCMService) ClearCasePlugin.getCMService()).handleOnDemandAdd(units, false);
					}
				});
		} catch(CoreException e) {
			// A failure shows a detail dialog carrying the exception's status and code, and finish
			// then reports false.
			CMDetialDialog.detailDialog(Display.getCurrent().getActiveShell(),
				ResourceClass.GetResourceString("clearcaseWizard.Internal_Error"),
				ResourceClass.GetResourceString("clearcaseWizard.Internal_Error"),
				ResourceClass.GetResourceString("clearcaseWizard.The_project_could_not_be_moved") + "\n"
				+ ResourceClass.GetResourceString("clearcaseWizard.Check_destination_location") + "\n",
				new IStatus[] { e.getStatus() }, e.getStatus().getCode());
			return false;
		}
		return true;
	}

	/*
	 * Create the project description for the move.
	 */
	protected IProjectDescription createDescription(IProject project, String projectName, IPath rootLocation) throws CoreException {
		// Reuses the project's current description under the given name. A target equal to the
		// workspace root location is stored as a null location, which Eclipse treats as the
		// default location.
		IProjectDescription newDescription = project.getDescription();
		newDescription.setName(projectName);
		if (rootLocation.equals(Platform.getLocation())) {
			newDescription.setLocation(null);
		} else {
			newDescription.setLocation(rootLocation);
		}			
		return newDescription;
	}	
	
	public void checkStatus() {
		// Queries the status of the project's current directory. Status 8 or 4 switches the page
		// to just-add-nature mode, and any other value shows the location controls.
		int cmStatus = ClearCaseConnection.getCalStatus(project.getLocation().toOSString());
		if ((cmStatus == 8) || (cmStatus == 4)) {
			setJustAddNature();
			justAddNature = true;
		} else {
			setNormalPageConfig();
		}
	}
	
	private void setNormalPageConfig() {
		label.setText(ResourceClass.GetResourceString("clearcaseWizard.location"));
		label.setVisible(true);
		locationCombo.setVisible(true);
		browse.setVisible(true);
	}	

	/**
	 * Set the screen to a reduced 'justAddNature' user configuration
	 */
	private void setJustAddNature() {
		// The info button stays visible. The page is marked complete at once, because no location
		// is needed in this mode.
		locationCombo.setVisible(false);
		browse.setVisible(false);
		label.setText(ResourceClass.GetResourceString("ccMainPage.addCCNatureOnly"));
		justAddNature = true;
		setErrorMessage(null);
		setPageComplete(true);
	}
	
	/**
	 * Returns true and sets the error message when the location is, or lies under, an existing
	 * project. A path that CMTypeConverter maps to a resource is reported with that resource's
	 * location. Otherwise the loop checks each directory from the location upward for a .project
	 * file. For /home/u/p it checks /home/u/p/.project, /home/u/.project and /home/.project, then
	 * stops because the only separator left is at index 0.
	 */
	private boolean insideExistingProject(String location) {
		IResource res = CMTypeConverter.getResourceFromPath(location);

		String msg;
        if (res != null) {
	        msg = new String(ResourceClass.GetResourceString("clearcaseWizard.insideProject", new String[] {location, res.getLocation().toOSString()}));
	        setErrorMessage(msg);
	        return true;
		} else {
			// Walk up the parent directories looking for a .project file.
			String fileSep = System.getProperty("file.separator");
			String loc = location;
			int last;
			while (loc.indexOf(fileSep) != -1) {
				File file = new File(loc + fileSep + ".project");
				if (file.exists()) {
					msg = new String(ResourceClass.GetResourceString("clearcaseWizard.insideProject", new String[] {location, loc}));
					setErrorMessage(msg);
					return true;
				} else {
					last = loc.lastIndexOf(fileSep);
					if (last > 0)
						loc = loc.substring(0, last);
					else
						break;
				}
			}
		}
		return false;
	}	
}
