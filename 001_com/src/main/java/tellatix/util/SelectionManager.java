/*
 * Forwards requests for the selected items to one registered Implementor, and returns null from
 * both methods while none is registered.
 */
package tellatix.util;

import tellatix.IRoseItem;
import tellatix.IRoseItemCollection;

/**
 * Util class to manage selections in the Diagram
 */
public class SelectionManager {
    
    public interface Implementor {
        public IRoseItemCollection getSelectedItems();
        public IRoseItem findFirstSelectedItem();
    }
    
    private static Implementor m_implementor;
    
    public static void register(Implementor imp){
        m_implementor = imp;
    }
    
    public static IRoseItemCollection getSelectedItems(){
        IRoseItemCollection results = null;
        // A null result can mean either that nothing is selected or that no implementor is
        // registered.
        if (m_implementor != null){
            results = m_implementor.getSelectedItems();
        }
        return results;
    }
    
    public static IRoseItem findFirstSelectedItem(){
        IRoseItem result = null;
        if (m_implementor != null){
            result = m_implementor.findFirstSelectedItem();
        }
        return result;
    }

}
