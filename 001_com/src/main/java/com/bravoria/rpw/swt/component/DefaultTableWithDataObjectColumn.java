package com.bravoria.rpw.swt.component;

import java.text.Collator;
import java.util.List;
import java.util.Locale;

import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class DefaultTableWithDataObjectColumn extends BaseTableColumn
{

   /**
    * Its string and object row lists must stay index-aligned with the table rows, since sort()
    * swaps them by the same indices as pItems.
    */
   protected SelectionDialog theSelectionDialog; 

   // need to access to the SelectionDialog 

    /**
    * Constructor
    * 
    * @param Table theTable
    * @param String columnName
    */
    public DefaultTableWithDataObjectColumn( Table theTable, String columnName, int index, SelectionDialog pSelectionDialog ) 
    {
        super( theTable, columnName, index ); 
        this.theSelectionDialog =  pSelectionDialog; 
    }

   /**
    * Calculates the results from the collator based on the sorting order
    *
    * @param pTestString
    * @param pTargetString
    * @param order
    * @return int
    */
   public int compareEntries( String pTestString, String pTargetString, int order )
   {
      Collator myCollator = Collator.getInstance( Locale.getDefault() ); 
      int myOrder = order * myCollator.compare( pTestString, pTargetString ); 
      return ( myOrder ); 
   }


   /**
    * Based on the column selected, sort according to that columns 
    * data, in this order:
    * not sorted => acending => descending => acending ...
    *
    */
   protected void sort( TableItem[] pItems, Table pTable )
   {
        for ( int i = 0; i < pItems.length; i++ )
        {
           TableItem theTargetItem = pItems[i]; 
           String targetString = theTargetItem.getText( COLUMN_INDEX ); 
           
           for ( int j = i+1; j < pItems.length; j++ )
           {
              TableItem theTestItem = pItems[j];
              String testString = theTestItem.getText( COLUMN_INDEX ); 

              if ( compareEntries(testString, targetString, SORT_STATUS) < 0 )
              {
                  pItems[i]  = theTestItem; 
                  pItems[j]  = theTargetItem; 
                  targetString = testString; 
                  theTargetItem = theTestItem; 
                  
                  // need to rearrange the internal data in SelectionDialog
                  Object theTargetTemp = theSelectionDialog.getStringResults().get( i ); 
                  // Swap positions i and j. Removing at i then adding at i keeps the size and
                  // indices intact, so the later remove(j) still hits j. For example, with i=0,
                  // j=2 and [A,B,C]: [B,C], then [C,B,C], then [C,B], then [C,B,A].
                  Object theTestTemp = theSelectionDialog.getStringResults().get( j ); 
                  // move each element from one location to the next
                  theSelectionDialog.getStringResults().remove( i ); 
                  theSelectionDialog.getStringResults().add( i, theTestTemp ); 
                  theSelectionDialog.getStringResults().remove( j ); 
                  theSelectionDialog.getStringResults().add( j, theTargetTemp ); 
    
                  // The object list is swapped in the same way so it stays aligned with the string
                  // list.
                  theTargetTemp = theSelectionDialog.getAssociatedObjectsFromResults().get( i ); 
                  theTestTemp = theSelectionDialog.getAssociatedObjectsFromResults().get( j ); 
                  // move each element from one location to the next
                  theSelectionDialog.getAssociatedObjectsFromResults().remove( i ); 
                  theSelectionDialog.getAssociatedObjectsFromResults().add( i, theTestTemp ); 
                  theSelectionDialog.getAssociatedObjectsFromResults().remove( j ); 
                  theSelectionDialog.getAssociatedObjectsFromResults().add( j, theTargetTemp ); 
              }
           }
       }
       
       /* 
            Since the SWT table widget does not have an 
            API for moving rows up and down, we have to 
            do some local bookkeeping - ie delete all rows 
            from widget, clear the dialog's storage and 
            re-add the rows in sorted order 
        */
       
       try
       {
               // The rebuild loop reads these references after clearLocalStorage(), so the sorted
               // rows must still be reachable through them at that point.
               List theStringRows = theSelectionDialog.getStringResults(); 
               List theObjectRows = theSelectionDialog.getAssociatedObjectsFromResults(); 
           
               // clear the SelectionDialog's underlying storage and SWT table
               pTable.removeAll(); 
               // Both the widget and the dialog storage are emptied first, so addLineItem adds
               // each sorted row exactly once.
               theSelectionDialog.clearLocalStorage(); 
                       	
               // need to have an ArrayList of Arrays unfortunately
               int theNumEntries = theStringRows.size(); 	

               for ( int k = 0; k < theNumEntries; k++ )
               {
               	// Each entry is a whole row: String[] cell texts and Object[] associated objects.
               	// Any other element type throws ClassCastException, which is not caught here.
               	String[] theStringRow = (String[])theStringRows.get( k ); 
               	Object[] theObjectRow = (Object[])theObjectRows.get( k ); 
               	theSelectionDialog.addLineItem( theStringRow, theObjectRow);
               }            
               // clean up in a disciplined fashion
               theStringRows.removeAll( theStringRows ); 
               theObjectRows.removeAll( theObjectRows ); 
               
       }
       catch( SelectionDialogException sde )
       {
           // Only SelectionDialogException is handled; any other exception reaches the caller with
           // the table possibly partly rebuilt.
           System.out.println( "DefaultTableWithDataObjectColumn.sort() => " +
                               sde.getMessage() ); 
       }

    }
 }
