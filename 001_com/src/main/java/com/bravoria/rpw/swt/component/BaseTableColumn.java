package com.bravoria.rpw.swt.component;

import java.util.EventObject;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/** 
 * BaseTableColumn is extended from the SWT TableColumn.
 * 
 * It provides base functionality for sorting columns
 */
public abstract class BaseTableColumn extends TableColumn implements SelectionListener
{
   /** default width for the columns **/
   public static final int columnWidth = 150;
   
   protected int theCurrSelectedColumn = 0; 

   /**
    * ASCENDING and DESCENDING also act as multipliers on collator results, so DESCENDING flips the
    * sign of every comparison.
    */
   protected static final int ASCENDING = 1; 
   protected static final int DESCENDING = -1; 
   protected static final int NOT_SORTED = 0; 
   /**
    * Set once from the constructor's index; sort() reads this cell of each row, so it does not
    * follow later column insertions before this one.
    */
   protected int COLUMN_INDEX = 0;
   protected int SORT_STATUS = 0;
   

   /**
    * Constructor for the BaseTableColumn object
    *
    * @param theTable
    * @param columnName
    * @param index
    */
   public BaseTableColumn( Table theTable, String columnName, int index )
   {
      super( theTable, SWT.LEFT, index );

      this.setText( columnName );
      this.setWidth( this.columnWidth );
      // The column listens to its own header clicks, so each column keeps its own sort state.
      this.addSelectionListener( this );

      this.COLUMN_INDEX = index; 
   }

   /**
    * Overridden so that the SWT TableColumn may be subclassed
    */
   protected void checkSubclass()
   {
   }

   /**
    * Based on the column selected, sort according to that columns 
    * data, in this order:
    * not sorted => acending => descending => acending ...
    *
    * @param e
    */
   public void widgetSelected( SelectionEvent e )
   {
      BaseTableColumn selectedColumn = (BaseTableColumn)e.getSource(); 
      Table source = selectedColumn.getParent(); 
      theCurrSelectedColumn = source.getSelectionIndex(); 
      TableItem[] items = source.getItems();
      // The direction must be toggled before sort() runs, so the first click sorts ascending.
      setSortOrder(); 
      this.sort(items, source); 
   }

   /**
    * Overridden from SelectionListener
    *
    * @param e
    */
   public void widgetDefaultSelected( SelectionEvent e )
   {
      return; 
   }

   /**
    * Toggles the sort order: ascending when not sorted or descending,
    * otherwise descending.
    */
   protected void setSortOrder()
   {
      // NOT_SORTED only holds before the first click; after that the state alternates between
      // ascending and descending.
      if ((SORT_STATUS == NOT_SORTED) || (SORT_STATUS == DESCENDING) )
         SORT_STATUS = ASCENDING; 
      else 
         SORT_STATUS = DESCENDING; 
   }

   /**
    * Sorts the given items of the table according to the current sort order
    *
    * @param pItems
    * @param pTable
    */
   abstract protected void sort( TableItem[] pItems, Table pTable ); 
}
