package com.bravoria.rpw.swt.component;

import java.text.Collator;
import java.util.Locale;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * DefaultTableColumn is derived from BaseTableColumn.
 * 
 * It provides a configurable alpha sorting column with all of 
 * the data printed as alpha (regardless of what it actually is
 * holding).
 */

public class DefaultTableColumn extends BaseTableColumn
{

   /**
    * Constructor
    * 
    * @param Table theTable
    * @param String columnName
    */
    public DefaultTableColumn( Table theTable, String columnName, int index ) 
    {
        super( theTable, columnName, index ); 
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
      // Locale-aware collation rather than String.compareTo, obtained afresh on every comparison.
      Collator myCollator = Collator.getInstance( Locale.getDefault() ); 
      // For example, if compare("b","a") is positive, order -1 makes it negative, so "b" sorts
      // ahead of "a". NOT_SORTED (0) gives 0 for every pair, so nothing is swapped.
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
        // Selection-style sort: after each outer pass pItems[i] holds the first entry of i..end in
        // the current order. It takes O(n²) comparisons and does not keep equal rows in their
        // original order.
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
                  // The swapped-in item becomes the new reference for the remaining comparisons in
                  // this pass.
                  targetString = testString; 
                  theTargetItem = theTestItem; 
              }
           }
       }
       
       /* 
            Since the SWT table widget does not have an 
            API for moving rows up and down, a new row is 
            appended for each item in sorted order and the 
            original item is disposed 
        */
       
       try
       {
               
           for ( int k = 0; k < pItems.length; k++)
           {
              TableItem theNewItem = new TableItem(pTable, SWT.NONE); 
              System.out.println( "Adding row=>" + pItems[k].getText() ) ; 
              // A table with no columns still has one text cell at index 0.
              String[] rowTexts = new String[ Math.max( 1, pTable.getColumnCount() ) ];
              for ( int c = 0; c < rowTexts.length; c++ )
              {
                 rowTexts[c] = pItems[k].getText( c );
              }
              theNewItem.setText( rowTexts ); 
              // Only cell texts are copied, so anything else set on the original item is lost when
              // it is disposed.
              pItems[k].dispose(); 
           }
            
       }
       catch( Throwable e )
       {
           System.out.println( e.getMessage() ); 
       }

    }
 }
