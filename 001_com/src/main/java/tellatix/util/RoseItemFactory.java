/*
 * Picks the wrapper class for a store element by its language element kind, reading the kind
 * inside a READ action. Each known kind gets its matching wrapper. Kind 114 becomes a subsystem
 * when IRoseSubsystem.IsSubsystem accepts the element and a category otherwise. Any other kind
 * prints its number and falls back to a plain IRoseItem.
 */
package tellatix.util;

import com.bravoria.rms.IRMSElement;

import java.io.IOException;

import tellatix.IRoseAction;
import tellatix.IRoseActivity;
import tellatix.IRoseCategory;
import tellatix.IRoseClass;
import tellatix.IRoseItem;
import tellatix.IRoseModule;
import tellatix.IRoseObjectInstance;
import tellatix.IRoseOperation;
import tellatix.IRoseSubsystem;

public class RoseItemFactory {
    public static IRoseItem createRoseItemForElement(IRMSElement element)throws IOException{
        IRoseItem result = null;
        try{

            RMSClientAccess.startAction(RMSClientAccess.READ);
            int kind = element.getLanguageElementKind();
            // For example, kind 29 gives an IRoseClass, and kind 114 is checked further before a
            // wrapper is chosen.
            switch(kind){

                case 5: // activity
                    result = new IRoseActivity(element);
                    break;
                case 29: // class
                    result = new IRoseClass(element);
                    break;
                case 3: // action
                    result = new IRoseAction(element);
                    break;
                case 113: // operation
                    result = new IRoseOperation(element);
                    break;
                case 111: // object instance
                    result = new IRoseObjectInstance(element);
                    break;
                case 35: // module
                    result = new IRoseModule(element);
                    break;
                case 114: // package
                    if (IRoseSubsystem.IsSubsystem(element)) {
                        result = new IRoseSubsystem(element);
                    }
                    else{
                        result = new IRoseCategory(element);
                    }
                    break;
                default:
                    System.out.println("Need case for : " +kind );
                    result = new IRoseItem(element);
                    break;
            }
        }
        finally{
            // Completing in finally closes the read action even when a wrapper constructor throws.
            RMSClientAccess.completeAction();
        }
        return result;
    }

}
