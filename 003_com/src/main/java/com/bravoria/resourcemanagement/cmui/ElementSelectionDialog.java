/*
 * Shows the CM units held in a UnitStatusCache as a checkable two-column table (logical root,
 * storage path) and lets the user choose which of them a command runs on. It also lets the user
 * enter a comment, toggle keep-checked-out and open advanced command options. createDialogArea
 * builds every widget in the client area, registers this class as the listener for buttons, table
 * and text box, fills the table through initializeDialog and then applies the command's comment
 * rules. The same cache is both input and result: OK clears it and refills it with the checked
 * units, while Cancel and ESC leave it empty. open returns okay_cancel_return instead of the
 * Dialog return code. Resizing shortens long storage paths, hovering shows the full path, and
 * header clicks sort the rows.
 */
package com.bravoria.resourcemanagement.cmui;

import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.clearcase.RSCMService;
import com.bravoria.resourcemanagement.cmframework.CMModelSettings;
import com.bravoria.resourcemanagement.cmframework.CMOperations;
import com.bravoria.resourcemanagement.cmframework.CMUnit;
import com.bravoria.resourcemanagement.cmframework.ProviderCapabilities;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmscc.SccContext;
import com.bravoria.resourcemanagement.cmscc.SccImplementor;
import com.bravoria.resourcemanagement.cmutil.ResourceSorter;
import com.bravoria.resourcemanagement.cmutil.SortHelper;
import com.bravoria.resourcemanagement.cmutil.UnitStatusCache;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.PlatformUI;

/**
 * Dialog that lets the user pick the resources a CM command is applied to,
 * optionally with a comment.
 */
public class ElementSelectionDialog extends Dialog implements SelectionListener, ModifyListener {

	private String title;
	private boolean enableHelp;
	/**
	 * Set to true only by the OK handler and never reset after construction.
	 */
	public boolean okaySelected;
	/**
	 * Returned by open; it starts as CANCEL_ID, so closing by ESC or the window frame reports
	 * cancel and only the OK handler changes it to OK_ID.
	 */
	private int okay_cancel_return;
	/**
	 * Command code; setUpComment switches on 1, 2 and 4, and it is passed to getCommandOptions
	 * both when probing and when showing advanced options.
	 */
	private int cmd;
	private RSCMService cmService;
	private Table items;
	private Button ok,
		cancel,
		selectAll,
		advanced,
		keepChkedOut;
	private Text textBox;
	private Label commentLabel,
		itemsLabel;
	/**
	 * Read by initializeDialog to fill the table, then cleared and refilled by the OK handler, so
	 * callers read the user's choice back from this same object.
	 */
	private UnitStatusCache models;
	/**
	 * Stays null until the text box is modified, or until OK is pressed with an enabled but empty
	 * comment box.
	 */
	private String comment;
	/**
	 * Mirrors the keep-checked-out check box; copied on each toggle and when the add command seeds
	 * it from a preference.
	 */
	private boolean keepCheckedOut;
	/**
	 * Disposed and set to null by closeDialog, so the dialog cannot be shown again after it
	 * closes.
	 */
	private CMImageProvider images;

	/**
	 * Column index of the previous header click; -1 means no sort yet, so the first click on
	 * either column sorts ascending.
	 */
	private int lastSortColumn = -1;
	private boolean ascending = true;

	/**
	 * Number of text columns in the table; it also drives grid spans, with 2 + 3 columns in the
	 * table composite and 2 + 2 spanned by the table.
	 */
	private static final int NumDialogColumns = 2;
	/**
	 * Evaluated once at class load from the os.name system property.
	 */
	private static boolean isWindows = System.getProperty("os.name").toLowerCase().startsWith("win");

	/**
	 * Constructs the dialog. models is the list of CMUnit's. command is one of
	 * RSCMService actions. e.g. CHECKIN.
	 */
	public ElementSelectionDialog(Shell shell, UnitStatusCache modelList, int command, String dialogTitle, boolean enableHelp) {
		super(shell);
		cmd = -1;
		cmService = null;
		comment = null;
		models = null;
		keepCheckedOut = false;
		images = null;
		title = null;
		this.enableHelp = false;
		okaySelected = false;
		okay_cancel_return = IDialogConstants.CANCEL_ID;
		items = null;
		ok = null;
		cancel = null;
		selectAll = null;
		advanced = null;
		keepChkedOut = null;
		textBox = null;
		commentLabel = null;
		itemsLabel = null;
		setShellStyle(68656);
		setModels(modelList);
		setCmd(command);
		setTitle(dialogTitle);
		// Help stays disabled when there is no active workbench window, so createDialogArea does
		// not register a help context in that case.
		if (ClearCasePlugin.getActiveWorkbenchWindow() != null) {
			setEnableHelp(enableHelp);
		}

		// The service supplies preferences, the ClearCase-mode flag, command options and model
		// settings used throughout the dialog.
		setCmService((RSCMService) ClearCasePlugin.getCMService());
		setImages(new CMImageProvider());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse
	 * .swt.events.SelectionEvent)
	 */
	public void widgetDefaultSelected(SelectionEvent event) {
	}

	/**
	 * This method handles all selection events of the button bar at the bottom
	 * of the dialog. i.e. it takes care of the OK, Cancel and Select All
	 * operations.
	 */
	public void widgetSelected(SelectionEvent event) {
		Widget source = event.widget;
		// ok selected ?
		if (source == getOk()) {
			// When the comment controls are enabled and the box is blank, the comment becomes an
			// empty string instead of staying null; a disabled comment keeps its previous value.
			if (getCommentLabel().getEnabled() && getTextBox().getText().compareTo("") == 0) {
				comment = "";
			}

			Vector listOfSelectedUnits = new Vector();

			// The cache is emptied first because it serves as the result; each row's data is the
			// CMUnit that initializeDialog stored with setData.
			getModels().clear();
			TableItem tI[] = getItems().getItems();
			for (int i = 0; i < tI.length; i++) {

				// checked names, add to the table
				if (tI[i].getChecked()) {
					listOfSelectedUnits.addElement((CMUnit) tI[i].getData());
				}
			}
			getModels().addUnits(listOfSelectedUnits);
			okaySelected = true;
			okay_cancel_return = IDialogConstants.OK_ID;
			// closeDialog disposes the image provider before closing, which the row icons depend
			// on.
			closeDialog();
		}
		// cancel selected?
		else if (source == getCancel()) {
			getModels().clear();
			okay_cancel_return = IDialogConstants.CANCEL_ID;
			closeDialog();
			RSCMService.setElementSelectionWasOpen(false);
		}
		// select all pressed ?
		else if (source == getSelectAll()) {
			TableItem tI[] = getItems().getItems();
			for (int i = 0; i < tI.length; i++) {
				tI[i].setChecked(true);
			}
			// Checking rows programmatically sends no selection event, so the OK button state is
			// refreshed explicitly here.
			updateOkButton();
		}
		// Keep checked out command?
		else if (source == getKeepChkedOut()) {
			setKeepCheckedOut(getKeepChkedOut().getSelection());
		}
		// Advanced options?
		else if (source == getAdvanced()) {
			// Same call initializeDialog uses to decide whether this button is enabled, but with
			// true as the second argument.
			getCmService().getCmOperations().getCommandOptions(getCmd(), true, getCmService().getModelSettings());
		}
		// Items check box activated?
		else if (source == getItems()) {
			// With the SWT.CHECK table style, toggling a row's check box also arrives here as a
			// table selection, so the OK state follows each check change.
			updateOkButton();
		}
	}

	/**
	 * Captures comment text box modify events
	 */
	public void modifyText(ModifyEvent event) {
		// Runs on every edit, so comment always holds the current text once the user has typed.
		Widget source = event.widget;
		if (source == getTextBox()) {
			setComment(getTextBox().getText());
		}
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(getTitle());
	}

	protected Control createDialogArea(Composite parent) {

		// The margins are changed only when Dialog gave the parent a GridLayout; otherwise the
		// parent's layout is left alone.
		if (parent.getLayout() instanceof GridLayout) {
			GridLayout glayout = (GridLayout) parent.getLayout();

			glayout.marginHeight = 8;
			glayout.marginWidth = 8;
			parent.setLayout(glayout);
		}

		// table label
		setItemsLabel(createLabel(parent, ResourceClass.GetResourceString("elementSelectionDialog.Selected_Resources"), SWT.NONE));

		// table margins
		Composite tableComp = createComposite(parent, 1, 1, NumDialogColumns + 3, true, true);

		// The table must exist before initializeDialog fills it and before setupListeners attaches
		// this dialog to it.
		setItems(createTable(tableComp));

		// A single-column composite in the table composite's last grid column, so the push buttons
		// stack vertically to the right of the table.
		Composite innerComp = createComposite(tableComp, 1, 1, 1, false, true);
		setOk(createPushButton(innerComp, ResourceClass.GetResourceString("elementSelectionDialog.&OK"), ResourceClass.GetResourceString("elementSelectionDialog.Execute_the_command")));
		// Only a starting value; updateOkButton moves the default to Cancel when no row is
		// checked.
		getShell().setDefaultButton(getOk());
		setCancel(createPushButton(innerComp, ResourceClass.GetResourceString("elementSelectionDialog.&Cancel"), ResourceClass.GetResourceString("elementSelectionDialog.Cancel_the_command")));
		setSelectAll(createPushButton(innerComp, ResourceClass.GetResourceString("elementSelectionDialog.&Select_All"), ResourceClass.GetResourceString("elementSelectionDialog.Select_all_resources")));
		setAdvanced(createPushButton(innerComp, ResourceClass.GetResourceString("elementSelectionDialog.&Advanced"), ResourceClass.GetResourceString("elementSelectionDialog.ClearCase_advanced_options")));
		// NumDialogColumns is passed as the label style, not as a span; createLabel uses that
		// style's LINE_DASH bit to decide between a hidden fixed-height spacer and a visible label
		// with empty text.
		createLabel(parent, "", NumDialogColumns); // create empty label
		setKeepChkedOut(createCheckBox(parent, ResourceClass.GetResourceString("elementSelectionDialog.Keep_checked_out")));
		createLabel(parent, "", NumDialogColumns); // create empty label
		setCommentLabel(createLabel(parent, ResourceClass.GetResourceString("elementSelectionDialog.Comment"), SWT.NONE));
		setTextBox(createTextBox(parent));

		// attach the listeners
		setupListeners();

		// initialize the dialog table
		initializeDialog();

		// Must follow the widget creation above, since it enables or disables the keep-checked-out
		// box, comment label and text box.
		setUpComment();

		// enable/disable the buttons
		getCancel().setEnabled(true);

		// createPushButton leaves every button disabled, so Select All is enabled only when the
		// table has rows and OK only through updateOkButton.
		if (getItems().getItemCount() > 0) {
			getSelectAll().setEnabled(true);
		}

		updateOkButton();

		getItems().setHeaderVisible(true);

		// set help context if available
		if (getEnableHelp()) {
			PlatformUI.getWorkbench().getHelpSystem().setHelp(parent.getShell(), "com.bravoria.clearcase.help.element_selection_dialog_context");
		}

		// ESC empties the cache and closes without touching okay_cancel_return, so open reports
		// CANCEL_ID.
		parent.addKeyListener(new KeyListener() {
			public void keyReleased(KeyEvent e) {
			}

			public void keyPressed(KeyEvent e) {
				if (e.character == '\033') {
					// dismiss dialog on ESC key
					getModels().clear();
					closeDialog();
				}
			}
		});

		parent.addTraverseListener(new TraverseListener() {
			public void keyTraversed(TraverseEvent e) {
				// allow tab traversal
				if (e.detail == SWT.TRAVERSE_TAB_NEXT || e.detail == SWT.TRAVERSE_TAB_PREVIOUS) {
					e.doit = true;
				}
			}
		});
		// Returns the parent itself, because all widgets were added straight into it.
		return parent;
	}

	/**
	 * Suppressing the standard bar means Dialog's own OK/Cancel handling is never used; the
	 * dialog's buttons and okay_cancel_return carry the result instead.
	 */
	protected Control createButtonBar(Composite parent) {
		//   Don't add buttons to the button bar; instead, add them to the client area
		return parent;
	}

	/**
	 * Enables or disables the comment based on whether the CMConnection
	 * supports comments.
	 */
	private void setUpComment() {
		// Local flag shadowing the comment field: true when the provider supports comments for
		// this command.
		boolean comment = false;
		ProviderCapabilities capabilities = SccContext.getCapabilities();
		switch (getCmd()) {
			case 1 : // checkout command
				comment = capabilities.commentCheckout;
				getKeepChkedOut().setEnabled(false);
				break;

			case 2 : //  checkin command
				comment = capabilities.commentCheckin;
				getKeepChkedOut().setEnabled(false);

				break;

			case 4 : // add command
				// Reads the keep-checked-out-on-add preference as a Boolean to seed the check box;
				// this is the only case that leaves the box enabled.
				Boolean p = (Boolean) cmService.getPreference("com.bravoria.resourcemanagement.cmui.KeepCheckedOutOnAdd", 1);
				comment = capabilities.commentAdd;
				getKeepChkedOut().setSelection(p.booleanValue());
				// setSelection fires no selection event, so the field is copied by hand to match
				// the box.
				setKeepCheckedOut(getKeepChkedOut().getSelection());
				break;
			default :
				getKeepChkedOut().setEnabled(false);
		}
		// When the capability is true, the label and text box keep their default enabled state.
		// Example: a checkin (cmd 2) on a non-Windows system with isPatch2008D true enables the
		// comment even though commentCheckin is false.
		if (!comment) { // No Comment support
			boolean isEnabled = false;
			if (!isWindows && RSCMService.getInstance().isPatch2008D() && getCmd() == 2) {
				// Enable comment on non-Windows platforms on checkin
				isEnabled = true;
			}
			getCommentLabel().setEnabled(isEnabled);
			getTextBox().setEnabled(isEnabled);
		}
	}

	/**
	 * Creates the elements to be displayed as a list (table).
	 */
	private Table createTable(Composite group) {
		Table table = new Table(group, SWT.MULTI | SWT.RESIZE | SWT.CHECK | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);

		GridData gridData = new GridData();
		// The table spans four of the five columns in its composite, leaving the last one for the
		// button column.
		gridData.horizontalSpan = NumDialogColumns + 2;
		gridData.heightHint = 150;
		gridData.widthHint = 375;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		table.setLayoutData(gridData);

		// Two columns: logical root and storage path
		int[] columnWidths = { 135, 200 };

		TableColumn tableColumn = new TableColumn(table, SWT.NONE);		tableColumn.setWidth(columnWidths[0]);
		tableColumn.setText(ResourceClass.GetResourceString("elementSelectionDialog.Logical_Root"));

		tableColumn = new TableColumn(table, SWT.NONE);		tableColumn.setWidth(columnWidths[1]);
		tableColumn.setText(ResourceClass.GetResourceString("elementSelectionDialog.Storage_Path"));
		//Set up the sorting

		lastSortColumn = -1;
		ascending = true;
		table.getColumn(0).addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				sortTable(0, NumDialogColumns);
			}

		});
		table.getColumn(1).addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				sortTable(1, NumDialogColumns);
			}
		});		table.getColumn(1).addListener(SWT.Resize, new Column2ResizeListener());
		// Keeps the storage-path column filling the table: width minus 135 for the first column
		// and 25 for check box and scroll bar. Example: a table 400 pixels wide gives 240. Setting
		// the width fires the column's Resize event, so the paths are shortened again.
		final TableColumn lTableColumn= tableColumn;		table.addListener(SWT.Resize, new Listener() {
			public void handleEvent(Event event) {
				switch (event.type) {
					case SWT.Resize :
						if (event.widget instanceof Table) {
							Table t = (Table) event.widget;
							Rectangle rc = t.getBounds();
							int width = rc.width;
							// Allow enough room for CheckBox column & width of scroll bar
							int csp =
								width - (columnWidths[0] + 25);
							lTableColumn.setWidth(csp);
							t.redraw();
						}
						break;
				}
			}
		});		// Create a listener that can display tooltip text
		// The label listener is created first because the table listener attaches it to each
		// tooltip label it creates.
		Listener labelListener = new tooltipLabelListener(table);
		Listener tableListener = new tooltipTableListener(table, labelListener);
		table.addListener(SWT.Dispose, tableListener);
		table.addListener(SWT.KeyDown, tableListener);
		table.addListener(SWT.MouseMove, tableListener);
		table.addListener(SWT.MouseHover, tableListener);
		return table;
	}

	/**
	 * Resize listener of the storage path column: shortens paths that do not
	 * fit the column to a leading part, "..." and a trailing part.
	 */
	private class Column2ResizeListener
		implements Listener {
		/**
		 * For each row, compares the pixel width of the unit's full path with the column width. A
		 * path that fits is shown whole; a longer one is shown as a leading part, "...", and as
		 * many trailing characters as fit.
		 */
		public void handleEvent(
			Event e) {
			switch (e.type) {
				case SWT.Resize :
					if (e.widget instanceof TableColumn) {
						TableColumn column = (TableColumn) e.widget;
						Table table = column.getParent();
						int columnWidth = column.getWidth();
						GC gC = new GC(table);
						// Keeps about two "W" widths of room free at the right end of the
						// shortened text.
						int padding = 2 * (this.getGCLength(gC, "W"));
						final TableItem[] tableItems = table.getItems();
						int final_width = 0;
						for (int j = 0; j < tableItems.length; j++) {
							// Check Column Width against text length
							String StorageText = tableItems[j].getText(1);
							CMUnit unit = (CMUnit) tableItems[j].getData();
							String path = unit.getFullyQualifiedName();
							Point p = gC.textExtent(path);
							int strlen = path.length();
							int pxWidth = p.x;
							if (pxWidth >= columnWidth) {
								// path too wide for the column
								String[] cPath = makeStringArray(path);
								String prefix = "";
								String sep = File.separator;
								int sepCnt = 0;
								for (int i = 0; i < cPath.length; i++) {
									prefix = prefix + cPath[i];
									if (cPath[i].equals(sep)) {
										sepCnt++;
									}
									if (sepCnt == 2)
										break;
								}
								prefix = prefix + "...";
								int k = 0, idx = 0;
								String endString = "";
								int pfxlen = this.getGCLength(gC, prefix);
								int remaining = columnWidth - pfxlen;
								// Adds characters from the end of the path while more than padding
								// pixels remain; a character is kept only if the width stays
								// positive after subtracting it. Example: a 200-pixel column with
								// a 60-pixel prefix leaves 140 pixels for the tail.
								while (remaining - padding > 0) {
									idx = strlen - 1 - k;
									if (idx < 0 || idx > cPath.length) {
										break;
									}
									remaining -=
										this.getGCLength(gC, cPath[idx]);
									if (remaining > 0) {
										endString = cPath[idx] + endString;
									}
									k++;
								}
								tableItems[j]
									.setText(1, prefix + endString);
								final_width =
									Math.max(
										final_width,
										this.getGCLength(gC, prefix + endString));
							} else {
								// set the path to whole string
								tableItems[j].setText(1, path);
							}
						}
						// The GC is created for each resize event and released here once all rows
						// are updated.
						gC.dispose();
					}
					break;
			}

		}

		public int getGCLength(GC gC, String str) {
			Point pt = gC.textExtent(str);
			return pt.x;
		}

		/**
		 * Returns one single-character string per character, so pixel widths can be measured
		 * character by character.
		 */
		public String[] makeStringArray(String str) {
			int len = str.length();
			String[] stArr = new String[len];
			for (int j = 0; j < len; j++) {
				stArr[j] =
				str.substring(j, j + 1);
			}
			return stArr;
		}
	}

	/**
	 * Handles mouse events on the tooltip label.
	 */
	private class tooltipLabelListener implements Listener {
		private Table table = null;

		tooltipLabelListener(Table table) {
			this.table = table;
		}

		/**
		 * Clicking the tooltip selects the row under it and sends a Selection event to the table,
		 * which reaches the dialog's widgetSelected through getItems. The case then falls through
		 * so that both a click and the mouse leaving dispose the tooltip shell.
		 */
		public void handleEvent(final Event event) {
			Label label = (Label) event.widget;
			Shell shell = label.getShell();
			switch (event.type) {
				case SWT.MouseDown :
					Event e = new Event();
					e.item =
						(TableItem) label.getData("_TABLEITEM");
					// select the item under the tooltip and notify the table listeners
					table.setSelection(
						new TableItem[] { (TableItem) e.item });
					table.notifyListeners(SWT.Selection, e);
					// fall through
				case SWT.MouseExit :
					shell.dispose();
					break;
			}
		}
	}

	/**
	 * Shows the full storage path as a tooltip when hovering over the
	 * storage path column.
	 */
	private class tooltipTableListener implements Listener {

		// Private Member Data
		private Table table = null;
		private Listener labelListener = null;

		// normal constructor
		tooltipTableListener(Table table, Listener labelListener) {
			this.table = table;
			this.labelListener = labelListener;

		}

		// Private Member Data
		Shell tip = null;
		Label label = null;

		// Event handler
		public void handleEvent(Event event) {
			// Any key press, mouse movement or table disposal removes the tooltip shown on the
			// previous hover.
			switch (event.type) {
				case SWT.Dispose :
				case SWT.KeyDown :
				case SWT.MouseMove :
					if (tip == null)
						break;
					tip.dispose();
					tip = null;
					label = null;
					break;
				case SWT.MouseHover :
					TableItem item = null;
					TableItem[] tbItems = table.getItems();
					int nItems = tbItems.length;
					// Hit-tests only the storage-path column (index 1) of every row; if bounds
					// overlapped, the last matching row would win.
					for (int k = 0; k < nItems; k++) {
						TableItem cItem = tbItems[k];
						Rectangle rect = cItem.getBounds(1);
						Point pt = new Point(event.x, event.y);
						if (rect.contains(pt)) {
							item = cItem;
						}
					}
					if (item != null) {
						// if column 2 == mouse position and there is row get popup text.
						Display display = Display.getDefault();
						Shell shell = table.getShell();
						CMUnit unit = (CMUnit) item.getData();
						String path = unit.getFullyQualifiedName();
						/* Dispose of the current tip if there is one. */
						if (tip != null && !tip.isDisposed())
							tip.dispose();
						// An on-top child shell of the dialog shell acts as the tooltip; any
						// previous one is disposed first so only one exists.
						tip = new Shell(shell, SWT.ON_TOP);
						tip.setLayout(new FillLayout());
						label = new Label(tip, SWT.NONE);
						label.setForeground(
							display.getSystemColor(
								SWT.COLOR_INFO_FOREGROUND));
						label.setBackground(
							display.getSystemColor(SWT.COLOR_INFO_BACKGROUND));

						// Stores the row on the label so the label listener can select that row
						// when the tooltip is clicked.
						label.setData(
							"_TABLEITEM", item);
						label.setText(
							path );

						label.addListener(SWT.MouseExit, labelListener);
						label.addListener(SWT.MouseDown, labelListener);
						Point size = tip.computeSize(SWT.DEFAULT, SWT.DEFAULT);
						Rectangle rect = item.getBounds(1);
						// The cell's top-left corner is converted to display coordinates, so the
						// tooltip covers the shortened text with the full path.
						Point pt = table.toDisplay(rect.x, rect.y);
						tip.setBounds(pt.x, pt.y, size.x, size.y);
						tip.setVisible(true);
					}
					break;
			}
		}
	}

	/**
	 * Sort the selected table items by column
	 *	@param sortColumn the column to be sorted 
	 *	@param maxColumns the number of sortable columns
	 */
	private void sortTable(int sortColumn, int maxColumns) {
		Collator collator = Collator.getInstance(Locale.getDefault());
		String[] keys;
		int[] itemIndex;
		TableItem item;
		SortHelper helper;

		// Clicking the same header again reverses the order; clicking the other header restarts
		// with ascending.
		if (sortColumn == lastSortColumn) {
			ascending = !ascending;
		} else {
			lastSortColumn = sortColumn;
			ascending = true;
		}
		int itemCount = items.getItemCount();
		// Load up the keys array
		keys = new String[itemCount];
		itemIndex = new int[itemCount];

		for (int i = 0; i < itemCount; i++) {
			itemIndex[i] = i;
			keys[i] = items.getItem(i).getText(sortColumn); 
			// Get the Unit/Data
			if (sortColumn == 1){
				item = items.getItem(i);
				CMUnit unit = (CMUnit) item.getData();
				String path = unit.getFullyQualifiedName();
				keys[i] = path;
			}
		}

		helper = new SortHelper();
		// The result is read so that itemIndex[i] is the old row placed at position i.
		itemIndex = helper.getSortedArrayIndex(keys, ascending);

		// Check state, data, icon and texts are copied first, because removeAll disposes the old
		// items.
		String[][] oldItems = new String[itemCount][maxColumns];
		boolean[] checked = new boolean[itemCount];
		Object[] itemData = new Object[itemCount];
		Image[] oldImage = new Image[itemCount];

		for (int i = 0; i < itemCount; i++) {
			TableItem oldItem = items.getItem(i);
			checked[i] = oldItem.getChecked();
			itemData[i] = oldItem.getData();
			oldImage[i] = oldItem.getImage();
			for (int j = 0; j < maxColumns; j++)
				oldItems[i][j] = oldItem.getText(j);

		}

		items.removeAll();

		for (int i = 0; i < itemCount; i++) {
			// Rebuilds each row at position i from the old row itemIndex[i]; the copied storage
			// text keeps its current, possibly shortened, form.
			TableItem newItem = new TableItem(items, i);
			newItem.setChecked(checked[itemIndex[i]]);
			newItem.setData(itemData[itemIndex[i]]);
			newItem.setImage(oldImage[itemIndex[i]]);
			for (int j = 0; j < maxColumns; j++) {
				newItem.setText(j, oldItems[itemIndex[i]][j]);
			}
		}
	}

	private Text createTextBox(Composite group) {
		Text textBox = new Text(group, SWT.V_SCROLL | SWT.MULTI | SWT.BORDER | SWT.WRAP);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		// Sized to about three lines of text.
		gridData.heightHint = (textBox.getLineHeight() * 3);
		textBox.setLayoutData(gridData);

		// A multi-line SWT Text otherwise keeps Tab for itself, so forcing doit lets Tab move
		// focus out of the comment box.
		textBox.addTraverseListener(new TraverseListener() {
			public void keyTraversed(TraverseEvent e) {
				// allow tab traversal out of the multi line text edit
				if (e.detail == SWT.TRAVERSE_TAB_NEXT || e.detail == SWT.TRAVERSE_TAB_PREVIOUS) {
					e.doit = true;
				}
			}
		});

		return textBox;
	}

	/**
	 * Adds listeners to the display elements.
	 */
	private void setupListeners() {
		// All widgets report to this single dialog; widgetSelected and modifyText tell them apart
		// by event.widget.
		getOk().addSelectionListener(this);
		getCancel().addSelectionListener(this);
		getSelectAll().addSelectionListener(this);
		getKeepChkedOut().addSelectionListener(this);
		getTextBox().addModifyListener(this);
		getAdvanced().addSelectionListener(this);
		getItems().addSelectionListener(this);
	}

	/**
	* createCheckBox - Creates a check box with a specific label etc.
	*/
	private Button createCheckBox(Composite group, String label) {
		Button button = new Button(group, SWT.CHECK | SWT.LEFT);

		button.setText(label);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = SWT.BOTTOM;
		button.setLayoutData(gridData);
		return button;
	}

	/**
	 * createComposite - Creates a Composite class with a set number of
	 * custom columns.
	 */
	private Composite createComposite(Composite parent, int hSpan, int vSpan, int noOfColumns, boolean resizex, boolean resizey) {
		// RESIZE and MAX are added to the composite's style when either direction should grow.
		int style = 0;

		// initialize the dialog
		if (resizex || resizey) {
			style |= (SWT.RESIZE | SWT.MAX);
		}

		Composite innerComp = new Composite(parent, style);

		// set the positioning
		GridData gridData = new GridData();
		gridData.horizontalSpan = hSpan;
		gridData.verticalSpan = vSpan;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		if (resizex) {
			gridData.grabExcessHorizontalSpace = true;
		}
		if (resizey) {
			gridData.grabExcessVerticalSpace = true;
		}
		innerComp.setLayoutData(gridData);

		GridLayout layout = new GridLayout();
		// Zero margins keep nested composites aligned with the dialog's outer edge.
		layout.numColumns = noOfColumns;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.makeColumnsEqualWidth = false;
		innerComp.setLayout(layout);
		return innerComp;
	}
	/*
	 * Creates a label; a label with the LINE_DASH bit set is an invisible spacer
	 */

	private Label createLabel(Composite group, String message, int style) {
		Label label = new Label(group, style);

		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.BEGINNING;
		gridData.verticalAlignment = GridData.CENTER;
		if ((style & SWT.LINE_DASH) != 0) {
			// heightHint applied to LINE_DASH style in creating label
			gridData.heightHint = 10;
			label.setVisible(false);
		} else {
			label.setText(message);
		}

		label.setLayoutData(gridData);
		return label;
	}

	/*
	 * Right hand side buttons of the pushbutton bar
	 */
	private Button createPushButton(Composite group, String name, String toolTip) {
		Button button = new Button(group, SWT.PUSH);

		button.setText(name);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		button.setLayoutData(gridData);

		// set the tooltip
		button.setToolTipText(toolTip);

		// Disable to start with
		button.setEnabled(false);
		return button;
	}

	/**
	 * Initializes dialog: enables the advanced options if available and fills
	 * the table with the units to be processed.
	 */
	private void initializeDialog() {
		TableItem item = null;
		CMUnit unit = null;
		String iconPath;
		String logicalName;
		String[] strList = new String[3];
		Image icoImage = null;

		getItems().removeAll();
		ResourceSorter sorter = new ResourceSorter();
		// Units are ordered by ResourceSorter before display, so the initial row order is the
		// sorter's, not the cache's.
		Object[] list = sorter.sort(getModels().getAllUnits().toArray());

		RSCMService cmService = getCmService();
		CMOperations cmOps = cmService.getCmOperations();
		// Advanced options are available only in ClearCase mode and only when the probing call
		// returns true; in that case the SCC context is also switched to match the units' view.
		if (cmService.isClearCaseMode() && cmOps != null) {
			if (cmOps
				.getCommandOptions(
					getCmd(),
					false,
					cmService.getModelSettings())) {
				getAdvanced().setEnabled(true);
				setSCCContext(models);
			}

		}

		// Rebuild the table with the new list of selected CMUnit's
		// logical root, storage path and icon are shown.
		for (int i = 0; i < list.length; i++) {
			// A failure on one unit is logged and the loop continues with the remaining units.
			try {
				unit = (CMUnit) list[i];
				item = new TableItem(items, SWT.NONE);
				item.setData(unit);
				logicalName = unit.getResource().getName();
				icoImage = images.getImage(unit.getResource());
				if (icoImage == null) {
					icoImage = images.getUnknown();
				}
				strList[0] = logicalName;
				strList[1] = unit.getFullyQualifiedName();
				// The logical root from the resource data replaces the resource name only when it
				// is non-null and non-empty.
				if (unit.getResourceData() != null) {
					logicalName =
						unit.getResourceData().getLogicalRoot();
					if (logicalName != null && logicalName.compareTo("") != 0) {
						strList[0] = logicalName;
					}
				}
				item.setText(strList);
				// Every row starts checked, so OK is enabled as soon as the table has rows.
				item.setChecked(true);
				item.setImage(icoImage);
			} catch (Throwable excep) {
				ClearCasePlugin.logError(ResourceClass.GetResourceString("elementSelectionDialog.ElementSelectionDialog_Initialization_failed"), excep);
			}
			
		}

		// Sends a Resize event to the storage-path column so its paths are shortened to the
		// initial column width before the dialog appears.
		TableColumn tC2 = items.getColumn(1);
		Event e = new Event();
		tC2.notifyListeners(SWT.Resize, e);
	}

	/**
	 * Opens dialog.
	 */
	public int open() {
		/*
		 * Start of user interaction
		 */
		ClearCasePlugin.logTrace("ElementSelectionDialog - START user interaction: " + title, null);

		// Dialog.open blocks until closeDialog runs; its own return code is then replaced below.
		int retValue = super.open();

		ClearCasePlugin.logTrace("ElementSelectionDialog - END user interaction", null);

		// The result depends only on which control closed the dialog: OK_ID for OK, CANCEL_ID for
		// everything else.
		retValue = okay_cancel_return;
		return retValue;
	}

	/**
	 * Enables the Ok button if at least one check box is checked and
	 * disables it if all the check boxes are unchecked.
	 */
	private void updateOkButton() {
		// Counts checked rows; any count above zero enables OK and makes it the default button.
		int count = 0;

		TableItem tI[] = getItems().getItems();

		for (int i = 0; i < tI.length; i++) {

			if (tI[i].getChecked()) {
				count++;
			}

		}

		if (count > 0) {
			getOk().setEnabled(true);
			getShell().setDefaultButton(ok);
		} else {
			getOk().setEnabled(false);
			// With nothing checked, OK is disabled and Enter falls back to Cancel.
			getShell().setDefaultButton(cancel);
		}

	}

	/**
	 * closeDialog - Disposes of the dialog images and closes the dialog
	 */
	public boolean closeDialog() {

		// dispose the dialog images
		getImages().dispose();

		// set it to null for the Garbage Collector
		setImages(null);

		// close the dialog
		return super.close();
	}

	/**
	 * Accessor methods
	 */
	public int getCmd() {
		return cmd;
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public RSCMService getCmService() {
		return cmService;
	}

	public void setCmService(RSCMService cmService) {
		this.cmService = cmService;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * After OK this holds only the checked units; after Cancel or ESC it is empty.
	 */
	public UnitStatusCache getModels() {
		return models;
	}

	public void setModels(UnitStatusCache models) {
		this.models = models;
	}

	public boolean getKeepCheckedOut() {
		return keepCheckedOut;
	}

	public void setKeepCheckedOut(boolean keepCheckedOut) {
		this.keepCheckedOut = keepCheckedOut;
	}

	public CMImageProvider getImages() {
		return images;
	}

	public void setImages(CMImageProvider images) {
		this.images = images;
	}

	public Table getItems() {
		return items;
	}

	public void setItems(Table items) {
		this.items = items;
	}

	public Button getOk() {
		return ok;
	}

	public void setOk(Button ok) {
		// Focus is requested as soon as the button is stored, before the rest of the dialog
		// exists.
		this.ok = ok;
		//Give focus to ok
		ok.setFocus();
	}

	public Button getCancel() {
		return cancel;
	}

	public void setCancel(Button cancel) {
		this.cancel = cancel;
	}

	public Button getSelectAll() {
		return selectAll;
	}

	public void setSelectAll(Button selectAll) {
		this.selectAll = selectAll;
	}

	public Button getAdvanced() {
		return advanced;
	}

	public void setAdvanced(Button advanced) {
		this.advanced = advanced;
	}

	public Button getKeepChkedOut() {
		return keepChkedOut;
	}

	public void setKeepChkedOut(Button keepChkedOut) {
		this.keepChkedOut = keepChkedOut;
	}

	public Text getTextBox() {
		return textBox;
	}

	public void setTextBox(Text textBox) {
		this.textBox = textBox;
	}

	public Label getCommentLabel() {
		return commentLabel;
	}

	public void setCommentLabel(Label commentLabel) {
		this.commentLabel = commentLabel;
	}

	public Label getItemsLabel() {
		return itemsLabel;
	}

	public void setItemsLabel(Label itemsLabel) {
		this.itemsLabel = itemsLabel;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean getEnableHelp() {
		return enableHelp;
	}

	public void setEnableHelp(boolean enableHelp) {
		this.enableHelp = enableHelp;
	}
	/**
	 * Switches the SCC context to the view of the units' projects when they
	 * all share a single view tag.
	 * @param localmodels
	 */
	private void setSCCContext(UnitStatusCache localmodels) {
		// Collects each distinct non-empty view tag among the units' projects, keeping one project
		// unit for each tag.
		ArrayList viewTagList = new ArrayList();
		Vector unitList = new Vector();
		Vector cmUnits = localmodels.getAllUnits();
		CMUnit unit = null;
		CMUnit pUnit = null;
		String vobType = "";
		if (cmUnits.size() > 0) {
			for (int i = 0; i < cmUnits.size(); i++) {
				unit = (CMUnit) cmUnits.get(i);
				IProject pjct = unit.getProject();
				// Properties are read from a unit wrapping the project, not from the file-level
				// unit.
				pUnit = new CMUnit(pjct);
				String viewTag = "";
				viewTag =
					(String) pUnit.getProperty(RSCMService.VIEW_TAG);
				if (viewTag != null &&!viewTag
					.equals("")&& !viewTagList.contains(viewTag)) {
					viewTagList.add(viewTag);
					unitList.add(pUnit);
				}
				vobType = (String) pUnit.getProperty(RSCMService.VOB_TYPE);
			}
			// The context is switched only when exactly one distinct view tag was found. Example:
			// three files in two projects that share tag X switch to X; tags X and Y, or no tags
			// at all, change nothing.
			if (viewTagList.size() > 0 && viewTagList.size() <= 1) {
				UnitStatusCache cache = new UnitStatusCache();
				cache.addUnits(unitList);
				Enumeration e = cache.elements();
				// With one tag, the cache holds one project unit, so the first model's settings
				// are that project's.
				Object o = e.nextElement();
				UnitStatusCache.CMModel model = (UnitStatusCache.CMModel) o;
				CMModelSettings settings = model.getSettings();
				SccImplementor scc = new SccImplementor();
				// switch the view context, if needed
				scc.switchContext(settings);
				return;
			} else
				return;
		} else
			return;

	}

}
