/*
 * A modal SWT dialog that lists rows of strings in a single-selection table with OK, Cancel and
 * Browse buttons. Callers first add rows with addLineItem, which keeps the label array and a
 * parallel array of associated objects for each row, then call display. Button clicks go through
 * one shared listener, and table double-clicks go through a mouse listener. Both end up in
 * handleSelection, which stores the chosen row index. After the dialog closes, the getter methods
 * read that index back against the stored per-row arrays. Browse instead opens a file chooser and
 * records the chosen path and a File for it.
 */
package com.bravoria.rpw.swt.component;

import com.bravoria.rpw.rpwapplication_swt.RPWAlertDlg;
import com.bravoria.rpw.rpwapplication_swt.RPWDialog;
import com.bravoria.rpw.rpwapplication_swt.RPWFileChooserDlg;

import java.io.File;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Decorations;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class SelectionDialog  extends RPWDialog
{
    private HashMap layoutMap = new HashMap();
    
    //  Buttons
    
    private Button OKButton;
    private Button cancelButton;
    private Button browseButton;
    
    private Table theTable;
    
    protected List theColumns = null;
    
    /**
     * These are compile-time constants, so the forward references resolve, and the value is 2|4|8
     * = 14.
     */
    public static final int ALL_BUTTONS = SelectionDialog.OK_BUTTON|SelectionDialog.CANCEL_BUTTON|SelectionDialog.BROWSE_BUTTON;
    public static final int OK_BUTTON = 2;
    public static final int CANCEL_BUTTON = 4;
    public static final int BROWSE_BUTTON = 8;
    
    protected String theSelectedString = null;
    protected Object theSelectedObject = null;
    
    /**
     * This list runs parallel to theStringObjects and to the table rows: entry n holds the objects
     * for table row n, because addLineItem appends to all three in the same order.
     */
    protected List theAssociatedObjectList = new ArrayList(10);
    protected List theStringObjects = new ArrayList(10);
    
    /**
     * Index of the row chosen by OK or double-click; -1 means no choice, which hasSelection and
     * the row getters rely on.
     */
    protected int theLastSelectedRow = -1;
    
    /**
     * One instance serves all three buttons and dispatches on the event source's identity; being
     * nested, it can read the dialog's private button and table fields.
     */
    protected static class buttonListener extends SelectionAdapter
    {
    	private final SelectionDialog dialog;
    	
    	protected buttonListener(SelectionDialog dialog)
    	{
    		this.dialog = dialog;
    	}
    	
        public void widgetSelected(SelectionEvent e) 
        {
        	final Object source = ((EventObject)e).getSource();
            
            if (source == dialog.OKButton)
            {
            	// If no row is selected this is -1, which is stored as is, so hasSelection then
            	// reports false.
            	final int index = dialog.theTable.getSelectionIndex();
                dialog.handleOKEvent(index);
            }
            else if (source == dialog.cancelButton)
            {
                dialog.handleCancelSelectionEvent();                
            }
            else if (source == dialog.browseButton)
            {
                dialog.handleBrowseEvent();                                
            }
        }    
    }
    
    /**
     * Double-clicking only records the row and leaves the dialog open; only OK, Cancel or a
     * successful Browse close it.
     */
    protected static class tableListener extends MouseAdapter
    {
    	private final SelectionDialog dialog;
    	
    	protected tableListener(SelectionDialog dialog)
    	{
    		this.dialog = dialog;
    	}
    	
        public void mouseDoubleClick(MouseEvent e) 
        {
        	final Table source = ((Table)((EventObject)e).getSource());
        	final int index = source.getSelectionIndex();
        	
            // The table reports -1 when the double-click left no row selected, so nothing is
            // recorded.
            if (index == -1)
            {
                return ;
            }
            
            dialog.handleDoubleClickEvent(index);
        }
    }
    
        
    /**
     * pModal goes to the base dialog; pButtons is a mask of OK_BUTTON, CANCEL_BUTTON and
     * BROWSE_BUTTON that chooses which buttons stay visible. The column count fixed here is what
     * addLineItem later checks each row against.
     */
    public SelectionDialog(int pModal, String pTitle, String[] pColumns, int pButtons)
    {
        super(pModal);

        Shell parent = getEnclosingFrame();
        ((Decorations)parent).setText(pTitle);
        
        theTable = new Table(parent, SWT.SINGLE|SWT.FULL_SELECTION);
        
        theColumns = new ArrayList(pColumns.length);
        
        for (int idx = 0; idx < pColumns.length; idx++)
        {
            // This goes through the overridable createTableColumn, so a subclass can supply its
            // own column type; the header text is set afterwards.
            TableColumn theColumn = createTableColumn(theTable, idx);
            theColumn.setText(pColumns[idx]);
            theColumn.setWidth(400);
            theColumns.add(theColumn);
        }
        
        Composite buttonComposite = new Composite(parent, SWT.NONE);

        OKButton = new Button(buttonComposite, SWT.PUSH);
        cancelButton = new Button(buttonComposite, SWT.PUSH);
        browseButton = new Button(buttonComposite, SWT.PUSH);
                
        //  Set up the buttons

        OKButton.setText("OK");
        cancelButton.setText("Cancel");
        browseButton.setText("Browse");
        
        // The frame uses a one-column grid: the table takes all spare space, and the button strip
        // sits below it.
        GridLayout theLayout = new GridLayout();
        theLayout.numColumns = 1;
        
        GridData tableData = new GridData(GridData.FILL_BOTH);
        tableData.grabExcessHorizontalSpace = true;
        tableData.grabExcessVerticalSpace = true;
        tableData.horizontalSpan = 1;
        
        theTable.setLayoutData(tableData);
        
        //  Set up the layout for the Button Composite
        
        GridData buttonData = new GridData();
        buttonData.grabExcessHorizontalSpace = true;
        buttonData.grabExcessVerticalSpace = false;
        
        buttonComposite.setLayoutData(buttonData);
        
        //  Layout for the buttons within the Composite
        
        GridLayout buttonLayout = new GridLayout();
        // The three columns hold OK, Cancel and Browse; hidden buttons still keep their grid
        // cells.
        buttonLayout.numColumns = 3;
        
        buttonComposite.setLayout(buttonLayout);

        //  OK button
        
        GridData OKData = new GridData(GridData.HORIZONTAL_ALIGN_END);
        OKData.grabExcessHorizontalSpace = false;
        OKData.grabExcessVerticalSpace = false;
        OKData.widthHint = 75;
        OKData.heightHint = 25;
        OKData.horizontalSpan = 1;
        
        OKButton.setLayoutData(OKData);
                
        //  Cancel Button
        
        GridData cancelData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        cancelData.grabExcessHorizontalSpace = false;
        cancelData.grabExcessVerticalSpace = false;
        cancelData.widthHint = 75;
        cancelData.heightHint = 25;
        cancelData.horizontalSpan = 1;
        
        cancelButton.setLayoutData(cancelData);
                
        //  Browse Button
        
        GridData browseData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        browseData.grabExcessHorizontalSpace = false;
        browseData.grabExcessVerticalSpace = false;
        browseData.widthHint = 75;
        browseData.heightHint = 25;
        browseData.horizontalSpan = 1;
        
        browseButton.setLayoutData(browseData);
        
        buttonListener theListener = new buttonListener(this);
        
        OKButton.addSelectionListener(theListener);
        cancelButton.addSelectionListener(theListener);
        browseButton.addSelectionListener(theListener);
        
        
        parent.setLayout(theLayout);
        
        //  Set up the table
        
        theTable.setHeaderVisible(true);
        theTable.setLinesVisible(true);
        
        theTable.addMouseListener(new tableListener(this));
        
        //  Check for visibility

        if ((pButtons & OK_BUTTON) != OK_BUTTON)
        {
            OKButton.setVisible(false);
        }
        
        if ((pButtons & CANCEL_BUTTON) != CANCEL_BUTTON)
        {
            cancelButton.setVisible(false);
        }

        if ((pButtons & BROWSE_BUTTON) != BROWSE_BUTTON)
        {
            browseButton.setVisible(false);
        }
    }
    
    public TableColumn createTableColumn(Table pTable, int pIdx)
    {
        DefaultTableColumn theColumn = new DefaultTableColumn(pTable, "", pIdx);
        return theColumn;
    }
    
    /**
     * pButton must be exactly one of the single-button constants; any other value, ALL_BUTTONS
     * included, changes no text and only re-lays out the frame.
     */
    public void setButtonString(int pButton, String pString)
    {
        switch(pButton)
        {
        case OK_BUTTON:
            OKButton.setText(pString);
            break;
        case CANCEL_BUTTON:
            cancelButton.setText(pString);
            break;
        case BROWSE_BUTTON:
            browseButton.setText(pString);
            break;
        }
        
        Composite theFrame = (Composite)super.getEnclosingFrame();
        theFrame.layout();
    }
    
    /**
     * Returns the label array passed to addLineItem for the recorded row, or null when nothing was
     * chosen.
     */
    public String[] getStringsFromSelectedRow()
    {
        String[] retObjs = null;
        
        if (hasSelection() == true)
        {
            retObjs = (String[])theStringObjects.get(theLastSelectedRow);
        }
        
        return retObjs;
    }
    
    public Object[] getAssociatedObjectsFromSelectedRow()
    {
        Object[] retObjs = null;
        
        if (hasSelection() == true)
        {
            retObjs = (Object[])theAssociatedObjectList.get(theLastSelectedRow);
        }
        
        return retObjs;
    }
    
    /**
     * Returns the field's list itself, so later addLineItem calls show up in it. After
     * clearLocalStorage the field holds a new list, and a list returned earlier keeps the old
     * rows.
     */
    public List getAssociatedObjectsFromResults()
    {
        return theAssociatedObjectList;
    }
    
    public List getStringResults()
    {
        return theStringObjects; 
    }
    
    public void setColumnWidth(int pColumn, int pWidth) 
        throws SelectionDialogException
    {
        // Only an index at or beyond the column count is rejected; with three columns, 3 throws
        // and 2 is accepted.
        if (pColumn >= (theColumns.size()))
        {
            throw new SelectionDialogException("Invalid Column");
        }
        
        TableColumn theColumn = (TableColumn)theColumns.get(pColumn);
        theColumn.setWidth(pWidth);
        
        Composite theFrame = (Composite)super.getEnclosingFrame();
        theFrame.layout();
    }
    
    public void addLineItem(String[] pLineLabel, Object[] pLineObject) 
        throws SelectionDialogException
    {
        // Both arrays must match the column count; with three columns, a row needs three labels
        // and three objects, or nothing is added.
        if (pLineLabel.length != theColumns.size() || pLineObject.length != theColumns.size())
        {
            throw new SelectionDialogException("Invalid number of column entries");
        }
        
        // The table item is created before both lists are appended, keeping row n of the table
        // aligned with entry n of each list.
        TableItem theItem = new TableItem(theTable, SWT.NONE);
        theItem.setText(pLineLabel);
        
        theStringObjects.add(pLineLabel);
        theAssociatedObjectList.add(pLineObject);
    }
    
    public void cleanupOnClose()
    {
        // Stubbed
    }
    
    protected void handleSelection(int selection)
    {
        theLastSelectedRow = selection; 
        return ;
    }
    
    protected void handleCancelSelectionEvent()
    {
        closeDialog();
    }
    
    /**
     * The index is stored even when it is -1, so pressing OK with no row selected closes the
     * dialog with hasSelection false.
     */
    protected void handleOKEvent(int pIndex)
    {
        handleSelection(pIndex);
        closeDialog();
    }
         
    /**
     * The loop reopens the chooser until the user cancels or picks a path that splits into at
     * least three parts on the platform file separator. For example, "/lib/layouts/a" gives lib,
     * layouts, a and is accepted, while "/lib/a" gives two parts, shows an error and asks again.
     */
    protected void handleBrowseEvent()
    {
        boolean done = false;
        
        while (done == false)
        {
            RPWFileChooserDlg theDlg = new RPWFileChooserDlg(
                   getEnclosingFrame(), "", 4096 );
    
            boolean result = theDlg.display();
            
            if (result == true)
            {
                String selectedLayoutPath = theDlg.getLibraryPath();
                StringTokenizer st = new StringTokenizer(
                        selectedLayoutPath, 
                        System.getProperty("file.separator"), false);
                
                if (st.countTokens() < 3)
                {
                    RPWAlertDlg.openError(
                         getEnclosingFrame(),
                         "Invalid Layout Location",
                         "Layout is not located within a valid library");
                    
                    // Skips to a fresh chooser without storing anything from the rejected path.
                    continue;
                }
                
                theSelectedString = selectedLayoutPath;
                theSelectedObject = new File(selectedLayoutPath);
                done = true;
                // A successful browse fills theSelectedString and theSelectedObject but leaves
                // theLastSelectedRow alone, so the row getters still reflect any earlier table
                // choice.
                super.dispose();
    			
    		}
            else
            {
                // Cancelling the chooser ends the loop and leaves the dialog open with nothing
                // recorded.
                done = true;
            }
        }
    }
    
    public void handleDoubleClickEvent(int pIndex)
    {
        handleSelection(pIndex);
    }
    
    public boolean hasSelection()
    {
        if (theLastSelectedRow == -1)
        {
            return false;
        }
        
        return true;
    }
    
    public void closeDialog()
    {
       dispose();
    }
    
    /**
     * Replaces the row lists rather than clearing them, empties the table, and resets the choice
     * to none, keeping all three in step for the rows that follow.
     */
    public void clearLocalStorage()
    {
        theAssociatedObjectList = new ArrayList(theAssociatedObjectList.size());
        theStringObjects = new ArrayList(theStringObjects.size());
        theTable.removeAll();
        theLastSelectedRow = -1;
    }
    
    public void display()
    {
        super.display();
    }
    
    /**
     * Demo: a three-column dialog with OK and Cancel showing four identical rows whose associated
     * objects are all null, with the first column narrowed to 100.
     */
    public static void main(String[] args)
    {
        try
        {
            String[] theColumns = {"Column 1", "Column 2", "Column 3"};
            
            SelectionDialog theDialog = 
                new SelectionDialog(SWT.NONE, "Test Selection Dialog", theColumns, SelectionDialog.OK_BUTTON | SelectionDialog.CANCEL_BUTTON);
            
            theDialog.addLineItem(new String[] { "First Row", "First Row", "TFirst Row"}, new Object[3]);
            theDialog.addLineItem(new String[] { "First Row", "First Row", "TFirst Row"}, new Object[3]);
            theDialog.addLineItem(new String[] { "First Row", "First Row", "TFirst Row"}, new Object[3]);
            theDialog.addLineItem(new String[] { "First Row", "First Row", "TFirst Row"}, new Object[3]);
            
            theDialog.setColumnWidth(0, 100);

            theDialog.display();        	
        }
        catch (SelectionDialogException sde)
        {
            System.out.println(sde.getMessage());
        }
    }
}
