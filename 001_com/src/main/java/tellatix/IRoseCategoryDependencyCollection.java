package tellatix;

import com.bravoria.rms.IRMSElement;
import com.bravoria.rms.IRMSElementCollection;
import com.bravoria.rms.IRMSElements;

import java.io.IOException;

public class IRoseCategoryDependencyCollection extends RoseCollection
{
   /*
     * Takes in a IRMSElementCollection of dependencies, to initialize the RoseCollection's type.
     */
    public IRoseCategoryDependencyCollection(IRMSElementCollection pElementCollection) {
       super (pElementCollection);
    }

    public IRoseCategoryDependencyCollection (IRMSElements pElementArray) {
       super (pElementArray);
    }

    /**
     * Creates an empty collection, which GetCategoryDependencies fills one element at a time with
     * AddElement.
     */
    public IRoseCategoryDependencyCollection()  {
    }


    public IRoseCategoryDependency GetAt(short pos) throws IOException{
       // returns the element at the specified position in this collection
       IRMSElement rmsElem = GetElementAt(pos);
       IRoseCategoryDependency catDepel = null;
       // A null element at pos gives null, not a wrapper.
       if (rmsElem != null)
          catDepel = new IRoseCategoryDependency(rmsElem);
       return catDepel;
    }
}
