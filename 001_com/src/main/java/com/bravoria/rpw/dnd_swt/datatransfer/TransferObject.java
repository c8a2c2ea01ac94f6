/*
 * Keeps application-wide drag and clipboard state in one eagerly created instance: sourceData
 * holds the drag payload that DropTargetAdapter checks before a drop, while cutAndPasteData and
 * currentOperation describe a pending cut or copy.
 */
package com.bravoria.rpw.dnd_swt.datatransfer;

public class TransferObject {
    public static final int CUT_OPERATION = 1;
    public static final int COPY_OPERATION = 2;
    public static final int NO_OPERATION = -1;
    
      private static TransferObject tObj = new TransferObject ();
      private Object sourceData;
      private Object cutAndPasteData;
      /**
       * Starts at 0, matching none of the constants, until setCutAndPasteData or
       * cancelPasteOperation runs.
       */
      private int currentOperation;
 
      private TransferObject () {
      }
 
      public static TransferObject getInstance () {
          return tObj;
      }
 
      public void setData (Object data) {
          sourceData = data;
      }
      
      public Object getData () {
          return sourceData;
      }
      
      /**
       * The operation is stored as given; nothing checks it against the constants.
       */
      public void setCutAndPasteData (Object data, int typeOfOperation) {
          currentOperation = typeOfOperation;
          cutAndPasteData = data;
      }
 
      public Object getCutAndPasteData () {
          return cutAndPasteData;
      }      
      
      /**
       * Returns true if there is data that can be pasted, else returns false
       */
      public boolean isPasteAvailable () {
        if (cutAndPasteData != null)
          return true;
        else
          return false;
      }
      
      public int getCurrentOperation () {
          return currentOperation;
      }
      
      public void cancelPasteOperation () {
        cutAndPasteData = null;
        // With the data cleared, isPasteAvailable returns false.
        currentOperation = NO_OPERATION;
      }
  }
