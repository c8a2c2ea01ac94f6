package tellatix;

import com.bravoria.rms.IRMSElement;
import com.bravoria.rms.IRMSElementCollection;
import com.bravoria.rms.IRMSElements;

import java.io.IOException;

/**
 * Typed view over a collection of package elements. Each access wraps the raw element in a new
 * IRoseCategory.
 */
public class IRoseCategoryCollection extends RoseCollection
{
   /*
    * Takes in a IRMSElementCollection of packages, to initialize the RoseCollection's type.
    */
   public IRoseCategoryCollection(IRMSElementCollection pCollection) {
      super (pCollection);
   }

   /*
    * Takes in a IRMSElements of packages, to initialize the RoseCollection's type.
    */
   public IRoseCategoryCollection (IRMSElements pElementArray) {
      super (pElementArray);
   }

   //////////////////////////////////////////////////////////////////////////////////////
   // Implementation specific to IRoseCategoryCollection
   /*
    * Returns  IRoseCategory at a specific position in this collection.
    */
   public IRoseCategory GetAt(short pos) throws IOException
   {
      //returns the element at the specified position in this collection
      IRMSElement rmsElement = GetElementAt(pos);
      IRoseCategory catElem =null;
      // A null element at pos is passed through as null, not wrapped.
      if (rmsElement != null)
         catElem = new IRoseCategory(rmsElement);
      return catElem;
   }

   /*
    * Returns the first IRoseCategory that has the specified name.
    */
   public IRoseCategory GetFirst(String pName) throws IOException
   {
      //Returns the first IRoseElement that has the specified name.
      IRMSElement rmsElement = GetFirstElement(pName);
      IRoseCategory elem =null;
      // Null means no element in the collection has that name.
      if (rmsElement != null)
         elem = new IRoseCategory(rmsElement);
      return elem;
   }

}
