/*
 * Gives count, index, name lookup and append access over either a store collection or an element
 * list, trying the collection first in every method. Reads run inside READ actions on
 * RMSClientAccess. Appends to the collection run inside an undo interval and a WRITE action.
 * Appends to the list open neither.
 */
package tellatix;

import com.bravoria.rms.IRMSElement;
import com.bravoria.rms.IRMSElementCollection;
import com.bravoria.rms.IRMSElements;
import com.bravoria.rms.IRMSSession;

import java.io.IOException;

import tellatix.util.RMSClientAccess;

import rpw.util.Verifier;

public abstract class RoseCollection
{
   /**
    * Each one-argument constructor sets only one of these two fields, and the other stays null.
    */
   public IRMSElementCollection m_collection = null;
   public IRMSElements m_elements = null;

   public RoseCollection(IRMSElementCollection collection)
   {
       m_collection = collection;
   }

   public RoseCollection(IRMSElements elements)
   {
       m_elements = elements;
   }

   /**
    * Starts from an empty list created by the current session; on IOException, Verifier.assert_
    * with false reports the failure.
    */
   public RoseCollection()
   {
     try
     {
        IRMSSession theSession = RMSClientAccess.getRMSSession();
        m_elements = theSession.CreateEmptyElements();
     }
     catch(java.io.IOException e1)
     {
       Verifier.assert_(false,"Unable to create new collection");
     }
   }

   public short getCount() throws IOException
   {
      short count = 0;
      try{
         RMSClientAccess.startAction(RMSClientAccess.READ);
         if (m_collection != null){
            count = m_collection.getCount();
         }
         else if (m_elements != null){
            // The list count is narrowed to short, so counts above 32767 wrap to negative values.
            count = (short)m_elements.getCount();
         }
      }
      finally{
         RMSClientAccess.completeAction();
      }
        return count;
   }

   /**
    * Returns null when the backing store is empty or neither field is set; the index is passed
    * through unchanged.
    */
   protected IRMSElement GetElementAt(short i) throws IOException
   {
      IRMSElement element = null;
      try{
         RMSClientAccess.startAction(RMSClientAccess.READ);
         if (m_collection != null && m_collection.getCount() > 0){
            element = m_collection.GetElementAt(i);
         }
         else if (m_elements != null && m_elements.getCount() > 0){
            element = m_elements.Item(i);
         }
      }
      finally{
         RMSClientAccess.completeAction();
      }
      return element;
   }

   protected IRMSElement GetFirstElement(String name) throws IOException
   {
      IRMSElement element = null;
      try{
         RMSClientAccess.startAction(RMSClientAccess.READ);
         if (m_collection != null && m_collection.getCount() > 0){
            IRMSElements elements = m_collection.GetElementByName(name);
            // Takes the first of the elements returned for that name; item numbering starts at 1
            // here.
            element = elements.Item(1);
         }
         else if (m_elements != null && m_elements.getCount() > 0){
             // Scans the list from 1 to count and keeps the first element whose name exactly
             // equals the argument, or null if none does.
             for(int i=1; i<=m_elements.getCount(); i++)
             {
                 IRMSElement temp = m_elements.Item(i);
                 if (name.equals(temp.getName()))
                 {
                   element = temp;
                   break;
                 }
         }
      }
      }
      finally{
         RMSClientAccess.completeAction();
      }
      return element;
   }

   public void   AddElement(IRMSElement element) throws IOException
   {
     try{
     if (m_collection != null){
         RMSClientAccess.openUndoInterval();
         RMSClientAccess.startAction(RMSClientAccess.WRITE);
         // Inserting at count + 1 appends: a collection holding 4 elements receives the new one at
         // position 5.
         m_collection.InsertElementAt(element, (short)(m_collection.getCount() +1) );
     }
     else if (m_elements != null){
         m_elements.Add(element);
     }
     }
     finally{
     // The same test as above, so completeAction and closeUndoInterval run only on the branch that
     // opened them.
     if (m_collection != null){
         RMSClientAccess.completeAction();
         RMSClientAccess.closeUndoInterval();
     }
     }
   }

}
