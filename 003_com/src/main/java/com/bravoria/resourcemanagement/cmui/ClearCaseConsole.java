package com.bravoria.resourcemanagement.cmui;

import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * User interface object (a popup window) for logging trace messages.
 */
public class ClearCaseConsole extends Window {
	
	private StyledText log = null; // the output window...

	private Shell shell = null;
	/**
	 * A single shared instance is created on the first getInstance call, with no parent shell.
	 */
	private static ClearCaseConsole instance = null;

	/**
	 * Constructor. Call getInstance() to acquire the reference to the single 
	 * shared instance.
	 * @param s The parent shell.
	 */
	public ClearCaseConsole(Shell s) {
		super(s);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.window.Window#createContents(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createContents(Composite parent) {

		// make sure we have something to work with...
		if (parent instanceof Shell) {
			// The window is sized and titled only when the parent is a Shell; otherwise only the
			// contents are built.
			shell = (Shell) parent;
			// size the window as large as we think we'll need...
			shell.setSize(600, 200);
			// grab the name from resources.
			shell.setText(ResourceClass.GetResourceString("ClearCaseConsole.title"));
		}

		Composite composite = new Composite(parent, SWT.NONE);

		// make the composite responsible for laying itself out in its parent.
		GridLayout layout = new GridLayout();
		composite.setLayout(layout);

		GridData data = new GridData(GridData.FILL_BOTH);
		composite.setLayoutData(data);

		// create the console textbox...
		log = new StyledText(composite, SWT.BORDER | SWT.V_SCROLL
				| SWT.H_SCROLL | SWT.MULTI);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		log.setLayoutData(gridData);
		
		// set the console read only so the user can't muck with output...
		log.setEditable(false);

		return composite;
	}

	public static ClearCaseConsole getInstance() {
		if (instance == null)
			instance = new ClearCaseConsole((Shell) null);
		return instance;
	}

	/**
	 * Print the string to the console window.
	 */
	public void log(String msg) {
		// open() creates the contents on the first call, so log is set before the append, and each
		// message shows the window again.
		this.open();
		log.append(msg + "\n");
	}
}
