package com.bravoria.resourcemanagement.cmui;

import com.bravoria.clearcase.ClearCasePlugin;
import com.bravoria.clearcase.RSCMService;
import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmutil.ResourceSorter;

import java.text.Collator;
import java.util.Locale;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.PlatformUI;

/**
 * Modal dialog that lists views in three sortable columns and lets the user pick one. getView()
 * returns the picked row's raw string, or null after Cancel. The return code is never set here, so
 * callers should test getView() rather than open()'s result.
 */
public class ViewSelectionDialog extends Dialog implements SelectionListener
{

    //------------------------------------------------
    //              Member Variables
    //------------------------------------------------
    private String[] views = null;
    private int cmd = -1;
    private RSCMService cmService = null;
    private String view = null;
    private CMImageProvider images = null;
    private String title = null;
    private boolean enableHelp = false;

    private Table items = null;
    private Button ok = null;
    private Button cancel = null;
    private Label itemsLabel = null;

    // Sort status tracking
    private int lastSortColumn = -1;
    /**
     * A lastSortColumn of -1 means nothing has been sorted yet, so the first header click always
     * sorts ascending.
     */
    private boolean ascending = true;

    //------------------------------------------------
    //              Constructors
    //------------------------------------------------
    public ViewSelectionDialog(Shell shell, String[] viewList, int command, String dialogTitle, boolean enableHelp)
    {
        super(shell);
        // The style has no close box, so the user leaves through the OK or Cancel buttons.
        setShellStyle(SWT.TITLE | SWT.BORDER | SWT.APPLICATION_MODAL);

        // Call the setters
        setViews(viewList);
        setCmd(command);
        setTitle(dialogTitle);
        // Help stays off without an active workbench window, whatever the argument says.
        if(ClearCasePlugin.getActiveWorkbenchWindow() != null)
        {
            setEnableHelp(enableHelp);
        }
        setCmService((RSCMService) ClearCasePlugin.getCMService());
        setImages(new CMImageProvider());
    }

    //------------------------------------------------
    //              Event Handlers
    //------------------------------------------------
    public void widgetDefaultSelected(SelectionEvent event)
    {
    }

    /**
     * This method is used to handle widget selection actions.
     * @see org.eclipse.swt.widgets.SelectionListener
     * @see org.eclipse.swt.widgets.Button
     */
    public void widgetSelected(SelectionEvent event)
    {
        //
        // handle the events resulting from the dialog's widgets
        //
        int iSelect = 0;
        TableItem[] array = null;
        Widget source = event.widget;

        if(source == getOk())
        {
            // Record the users selection
            iSelect = items.getSelectionIndex();
            if(iSelect >= 0)
            {
                array = getItems().getItems();
                // Row data holds the full unparsed view string, not the column texts.
                view = (String) array[iSelect].getData();
            }
            closeDialog();
        }
        else
            if(source == getCancel())
            {
                // Cleared so getView() reports null after Cancel, even if a selection had already
                // recorded a view.
                view = null;
                closeDialog();
            }
            else
                if(source == getItems())
                {
                    updateOkButton();
                }
                else
                {
                    return;
                }
    }

    //------------------------------------------------
    //              Implementation
    //------------------------------------------------
    /**
     * This method is used to set the dialog's title bar text.
     */
    protected void configureShell(Shell shell)
    {
        super.configureShell(shell);
        shell.setText(getTitle());
    }

    /**
     * This method is used to create the ViewSelectionDialog's dialog area.
     */
    protected Control createDialogArea(Composite parent)
    {
        // Set the spacing between widgets.
        if(parent.getLayout() instanceof GridLayout)
        {
            GridLayout layout = (GridLayout) parent.getLayout();
            layout.marginHeight = 8;
            layout.marginWidth = 8;
            parent.setLayout(layout);
        }

        // Create the label above the table.
        setItemsLabel(createLabel(parent, ResourceClass.GetResourceString("ViewSelectionDialog.Selected_Resources"), SWT.NONE)); //$NON-NLS-1$

        // Create the table which will display the views.
        Composite tableComp = createComposite(parent, 1, 1, 5);
        setItems(createTable(tableComp));

        // Create the button bar's buttons and their container.
        Composite innerComp = createComposite(tableComp, 1, 1, 1);
        setOk(createPushButton(innerComp, ResourceClass.GetResourceString("ViewSelectionDialog.&OK"), ResourceClass.GetResourceString("ViewSelectionDialog.Execute_the_command"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // This is provisional; updateOkButton below moves the default to Cancel while nothing is
        // selected.
        getShell().setDefaultButton(getOk());

        setCancel(createPushButton(innerComp, ResourceClass.GetResourceString("ViewSelectionDialog.&Cancel"), ResourceClass.GetResourceString("ViewSelectionDialog.Cancel_the_command"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

        // Use createLabel to put a separator line into the dialog area.
        createLabel(parent, "", SWT.SEPARATOR); //$NON-NLS-1$

        // Set up widget listeners.
        setupListeners();

        // Initialize the dialog.
        initializeDialog();

        // Enable the 'Cancel' button.
        getCancel().setEnabled(true);

        // Set the 'OK' button to correct initial enabling state.
        updateOkButton();

        // Display the column headers.
        getItems().setHeaderVisible(true);

        // Set up the help bindings if specified.
        if(getEnableHelp())
        {
            PlatformUI.getWorkbench().getHelpSystem().setHelp(parent.getShell(), "com.bravoria.clearcase.help.element_selection_dialog_context"); //$NON-NLS-1$
        }
        return parent;
    }

    /**
     * This method is used to create the ViewSelectionDialog's button bar area.
     */
    protected Control createButtonBar(Composite parent)
    {
        // Skips the standard button bar, so Dialog's own OK/Cancel buttons never exist. The
        // buttons built in createDialogArea replace them, and closing goes through closeDialog().
        return parent;
    }

    /**
     * This method is used to create the ViewSelectionDialog's table.
     */
    private Table createTable(Composite group)
    {
        Table table = new Table(group, SWT.MULTI
            | SWT.BORDER
            | SWT.H_SCROLL
            | SWT.V_SCROLL);
        GridData gridData = new GridData();
        // Four of the five columns; the fifth holds the button composite.
        gridData.horizontalSpan = 4;
        gridData.heightHint = 150;
        gridData.widthHint = 375;
        gridData.horizontalAlignment = GridData.FILL;
        table.setLayoutData(gridData);

        // Fixed widths of the columns
        int[] columnWidths = { 135, 120, 120 };

        // Add the columns
        TableColumn tableColumn1 = new TableColumn(table, SWT.NONE);
        tableColumn1.setWidth(columnWidths[0]);
        tableColumn1.setText(ResourceClass.GetResourceString("ViewSelectionDialog.Logical_Root"));

        TableColumn tableColumn2 = new TableColumn(table, SWT.NONE);
        tableColumn2.setWidth(columnWidths[1]);
        tableColumn2.setText(ResourceClass.GetResourceString("ViewSelectionDialog.Storage_Path"));

        TableColumn tableColumn3 = new TableColumn(table, SWT.NONE);
        tableColumn3.setWidth(columnWidths[2]);
        tableColumn3.setText(ResourceClass.GetResourceString("ViewSelectionDialog.CM_Status"));

        // Set our last sort information
        lastSortColumn = -1;
        ascending = true;

        // Add click listeners to our columns
        tableColumn1.addListener(SWT.Selection, new Listener()
        {
            public void handleEvent(Event e)
            {
                // The column count 3 must match the columns created above, because sortTable
                // copies exactly that many texts per row.
                sortTable(0, 3); // Sort by column 0, 3 columns
            }
        });
        tableColumn2.addListener(SWT.Selection, new Listener()
        {
            public void handleEvent(Event e)
            {
                sortTable(1, 3); // Sort by column 1, 3 columns
            }
        });
        tableColumn3.addListener(SWT.Selection, new Listener()
        {
            public void handleEvent(Event e)
            {
                sortTable(2, 3); // Sort by column 2, 3 columns
            }
        });
        return table;
    }

    /**
     * This method is used to sort the table by the clicked column. <br>
     * Clicking the same column again reverses the sort order.
     * @param sortColumn column number that clicked on the table
     * @param maxColumns columns present in the table
     */
    private void sortTable(int sortColumn, int maxColumns)
    {

        // Locale collator, so the order follows the user's language rules rather than raw
        // character codes.
        Collator collator = Collator.getInstance(Locale.getDefault());

        // If they're requesting the same column again, swap the ascending order flag
        if(sortColumn == lastSortColumn)
        {
            ascending = !ascending;
        }
        else
        {
            // Otherwise remember the column user requested
            lastSortColumn = sortColumn;
            ascending = true;
        }

        // Get # items
        int itemCount = items.getItemCount();

        // Get all the unsorted keys for the sort column into an array
        int[] itemIndex = new int[itemCount];
        String[] keys = new String[itemCount];

        for(int i = 0; i < itemCount; i++)
        {
            itemIndex[i] = i; // Start capturing the original index of each item
            keys[i] = items.getItem(i).getText(sortColumn); // Get this item's key
        }

        // Perform the actual sort
        for(int i = 1; i < itemCount; i++)
        {
            for(int j = 0; j < i; j++)
            {
                // Compare the two strings and see if they need to be swapped
                int compareResult = collator.compare(keys[itemIndex[i]], keys[itemIndex[j]]);
                // Continue unless row i belongs before row j in the current direction. A compare
                // result of 0 never moves a row.
                if(!((compareResult < 0 && ascending) || (compareResult > 0 && !ascending)))
                {
                    continue; // Ok here
                }
                // Otherwise swap them
                int elem = itemIndex[i];
                for(int k = i; k > j; k--)
                {
                    itemIndex[k] = itemIndex[k - 1];
                }
                itemIndex[j] = elem;
                break;
            }
        }

        // Now we have an array that specifies the order in which we want to display the
        //  unsorted list. Dump off everything to a column matrix
        String[][] oldItems = new String[itemCount][maxColumns];
        boolean[] checked = new boolean[itemCount];
        Object[] itemData = new Object[itemCount];
        Image[] oldImage = new Image[itemCount];
        for(int i = 0; i < itemCount; i++)
        {
            TableItem oldItem = items.getItem(i);
            checked[i] = oldItem.getChecked();
            itemData[i] = oldItem.getData();
            oldImage[i] = oldItem.getImage();
            for(int j = 0; j < maxColumns; j++)
            {
                oldItems[i][j] = oldItem.getText(j);
            }
        }
        // Clear the table
        items.removeAll();
        // Finally redisplay everything in the sorted order specified by 'itemIndex'
        for(int i = 0; i < itemCount; i++)
        {
            // Index i equals the current row count, so rows are appended in sorted order.
            TableItem newItem = new TableItem(items, i);
            newItem.setChecked(checked[itemIndex[i]]);
            newItem.setData(itemData[itemIndex[i]]);
            newItem.setImage(oldImage[itemIndex[i]]);
            for(int j = 0; j < maxColumns; j++)
            {
                newItem.setText(j, oldItems[itemIndex[i]][j]);
            }
        }
    }

    /**
     * This method is used to register the dialog as selection listener of its buttons and table.
     */
    private void setupListeners()
    {
        getOk().addSelectionListener(this);
        getCancel().addSelectionListener(this);
        getItems().addSelectionListener(this);
    }

    /**
     * This method is used to create the ViewSelectionDialog's checkboxes.
     */
    private Button createCheckBox(Composite group, String label)
    {
        Button button = new Button(group, SWT.CHECK | SWT.LEFT);
        button.setText(label);
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        button.setLayoutData(gridData);

        return button;
    }

    private Composite createComposite(Composite parent, int hSpan, int vSpan, int noOfColumns)
    {
        Composite innerComp = new Composite(parent, SWT.NONE);
        GridData gridData = new GridData();
        gridData.horizontalSpan = hSpan;
        gridData.verticalSpan = vSpan;
        gridData.horizontalAlignment = GridData.FILL;
        gridData.verticalAlignment = GridData.FILL;
        innerComp.setLayoutData(gridData);

        GridLayout layout = new GridLayout();
        layout.numColumns = noOfColumns;
        // Zero margins keep nested composites from adding padding around the table and buttons.
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        layout.makeColumnsEqualWidth = false;
        innerComp.setLayout(layout);

        return innerComp;
    }

    private Label createLabel(Composite group, String message, int style)
    {
        Label label = new Label(group, style);
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.BEGINNING;
        gridData.verticalAlignment = GridData.CENTER;

        if((style & SWT.SEPARATOR) != 0)
        {
            // Separators are hidden and only reserve vertical space.
            gridData.heightHint = 10;
            label.setVisible(false);
        }
        else
        {
            label.setText(message);
        }
        label.setLayoutData(gridData);

        return label;
    }

    private Button createPushButton(Composite group, String name, String toolTip)
    {
        Button button = new Button(group, SWT.PUSH);
        button.setText(name);
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.verticalAlignment = GridData.FILL;
        button.setLayoutData(gridData);
        button.setToolTipText(toolTip);
        // Every push button starts disabled; callers enable it when its state is known.
        button.setEnabled(false);
        return button;
    }

    private void initializeDialog()
    {
        TableItem item = null;
        String unit = null;
        String iconPath = null;
        String logicalName = null;
        String[] strList = new String[3];
        Image icoImage = null;

        // Clear the table each time the dialog is initialized
        getItems().removeAll();

        // sort the views.
        ResourceSorter sorter = new ResourceSorter();
        // Rows are added in the order the sorter returns until a header is clicked.
        Object[] list = sorter.sort(getViews());

        // Add the items to the items list.
        for(int i = 0; i < list.length; i++)
        {
            try
            {
                unit = (String) list[i];
                item = new TableItem(items, SWT.NONE);
                item.setData(unit);
                icoImage = null;
                // Get the labels to display in the table
                strList[0] = unit.substring(2, unit.substring(2).indexOf("\t") + 2).trim(); // logical root
                strList[1] = unit.substring(unit.substring(2).indexOf("\t") + 3).trim(); // storage path
                strList[2] = unit.substring(0, 1).trim(); // CM status
                item.setText(strList); // set labels in diff columns
                item.setChecked(false);
                item.setImage(icoImage);
            }
            catch(Throwable excep)
            {
                ClearCasePlugin.logError(ResourceClass.GetResourceString("ViewSelectionDialog.ViewSelectionDialog_Initialization_failed"), excep); //$NON-NLS-1$
            }
        }
    }

    public int open()
    {
        ClearCasePlugin.logTrace("ViewSelectionDialog - START user interaction: " + title, null);
        int retValue = super.open();
        ClearCasePlugin.logTrace("ViewSelectionDialog - END user interaction", null);
        return retValue;
    }

    private void updateOkButton()
    {
        int count = 0;
        int iSelect = 0;
        TableItem[] array = null;

        iSelect = items.getSelectionIndex();
        // Selecting a row records the view straight away, before OK is pressed.
        if(iSelect >= 0)
        {
            array = getItems().getItems();
            view = (String) array[iSelect].getData();
            getOk().setEnabled(true);
            getShell().setDefaultButton(ok);
        }
        else
        {
            getOk().setEnabled(false);
            // Default moves to Cancel so Enter does not target the disabled OK button.
            getShell().setDefaultButton(cancel);
        }
    }

    public boolean closeDialog()
    {
        // Disposes the image provider made in the constructor before the shell closes.
        getImages().dispose();
        setImages(null);
        return super.close();
    }

    //------------------------------------------------
    //                 Getters
    //------------------------------------------------
    public int getCmd()
    {
        return cmd;
    }

    public RSCMService getCmService()
    {
        return cmService;
    }

    public String getView()
    {
        return view;
    }

    public String[] getViews()
    {
        return views;
    }

    public CMImageProvider getImages()
    {
        return images;
    }

    public Table getItems()
    {
        return items;
    }

    public Button getOk()
    {
        return ok;
    }

    public Button getCancel()
    {
        return cancel;
    }

    public Label getItemsLabel()
    {
        return itemsLabel;
    }

    public String getTitle()
    {
        return title;
    }

    public boolean getEnableHelp()
    {
        return enableHelp;
    }

    //------------------------------------------------
    //                 Setters
    //------------------------------------------------
    public void setCmd(int cmd)
    {
        this.cmd = cmd;
    }

    public void setCmService(RSCMService cmService)
    {
        this.cmService = cmService;
    }

    /**
     * This overload sets the selected view, not the list of views.
     */
    public void setViews(String view)
    {
        this.view = view;
    }

    public void setViews(String[] views)
    {
        this.views = views;
    }

    public void setImages(CMImageProvider images)
    {
        this.images = images;
    }

    public void setItems(Table items)
    {
        this.items = items;
    }

    public void setOk(Button ok)
    {
        this.ok = ok;
    }

    public void setCancel(Button cancel)
    {
        this.cancel = cancel;
    }

    public void setItemsLabel(Label itemsLabel)
    {
        this.itemsLabel = itemsLabel;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setEnableHelp(boolean enableHelp)
    {
        this.enableHelp = enableHelp;
    }

}
