/*
 * Runs element queries against the store through its IRMSQuery facet: elements by type, the same
 * filtered by name, and elements related to a given one. It also looks up an element by GUID
 * across every model that ModelAccess returns, stopping at the first match. The IRMSQuery class is
 * loaded once and cached in a static field shared by both query builders.
 */
package tellatix.util;

import com.bravoria.rcsi.Convert;
import com.bravoria.rms.IRMSElement;
import com.bravoria.rms.IRMSElements;
import com.bravoria.rms.IRMSModel;
import com.bravoria.rms.IRMSQuery;
import com.bravoria.rms.IRMSSlotSelector;

import java.io.IOException;
import java.util.ArrayList;

public class QueryService {
   /**
    * Cached IRMSQuery class, filled by whichever query method runs first.
    */
   static Class irmsQueryClass;

    public static IRMSElements getAllElementsWithNameByType(IRMSElement inElement, String name, int type)  throws IOException{
        IRMSElements elementsFound = getAllElementsWithType(inElement,type);
        // Walks backwards from count to 1, so removing item i leaves the indexes still to be
        // checked unchanged: with 3 items, removing item 2 leaves item 1 next in line.
        for (int i=elementsFound.getCount();i>0;i--){
            IRMSElement classAt = elementsFound.Item(i);
            if (!classAt.getName().equals(name)){
                    elementsFound.RemoveAt(i);
            }
        }
        return elementsFound;
    }

    public static IRMSElements getAllElementsWithType(IRMSElement inElement, int type) throws IOException{
        Class c = irmsQueryClass;
        if (c == null) {
            try {
                c = Class.forName("com.bravoria.rms.IRMSQuery");
            } catch (java.lang.ClassNotFoundException e) {
	            throw new java.lang.NoClassDefFoundError(e.getMessage());
            }
		    irmsQueryClass = c;
        }
        // The type query runs on the IRMSQuery facet of the starting element itself.
        IRMSQuery rmsQuery	= (IRMSQuery) Convert.to(c,inElement);
		IRMSSlotSelector sltSlctCriteria =	rmsQuery.CreateSlotSelector(1,-1);
		sltSlctCriteria.MatchTargetElementType((short)type,3,false);
		IRMSElements elementsFound = rmsQuery.SelectElements(sltSlctCriteria);
        return elementsFound;
    }

    public static IRMSElement getElementByGUID( String guid)  throws IOException{
    
      IRMSElement result = null;
      try{
         RMSClientAccess.startAction(RMSClientAccess.READ);
         ArrayList models = ModelAccess.getRMSModels();
         for (int i=0; i<models.size();i++){
            IRMSModel mode =null;
            // Exceptions from one model are printed and skipped, so the search goes on with the
            // next model.
            try{
               mode = (IRMSModel)models.get(i);
               result =mode.FindElementWithGuidStr(guid);
            }
            catch(Exception e){
               System.out.println("Element not found in model: ");
            }
            // Stops at the first model that returns a non-null element, so later models are never
            // searched.
            if (result != null){
                System.out.println("Found it");
                break;
            }
            System.out.println("didn't find it");
         }
      }
      finally{
        RMSClientAccess.completeAction();
      }
      return result;
    }

    public static IRMSElements findRelations(IRMSElement connectedTo,int type)throws IOException
    {
		// Builds a one-element target list holding only the starting element, which the
		// related-element search expects.
		IRMSElements targets = RMSClientAccess.createRMSElements();
		targets.Add(connectedTo);
        Class c = irmsQueryClass;
        if (c == null) {
            try {
                c = Class.forName("com.bravoria.rms.IRMSQuery");
            } catch (java.lang.ClassNotFoundException e) {
	            throw new java.lang.NoClassDefFoundError(e.getMessage());
            }
		    irmsQueryClass = c;
        }
        // Unlike getAllElementsWithType, this query is built from the element's model, not from
        // the element itself.
        IRMSQuery rmsQuery	= (IRMSQuery)Convert.to(c, connectedTo.getModel());
		IRMSSlotSelector sltSlctCriteria =	rmsQuery.CreateSlotSelector(5,-1);
		sltSlctCriteria.MatchTargetElementType((short)type,3,false);
		sltSlctCriteria.MatchTargetBaseSlot((short)324);
		IRMSElements results = rmsQuery.SearchForRelatedElements(targets,sltSlctCriteria);
		return results;
	}

}
